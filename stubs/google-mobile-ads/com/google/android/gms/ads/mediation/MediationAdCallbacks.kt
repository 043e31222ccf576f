// Stand-in for Google Mobile Ads (not served at a version that fits this code): how an adapter
// answers the host: the load's outcome, then, through the callback that onSuccess returns, what
// happens to the loaded ad.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem

interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C
    /**
     * This stub lacks the SDK's deprecated onFailure(String) overload.
     */
    fun onFailure(adError: AdError)
}

interface MediationAdCallback {
    fun reportAdImpression()
    fun reportAdClicked()
    fun onAdOpened()
    fun onAdClosed()
}

interface MediationBannerAdCallback : MediationAdCallback

interface MediationInterstitialAdCallback : MediationAdCallback

interface MediationNativeAdCallback : MediationAdCallback

interface MediationRewardedAdCallback : MediationAdCallback {
    /**
     * The SDK's version also has onAdFailedToShow, onVideoStart and onVideoComplete; this stub has
     * only the reward call.
     */
    fun onUserEarnedReward(rewardItem: RewardItem)
}

/** A loaded banner: the host places its view. */
interface MediationBannerAd {
    fun getView(): View
}

/** A loaded interstitial: the host shows it when it wants. */
interface MediationInterstitialAd {
    fun showAd(context: Context)
}

/** A loaded rewarded (or rewarded interstitial) ad: the host shows it when it wants. */
interface MediationRewardedAd {
    fun showAd(context: Context)
}
