// Stand-in for the Z1 ad SDK's banner ad (an ad service, not rebuilt): a banner that fills shows a
// plain placeholder view, of the asked size, in the caller's banner view and reports its
// impression.
package com.veltenex.android.sdk

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.gms.ads.AdSize
import com.veltenex.android.sdk.listeners.Z1BannerAdsI
import com.veltenex.android.sdk.models.Z1AdError

class Z1BannerAd private constructor(
    private val activity: Activity,
    private val tagName: String,
    private val bannerView: FrameLayout,
    private val size: AdSize,
    private val listener: Z1BannerAdsI
) {
    private var request: Runnable? = null
    private var shown: TextView? = null

    class Builder(private val activity: Activity) {
        private var tag: String? = null
        private var bannerView: FrameLayout? = null
        private var size = AdSize.BANNER
        private var listener: Z1BannerAdsI? = null

        fun setEnvironment(environment: String) = this
        fun setMediation(mediation: Boolean, id: Int) = this
        fun setBannerView(view: FrameLayout) = apply { bannerView = view }
        fun setTagName(tagName: String) = apply { tag = tagName }
        fun setAddSize(adSize: AdSize) = apply { size = adSize }
        fun setListener(listener: Z1BannerAdsI) = apply { this.listener = listener }
        fun build() = Z1BannerAd(activity, tag!!, bannerView!!, size, listener!!)
    }

    fun loadBannerAd() {
        removeHandler()
        request = Z1AdServer.request(tagName) { ad ->
            if (ad == null) return@request listener.onAdFailedToLoad(Z1AdError.noFill())
            val density = activity.resources.displayMetrics.density
            shown = TextView(activity).apply {
                text = "Z1 test ad: $tagName"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A))
            }
            bannerView.addView(shown, FrameLayout.LayoutParams((size.width * density).toInt(), (size.height * density).toInt()))
            listener.onAdLoaded()
            listener.onAdImpression()
        }
    }

    fun removeHandler() = Z1AdServer.cancel(request)

    fun destroyBanner(bannerAd: Z1BannerAd) {
        bannerAd.removeHandler()
        bannerAd.shown?.let { bannerAd.bannerView.removeView(it) }
        bannerAd.shown = null
    }
}
