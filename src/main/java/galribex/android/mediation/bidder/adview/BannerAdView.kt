/*
 * Hosts a mediated banner as a FrameLayout that the SDK banner draws into, and reports the outcome
 * to a MediationAdListener. A caller sets the listener and size, then calls fetchAd, which builds
 * and loads the SDK banner and starts a ten-second countdown. While the countdown runs, load
 * failures trigger a reload instead of a report. After it finishes, or once an impression stops
 * it, failures go to the listener. The countdown and the SDK callbacks share the timer and
 * secondsRemaining fields, and detaching the view from its window destroys the banner.
 */
package galribex.android.mediation.bidder.adview

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.veltenex.android.sdk.Z1BannerAd
import com.veltenex.android.sdk.listeners.Z1BannerAdsI
import com.veltenex.android.sdk.models.Z1AdError
import kotlin.random.Random
import galribex.android.mediation.bidder.listeners.MediationAdListener
import galribex.android.mediation.bidder.utility.MediationAdSize
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper
import galribex.android.mediation.bidder.utility.Z1MediationKUtils

class BannerAdView(
    private val context: Context,
    private val serverParameter: String?,
    private val mediationBannerAdConfiguration: MediationBannerAdConfiguration?
) : FrameLayout(context) {

    private val TAG = "VDO.AI"
    private var listener: MediationAdListener? = null
    private var bannerAd: Z1BannerAd? = null
    private var adSize: MediationAdSize? = null
    private var random: Int? = null
    /**
     * Set after the first onAdLoaded, so repeated load callbacks on the same banner report fetch
     * success to the listener only once.
     */
    private var isFetchSuccess = false
    /**
     * True from the countdown's first tick until it finishes or an impression clears it, and the
     * failure callback reads it to choose between retrying and reporting. It starts false, so a
     * failure that arrives before the first tick is reported at once.
     */
    private var timer = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left, rounded up by onTick. It keeps its last value when the countdown is
     * cancelled rather than finished.
     */
    private var secondsRemaining: Long = 0

    fun fetchAd() {
        // With no listener set, the whole fetch is skipped silently, so setAdListener must be
        // called before fetchAd.
        listener?.let { bannerAdListener ->
            if (adSize == null || serverParameter == null || context !is Activity) {
                bannerAdListener.onAdFetchFailed(MediationErrorCode.BAD_REQUEST)
                return@let
            }
            Log.d(TAG, "serverParameter :${serverParameter}")
            // A fresh value from 0 to 999 is drawn on each fetch and handed to setMediation below.
            random = Random.nextInt(0, 1000)
            val adSize = Z1MediationKUtils.getMediationBannerAdSize(mediationBannerAdConfiguration)
            // Started before the banner is built, so the retry window covers the first load. A
            // second fetchAd cancels the earlier countdown and starts a fresh ten seconds.
            createTimer(10);
            // A missing size or tag, or a context that is not an Activity, was reported above as
            // BAD_REQUEST. The size used is the one read from the mediation configuration, not
            // the one given to setSize.
            bannerAd = Z1BannerAd.Builder(context)
                .setEnvironment("release")
                .setMediation(true, random!!)
                .setBannerView(this)
                .setTagName(serverParameter)
                .setAddSize(adSize)
                .setListener(object : Z1BannerAdsI {
                    override fun onAdLoaded() {
                        if (isFetchSuccess.not()) {
                            listener?.onAdFetchSucceeded()
                            isFetchSuccess = true;
                        }
                    }

                    override fun onAdFailedToLoad(adError: Z1AdError?) {
                        // retry while the timer is still running
                        if (timer) {
                            bannerAd?.removeHandler()
                            bannerAd?.loadBannerAd()
                        } else {
                            val code = MediationEventErrorHelper.errorCode(adError)
                            // secondsRemaining is still positive only when an impression cancelled
                            // the countdown. In that case the banner is kept and only the failure
                            // is reported. For example, an impression at 6 seconds left leaves 6
                            // here. A failure before the first tick or after the countdown ends
                            // destroys the banner.
                            if (secondsRemaining <= 0) {
                                bannerAd?.destroyBanner(bannerAd!!)
                            }
                            listener?.onAdFetchFailed(code)
                        }
                    }

                    override fun onAdClosed() {

                    }

                    override fun onAdImpression() {
                        // Ends the retry window. Cancelling the countdown means onFinish never
                        // runs, so timer is cleared here instead.
                        timer = false
                        countDownTimer?.cancel()
                        listener?.onAdImpression()
                    }

                    override fun onMediationSuccess() {
                        super.onMediationSuccess()
                        listener?.onAdFetchSucceeded()
                    }

                    override fun onAdClicked() {

                    }

                    override fun onAdOpened() {

                    }

                }).build()

            // Non-null because the builder result was just assigned. Load results come back only
            // through the listener object above.
            bannerAd!!.loadBannerAd()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // destroy Ad when detached from window
        destroyAdView()
    }

    private fun destroyAdView() {
        // Passes the banner object to its own destroyBanner. If no banner was ever built, nothing
        // happens.
        bannerAd?.destroyBanner(bannerAd!!)
    }

    fun setAdListener(listener: MediationAdListener?) {
        this.listener = listener
    }

    fun setSize(size: MediationAdSize?) {
        adSize = size
    }

    private fun createTimer(seconds: Long) {
        countDownTimer?.cancel()
        // Ten-second runs tick once a second. Each tick refreshes secondsRemaining and holds timer
        // true, and onFinish zeroes both. Example: with 9,400 ms left, 9400 / 1000 = 9, plus 1
        // gives 10.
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
