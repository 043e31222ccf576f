/*
 * Callbacks a rewarded view makes to its loader. Every event, including the reward's type and
 * amount, must be implemented, because none has a default.
 */
package galribex.android.mediation.bidder.listeners

import galribex.android.mediation.bidder.utility.MediationErrorCode

/**
 * What a rewarded (or rewarded interstitial) view tells its loader about its ad.
 */
interface RewardedAdListener {
    fun onRewardedAdLoaded()
    fun onRewardedAdFailedToLoad(errorCode: MediationErrorCode)
    fun onAdClicked()

    /** The ad covers the screen. */
    fun onAdCompleted()
    fun onAdClosed()
    fun onAdImpression()
    fun onAdRewarded(type: String, amount: Int)
}
