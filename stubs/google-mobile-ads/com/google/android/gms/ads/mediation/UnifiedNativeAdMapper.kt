// Stand-in for Google Mobile Ads (not served at a version that fits this code): the native ad as
// an adapter maps it for the host. The host reads its assets, calls trackViews once it shows the
// ad, and handleClick when the user taps it.
package com.google.android.gms.ads.mediation

import android.os.Bundle
import android.view.View

import com.google.android.gms.ads.formats.NativeAd

/**
 * The SDK's mapper also has price, a media view, overrideClickHandling and untrackView; this stub
 * has none of them.
 */
abstract class UnifiedNativeAdMapper {
    var headline: String? = null
    var body: String? = null
    var callToAction: String? = null
    var starRating: Double? = null
    var store: String? = null
    var advertiser: String? = null
    var images: List<NativeAd.Image>? = null
    var icon: NativeAd.Image? = null
    var extras: Bundle = Bundle()
    var overrideImpressionRecording = false

    open fun recordImpression() {}

    open fun handleClick(view: View) {}

    open fun trackViews(containerView: View, clickableAssetViews: Map<String, View>, nonClickableAssetViews: Map<String, View>) {}
}
