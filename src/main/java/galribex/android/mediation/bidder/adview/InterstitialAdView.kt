/*
 * Loads and shows a mediated interstitial through the SDK and forwards its events to a
 * MediationAdListener. The caller sets the listener, calls fetchAd, calls show once success is
 * reported, and calls destroy when done. fetchAd starts a ten-second countdown. While it runs,
 * both load failures and show failures destroy the SDK ad and load it again on the same object.
 * After it ends, they are reported as fetch failures. The countdown and the callbacks share the
 * timer flag.
 */
package galribex.android.mediation.bidder.adview

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import com.veltenex.android.sdk.Z1InterstitialAd
import com.veltenex.android.sdk.listeners.Z1AdManagerInterstitialI
import com.veltenex.android.sdk.models.Z1AdError
import galribex.android.mediation.bidder.listeners.MediationAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

class InterstitialAdView(
    private val context: Context,
    private val mServerParameter: String?
) {

    private val TAG = "VDO.AI"
    private var listener: MediationAdListener? = null
    private var interstitialAd: Z1InterstitialAd? = null
    /**
     * Set true on the first tick and false on finish. Nothing here clears it on impression, so the
     * full ten seconds stay a retry window even after the ad is shown.
     */
    private var timer = false
    private var countDownTimer: CountDownTimer? = null
    private var secondsRemaining: Long = 0

    fun fetchAd() {
        // Without a listener the call returns silently, so setAdListener must come before fetchAd.
        if (listener == null) {
            return
        }
        Log.d(TAG, "serverParameter :${mServerParameter}")
        Log.d(TAG, "environment :release")
        // A missing tag, or a context that is not an Activity, is reported as BAD_REQUEST before
        // any timer or SDK object is created.
        if (mServerParameter == null || context !is Activity) {
            listener?.onAdFetchFailed(MediationErrorCode.BAD_REQUEST)
            return
        }
        createTimer(10);
        interstitialAd = Z1InterstitialAd.Builder(context)
            .setEnvironment("release")
            .setMediation(true)
            .setTagName(mServerParameter)
            .setListener(object : Z1AdManagerInterstitialI {
                override fun onAdLoaded() {
                    // Reported on every load callback, including one that follows a retry.
                    listener?.onAdFetchSucceeded()
                }

                override fun onAdFailedToLoad(adError: Z1AdError?) {
                    // retry while the timer is still running
                    if (timer) {
                        // Retries reuse the same SDK object: it is destroyed and then loaded again
                        // without building a new one.
                        interstitialAd?.destroy()
                        interstitialAd?.loadInterstitialAd()
                    } else {
                        interstitialAd?.destroy()
                        val code = MediationEventErrorHelper.errorCode(adError)
                        listener?.onAdFetchFailed(code)
                    }
                }

                override fun onAdClicked() {

                }

                override fun onAdDismissedFullScreenContent() {
                    // The ad is destroyed before the listener hears that it closed.
                    interstitialAd?.destroy()
                    listener?.onAdClosed()
                }

                // A show failure within ten seconds of fetchAd triggers a reload rather than a
                // report. Later, it reaches the listener as a fetch failure, not a show failure.
                override fun onAdFailedToShowFullScreenContent(adError: Z1AdError?) {
                    if (timer) {
                        interstitialAd?.destroy()
                        interstitialAd?.loadInterstitialAd()
                    } else {
                        interstitialAd?.destroy()
                        val code = MediationEventErrorHelper.errorCode(adError)
                        listener?.onAdFetchFailed(code)
                    }
                }

                override fun onAdImpression() {
                    listener?.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    listener?.onAdFullScreen()
                }

            }).build()

        // Starts the load. Success and failure come back only through the listener object above.
        interstitialAd?.loadInterstitialAd()
    }

    /**
     * Shows the loaded ad; the listener hears of it through the ad's own callbacks.
     */
    fun show() {
        interstitialAd?.showInterstitialAd()
    }

    /**
     * Drops the listener so later SDK callbacks reach no one, and stops the timer and the ad.
     */
    fun destroy() {
        listener = null;
        countDownTimer?.cancel()
        interstitialAd?.destroy()
    }

    fun setAdListener(listener: MediationAdListener?) {
        this.listener = listener
    }

    private fun createTimer(seconds: Long) {
        countDownTimer?.cancel()
        // Same countdown as the banner: ten seconds, ticking each second. onTick rounds the
        // remaining seconds up, so 4,300 ms left gives 4 + 1 = 5.
        countDownTimer = object : CountDownTimer((seconds * 1000), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                secondsRemaining = (millisUntilFinished / 1000) + 1
                timer = true
            }

            override fun onFinish() {
                secondsRemaining = 0
                timer = false
                countDownTimer?.cancel();
            }

        }
        countDownTimer!!.start();
    }

}
