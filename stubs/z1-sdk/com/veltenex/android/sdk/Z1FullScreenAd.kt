// Stand-in for the Z1 ad SDK's full-screen ads (an ad service, not rebuilt): what the interstitial,
// rewarded and rewarded interstitial ads share. A shown ad reports shown, impression, for the
// rewarded kinds the supplied reward, and dismissed; no real screen is opened.
package com.veltenex.android.sdk

import android.app.Activity

import com.veltenex.android.sdk.listeners.Z1AdManagerInterstitialI
import com.veltenex.android.sdk.models.Z1AdError

abstract class Z1FullScreenAd internal constructor(
    private val tag: String,
    private val listener: Z1AdManagerInterstitialI
) {
    private var request: Runnable? = null
    private var loaded: Z1AdServer.Ad? = null

    /** The builder all three kinds share: a tag and a listener make the ad. */
    open class Builder<L : Z1AdManagerInterstitialI, A>(
        @Suppress("UNUSED_PARAMETER") activity: Activity,
        private val make: (String, L) -> A
    ) {
        private var tag: String? = null
        private var listener: L? = null

        fun setEnvironment(environment: String) = this
        fun setMediation(mediation: Boolean) = this
        fun setTagName(tagName: String) = apply { tag = tagName }
        fun setListener(listener: L) = apply { this.listener = listener }
        fun build(): A = make(tag!!, listener!!)
    }

    internal fun load() {
        Z1AdServer.cancel(request)
        request = Z1AdServer.request(tag) { ad ->
            loaded = ad
            if (ad != null) listener.onAdLoaded() else listener.onAdFailedToLoad(Z1AdError.noFill())
        }
    }

    internal fun show() {
        val ad = loaded ?: return Z1AdServer.post {
            listener.onAdFailedToShowFullScreenContent(Z1AdError(0, "No ad is loaded"))
        }
        loaded = null
        Z1AdServer.post {
            listener.onAdShowedFullScreenContent()
            listener.onAdImpression()
            reward(ad)
            listener.onAdDismissedFullScreenContent()
        }
    }

    internal open fun reward(ad: Z1AdServer.Ad) {}

    fun destroy() {
        Z1AdServer.cancel(request)
        loaded = null
    }
}
