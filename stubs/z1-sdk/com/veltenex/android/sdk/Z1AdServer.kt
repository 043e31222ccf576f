// Stand-in for the Z1 ad SDK's ad server (an ad service, not rebuilt): it serves an ad for a tag
// only when the caller's own setup (the example or a test) has supplied one, and answers each
// request after a short delay on the main looper, as a network SDK would.
package com.veltenex.android.sdk

import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.nativead.NativeAd

object Z1AdServer {

    /** What is served for a tag: the reward of a rewarded kind, the assets of a native ad. */
    class Ad(val rewardAmount: Int = 0, val rewardType: String = "", val native: NativeAd? = null)

    const val ANSWER_DELAY_MS = 500L

    private val ads = HashMap<String, Ad>()

    fun supply(tag: String, ad: Ad) {
        ads[tag] = ad
    }

    /** Asks for [tag]'s ad; [answer] gets it, or null for no fill. Cancel the request with [cancel]. */
    internal fun request(tag: String, answer: (Ad?) -> Unit): Runnable =
        Runnable { answer(ads[tag]) }.also { handler().postDelayed(it, ANSWER_DELAY_MS) }

    internal fun post(event: () -> Unit) {
        handler().post(event)
    }

    internal fun cancel(request: Runnable?) {
        request?.let { handler().removeCallbacks(it) }
    }

    private fun handler() = Handler(Looper.getMainLooper())
}
