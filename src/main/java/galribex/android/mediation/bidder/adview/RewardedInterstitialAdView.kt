/*
 * Wraps a rewarded interstitial ad from the Z1 SDK and forwards its events to a
 * RewardedAdListener. loadAd checks its inputs, starts a ten-second countdown, builds the ad with
 * serverParameter as the tag name, and starts loading. The SDK callbacks then set isAdAvailable
 * and reward and notify the listener. While the countdown is ticking, load and show failures
 * destroy the ad and load it again; once the countdown has finished, they are passed on as errors.
 * Only adUnitId travels through a Parcel.
 */
package galribex.android.mediation.bidder.adview

import android.app.Activity
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.veltenex.android.sdk.Z1RewardInterstitialAd
import com.veltenex.android.sdk.listeners.Z1RewardInterstitialI
import com.veltenex.android.sdk.models.Z1AdError
import galribex.android.mediation.bidder.listeners.RewardedAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

class RewardedInterstitialAdView(private val adUnitId: String?) : Parcelable {
    private val TAG = "VDO.AI"
    /**
     * Set this before loadAd, or the BAD_REQUEST report and all later callbacks are dropped,
     * because every call on it is null-safe.
     */
    var listener: RewardedAdListener? = null
    var isAdAvailable = false
    var rewardedVideoAd: Z1RewardInterstitialAd? = null
    var reward = 0

    constructor(parcel: Parcel) : this(parcel.readString())

    fun loadAd(activity: Activity?, serverParameter: String?) {
        // A null activity returns without any callback, unlike a null serverParameter below.
        activity?:return
        Log.d(TAG,"serverParameter :${serverParameter}")
        if (serverParameter == null) {
            listener?.onRewardedAdFailedToLoad(MediationErrorCode.BAD_REQUEST)
            return
        }
        // The countdown starts before the build so the failure callbacks can read timer; a second
        // loadAd cancels the old countdown and starts a new one.
        createTimer(10)
        var builder = Z1RewardInterstitialAd.Builder(activity).setEnvironment("release")
           // serverParameter becomes the tag name.
           rewardedVideoAd = builder.setTagName(serverParameter).setMediation(true).setListener(object :
                Z1RewardInterstitialI{
            override fun onAdLoaded() {
                isAdAvailable = true
                listener?.onRewardedAdLoaded()
            }

            override fun onAdFailedToLoad(adError: Z1AdError?) {
                // While the timer is still running, a failed load is retried
                if(timer){
                    rewardedVideoAd?.destroy()
                    rewardedVideoAd?.loadRewardInterstitialAd()
                }else{
                    rewardedVideoAd?.destroy()
                    // After the countdown the ad is destroyed, and the SDK error is mapped to a
                    // mediation code for the listener.
                    listener?.onRewardedAdFailedToLoad(MediationEventErrorHelper.errorCode(adError))
                }
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onAdCompleted()
            }

            override fun onAdDismissedFullScreenContent() {
                listener?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: Z1AdError?) {
                // Show failures follow the same retry rule as load failures and are reported
                // through onRewardedAdFailedToLoad.
                if(timer){
                    rewardedVideoAd?.destroy()
                    rewardedVideoAd?.loadRewardInterstitialAd()
                }else{
                    rewardedVideoAd?.destroy()
                    listener?.onRewardedAdFailedToLoad(MediationEventErrorHelper.errorCode(adError))
                }
            }

            override fun onAdImpression() {
                listener?.onAdImpression()
            }

            override fun onUserEarnedReward(amount: Int, type: String) {
                // Holds the amount from the most recent reward; nothing here resets it.
                reward = amount
                listener?.onAdRewarded(type,amount)
            }

        }).build()
        rewardedVideoAd?.loadRewardInterstitialAd()
    }
    private var countDownTimer: CountDownTimer? = null
    private var secondsRemaining: Long = 0L
    private var timer = false
    private fun createTimer(seconds: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 9500 ms left gives 9 + 1 = 10.
                secondsRemaining = millisUntilFinished / 1000 + 1
                // timer stays false until the first tick and goes back to false in onFinish, so
                // retries happen only inside that window.
                timer = true
            }

            override fun onFinish() {
                secondsRemaining = 0
                timer = false
                countDownTimer?.cancel()
            }
        }
        countDownTimer?.start()
    }
    /**
     * Writes only adUnitId, so the listener, the ad, reward and the timer are not restored by the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUnitId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardedInterstitialAdView> {
        override fun createFromParcel(parcel: Parcel): RewardedInterstitialAdView {
            return RewardedInterstitialAdView(parcel)
        }

        override fun newArray(size: Int): Array<RewardedInterstitialAdView?> {
            return arrayOfNulls(size)
        }
    }
}
