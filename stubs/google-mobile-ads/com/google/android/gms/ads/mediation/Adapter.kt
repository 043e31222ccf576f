// Stand-in for Google Mobile Ads (not served at a version that fits this code): the adapter type
// the host loads mediated ads through. A format an adapter does not override fails to load.
package com.google.android.gms.ads.mediation

import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo

abstract class Adapter {
    abstract fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: List<MediationConfiguration>
    )

    abstract fun getVersionInfo(): VersionInfo

    abstract fun getSDKVersionInfo(): VersionInfo

    open fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) = callback.onFailure(unsupported("banner"))

    open fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) = callback.onFailure(unsupported("interstitial"))

    open fun loadRewardedAd(
        mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) = mediationAdLoadCallback.onFailure(unsupported("rewarded"))

    open fun loadRewardedInterstitialAd(
        mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) = mediationAdLoadCallback.onFailure(unsupported("rewarded interstitial"))

    open fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) = callback.onFailure(unsupported("native"))

    /** The host's own error for a format this adapter has no load for: an invalid request. */
    private fun unsupported(format: String) =
        AdError(1, "${javaClass.simpleName} loads no $format ads", "com.google.android.gms.ads")
}

/** Told when an adapter's SDK has initialized. */
interface InitializationCompleteCallback

/** One of the adapter's configured ad units, handed to initialize. */
class MediationConfiguration
