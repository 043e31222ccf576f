// Stand-in for Google Mobile Ads (not served at a version that fits this code): a native ad's
// assets, as an ad SDK hands them over, and the impression it is told of.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle

/**
 * The SDK's NativeAd is abstract and has no public constructor; here the assets come in as
 * constructor values.
 */
open class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val starRating: Double?,
    val store: String?,
    val advertiser: String?,
    val icon: Image?,
    val images: List<Image>
) {
    class Image(val drawable: Drawable?, val uri: Uri?)

    /** The impressions recorded so far, each with the extras it came with. */
    val impressions = mutableListOf<Bundle>()

    fun recordImpression(extras: Bundle): Boolean = impressions.add(extras)
}
