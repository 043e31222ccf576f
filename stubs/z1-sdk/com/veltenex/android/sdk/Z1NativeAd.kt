// Stand-in for the Z1 ad SDK's native ad (an ad service, not rebuilt): a native ad that fills
// hands the supplied assets to the listener's forNativeAd.
package com.veltenex.android.sdk

import android.app.Activity

import com.veltenex.android.sdk.listeners.Z1NativeAdsI
import com.veltenex.android.sdk.models.Z1AdError
import com.veltenex.android.sdk.utils.VelteNexAspectRatio

class Z1NativeAd private constructor(private val tag: String, private val listener: Z1NativeAdsI) {

    private var request: Runnable? = null

    class Builder(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        private var tag: String? = null
        private var listener: Z1NativeAdsI? = null

        fun setEnvironment(environment: String) = this
        fun setMediation(mediation: Boolean) = this
        fun setTagName(tagName: String) = apply { tag = tagName }
        fun setMediaAspectRatio(ratio: VelteNexAspectRatio) = this
        fun setBackgroundColor(color: Int) = this
        fun setListener(listener: Z1NativeAdsI) = apply { this.listener = listener }
        fun build() = Z1NativeAd(tag!!, listener!!)
    }

    fun loadNativeAd() {
        destroy()
        request = Z1AdServer.request(tag) { ad ->
            val native = ad?.native ?: return@request listener.onAdFailedToLoad(Z1AdError.noFill())
            listener.onAdLoaded()
            listener.forNativeAd(native)
        }
    }

    fun destroy() = Z1AdServer.cancel(request)
}
