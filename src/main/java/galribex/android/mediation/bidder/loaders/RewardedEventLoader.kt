/*
 * Bridges one rewarded ad between the ad host and a RewardedAdView. loadAd checks the ad unit and
 * that the configuration's context is an Activity, then calls the overridable load, which builds
 * the view, listens to it and starts loading. The view's load result reaches the host as onSuccess
 * or onFailure. After a success, the host's callback, kept in rewardedAdCallback, receives clicks,
 * opening, closing, impressions and the earned reward. Subclasses swap the view by overriding load
 * and showAd together.
 */
package galribex.android.mediation.bidder.loaders

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem

import galribex.android.mediation.bidder.adview.RewardedAdView
import galribex.android.mediation.bidder.listeners.RewardedAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

/**
 * Loads one rewarded ad through a RewardedAdView, answers the host, shows the loaded ad when the
 * host asks and passes its events, the reward among them, to the host.
 */
open class RewardedEventLoader(
    private val mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
) : MediationRewardedAd, RewardedAdListener {

    private var rewardedAdView: RewardedAdView? = null
    private var rewardedAdCallback: MediationRewardedAdCallback? = null

    fun loadAd() {
        // The ad unit tag comes from the "parameter" server parameter.
        val adUnit = mediationRewardedAdConfiguration.serverParameters.getString("parameter")
        if (adUnit.isNullOrEmpty()) {
            // A missing or empty ad unit fails with code 1 and the missing-parameter message, and
            // this check runs before the Activity check.
            return mediationAdLoadCallback.onFailure(MediationEventErrorHelper.createCustomEventNoAdIdError())
        }
        // The Z1 SDK's builders take an Activity; any other context fails the load as a bad request.
        val activity = mediationRewardedAdConfiguration.context as? Activity
            ?: return onRewardedAdFailedToLoad(MediationErrorCode.BAD_REQUEST)
        load(activity, adUnit)
    }

    /**
     * Open so RewardedInterstitialEventLoader can load a different view; both arguments have
     * already been checked by loadAd.
     */
    protected open fun load(activity: Activity, adUnit: String) {
        rewardedAdView = RewardedAdView(adUnit).also {
            it.listener = this
            it.loadAd(activity, adUnit)
        }
    }

    override fun showAd(context: Context) {
        rewardedAdView?.rewardedVideoAd?.showRewardVideoAd()
    }

    override fun onRewardedAdLoaded() {
        rewardedAdCallback = mediationAdLoadCallback.onSuccess(this)
    }

    override fun onRewardedAdFailedToLoad(errorCode: MediationErrorCode) {
        mediationAdLoadCallback.onFailure(MediationEventErrorHelper.SampleError(errorCode))
    }

    override fun onAdClicked() {
        rewardedAdCallback?.reportAdClicked()
    }

    override fun onAdCompleted() {
        // The view's completion event is what the host receives as opened.
        rewardedAdCallback?.onAdOpened()
    }

    override fun onAdClosed() {
        rewardedAdCallback?.onAdClosed()
    }

    override fun onAdImpression() {
        rewardedAdCallback?.reportAdImpression()
    }

    override fun onAdRewarded(type: String, amount: Int) {
        // The reward is built fresh from the view's type and amount. It is dropped if it arrives
        // before the load has succeeded.
        rewardedAdCallback?.onUserEarnedReward(object : RewardItem {
            override fun getAmount() = amount
            override fun getType() = type
        })
    }
}
