/*
 * Reuses the rewarded loader's checks and host callbacks, but loads and shows through a
 * RewardedInterstitialAdView held in its own field.
 */
package galribex.android.mediation.bidder.loaders

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration

import galribex.android.mediation.bidder.adview.RewardedInterstitialAdView

/**
 * A RewardedEventLoader that loads and shows through a RewardedInterstitialAdView.
 */
class RewardedInterstitialEventLoader(
    mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
    mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
) : RewardedEventLoader(mediationRewardedAdConfiguration, mediationAdLoadCallback) {

    /**
     * The base class's rewardedAdView stays null here, which is why showAd must be overridden as
     * well as load.
     */
    private var rewardedInterstitialAdView: RewardedInterstitialAdView? = null

    override fun load(activity: Activity, adUnit: String) {
        rewardedInterstitialAdView = RewardedInterstitialAdView(adUnit).also {
            it.listener = this
            it.loadAd(activity, adUnit)
        }
    }

    override fun showAd(context: Context) {
        // Shows with the rewarded-interstitial call. It does nothing while the view or its
        // rewardedVideoAd is null.
        rewardedInterstitialAdView?.rewardedVideoAd?.showRewardInterstitialAd()
    }
}
