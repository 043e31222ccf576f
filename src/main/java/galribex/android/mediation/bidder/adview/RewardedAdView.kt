/*
 * Loads a mediated rewarded video through the SDK and forwards its events, including the earned
 * reward, to a RewardedAdListener. loadAd builds the SDK ad for the given activity and tag and
 * starts a ten-second countdown. While the countdown runs, load and show failures are retried on
 * the same object; afterwards they are reported as load failures. isAdAvailable and reward record
 * the load and the last reward for callers to read. The class is Parcelable, but only adUnitId
 * crosses a parcel, so an instance rebuilt from one has no listener, ad or state.
 */
package galribex.android.mediation.bidder.adview

import android.app.Activity
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.veltenex.android.sdk.Z1RewardedVideoAd
import com.veltenex.android.sdk.listeners.Z1RewardedVideoI
import com.veltenex.android.sdk.models.Z1AdError
import galribex.android.mediation.bidder.listeners.RewardedAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

/**
 * The internal constructor keeps creation inside this module. adUnitId is read only by
 * writeToParcel.
 */
class RewardedAdView internal constructor(
    private val adUnitId: String?
) : Parcelable {

    var listener: RewardedAdListener? = null
    var rewardedVideoAd: Z1RewardedVideoAd? = null

    /**
     * Set true when a load succeeds. No code in this class sets it back to false.
     */
    var isAdAvailable = false

    /**
     * Amount from the last onUserEarnedReward, and 0 until a reward arrives.
     */
    var reward = 0


    private val TAG = "VDO.AI"
    private var timer = false
    private var countDownTimer: CountDownTimer? = null
    private var secondsRemaining: Long = 0

    /**
     * Reads the one string that writeToParcel writes, so the two must keep the same order and
     * count.
     */
    internal constructor(parcel: Parcel) : this(parcel.readString())

    fun loadAd(
        activity: Activity,
        serverParameter: String?
    ) {
        Log.d(TAG, "serverParameter :${serverParameter}")
        // There is no listener check first. With no listener set, a null tag returns silently, and
        // a real tag loads with no one to hear the result.
        if (serverParameter == null) {
            listener?.onRewardedAdFailedToLoad(MediationErrorCode.BAD_REQUEST)
            return
        }
        // Started before the ad is built, so the retry window covers the first load. A second
        // loadAd replaces the countdown and the ad.
        createTimer(10)
        // The tag comes from serverParameter, not adUnitId.
        rewardedVideoAd = Z1RewardedVideoAd.Builder(activity)
            .setEnvironment("release")
            .setTagName(serverParameter)
            .setMediation(true)
            .setListener(object : Z1RewardedVideoI {
                override fun onAdLoaded() {
                    isAdAvailable = true
                    listener?.onRewardedAdLoaded()
                }

                override fun onAdFailedToLoad(adError: Z1AdError?) {
                    // retry while the timer is still running
                    if (timer) {
                        rewardedVideoAd?.destroy()
                        rewardedVideoAd?.loadRewardVideoAd()
                    } else {
                        rewardedVideoAd?.destroy()
                        val errorCode = MediationEventErrorHelper.errorCode(adError)
                        listener?.onRewardedAdFailedToLoad(errorCode)
                    }
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                }

                override fun onAdShowedFullScreenContent() {
                    // The show callback is passed on as onAdCompleted, since no separate
                    // completion callback is handled here.
                    listener?.onAdCompleted()
                }

                override fun onAdDismissedFullScreenContent() {
                    listener?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: Z1AdError?) {
                    // Show failures follow the load-failure path: they trigger a reload within the
                    // window and are reported through onRewardedAdFailedToLoad after it.
                    if (timer) {
                        rewardedVideoAd?.destroy()
                        rewardedVideoAd?.loadRewardVideoAd()
                    } else {
                        rewardedVideoAd?.destroy()
                        val errorCode = MediationEventErrorHelper.errorCode(adError)
                        listener?.onRewardedAdFailedToLoad(errorCode)
                    }
                }

                override fun onAdImpression() {
                    listener?.onAdImpression()
                }

                override fun onUserEarnedReward(amount: Int, type: String) {
                    // Stores the amount, then passes type before amount, in the order
                    // RewardedAdListener takes.
                    reward = amount
                    listener?.onAdRewarded(type, amount);
                }

            }).build()
        // Starts the load, and results arrive only through the listener object above.
        rewardedVideoAd?.loadRewardVideoAd()
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so 0.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adUnitId)
    }

    private fun createTimer(seconds: Long) {
        countDownTimer?.cancel()
        // Ten-second countdown ticking each second. Ticks round up (2,700 ms gives 2 + 1 = 3) and
        // hold timer true until onFinish clears it.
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

    /**
     * Parcelable needs a static CREATOR field, and naming the companion object CREATOR provides
     * it.
     */
    companion object CREATOR : Parcelable.Creator<RewardedAdView> {
        override fun createFromParcel(parcel: Parcel): RewardedAdView {
            return RewardedAdView(parcel)
        }

        override fun newArray(size: Int): Array<RewardedAdView?> {
            return arrayOfNulls(size)
        }
    }

}
