/*
 * Copies a MediationNativeAdDto into the asset fields of Google's unified native mapper and
 * forwards impression and click events to the DTO. The loader builds it in onNativeAdFetched and
 * only then sets its callback. Until setMediationNativeCallback runs, recordImpression skips
 * reportAdImpression. With impression recording overridden, trackViews itself calls
 * recordImpression for a focusable container, and a click on the container goes through
 * handleClick.
 */
package galribex.android.mediation.bidder.nativead

import android.os.Bundle
import android.util.Log
import android.view.View

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.veltenex.android.sdk.Z1NativeAd

class MediationUnifiedNativeAdMapper(private val nativeAd: MediationNativeAdDto) : UnifiedNativeAdMapper() {
    var mediationNativeAdCallBack: MediationNativeAdCallback? = null
    private var z1NativeAd: Z1NativeAd? = null
    init {
        // String templates turn a null DTO value into the text "null", while body and starRating
        // use !! and throw when null.
        headline = "${nativeAd.headline}"
        body = nativeAd.body!!
        callToAction = "${nativeAd.cta}"
        starRating = nativeAd.starRating!!
        store = "${nativeAd.storeName}"
        advertiser = "${nativeAd.advertiser}"

        val images: MutableList<NativeAd.Image> = ArrayList()
        // The image list is set only when the DTO has an image and then holds just that one image,
        // and its URI must also be non-null.
        if (nativeAd.image != null) {
            val image = nativeAd.image!!
            val imageUri = nativeAd.imageUri!!
            val mappedImage = MediationNativeMappedImage(image, imageUri, 1.0)
            images.add(mappedImage)
            this.images = images
        }
        if (nativeAd.icon != null) {
            val icon = nativeAd.icon!!
            val iconUri = nativeAd.iconUri!!
            this.icon = MediationNativeMappedImage(icon, iconUri, 1.0)
        }

        val extras = Bundle()
        extras.putString("DegreeOfAwesomeness", nativeAd.degreeOfAwesomeness)
        this.extras = extras
        // Impression recording belongs to this mapper, and trackViews triggers recordImpression
        // itself.
        overrideImpressionRecording = true
    }

    override fun recordImpression() {
        super.recordImpression()
        mediationNativeAdCallBack?.reportAdImpression()
        nativeAd.recordImpression()
    }

    override fun handleClick(view: View) {
        super.handleClick(view)
        nativeAd.handleClick(view)
    }

    override fun trackViews(
        containerView: View,
        clickableAssetViews: Map<String, View>, nonClickableAssetViews: Map<String, View>
    ) {
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews)

        // Replaces any click listener already on the container, so every tap on it is forwarded
        // through handleClick.
        containerView.setOnClickListener { v -> handleClick(v) }
        val mediationNativeAdView = MediationNativeAdView(containerView.context)
        z1NativeAd = mediationNativeAdView.nativeAd
        // An impression is recorded on each trackViews call whose container is focusable, and none
        // is recorded otherwise.
        if (containerView.isFocusable){
            recordImpression()
        }
        Log.d("TAG", "trackViews>>>>>>>>>")
        Log.d("TAG", "containerView.isFocused>>>>>>>>>${containerView.isFocused}")

    }

    fun setMediationNativeCallback(mediationNativeAdCallback: MediationNativeAdCallback?) {
        mediationNativeAdCallBack = mediationNativeAdCallback
    }

}
