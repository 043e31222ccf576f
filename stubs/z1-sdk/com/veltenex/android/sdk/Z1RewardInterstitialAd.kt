// Stand-in for the Z1 ad SDK's rewarded interstitial ad (an ad service, not rebuilt); see
// Z1FullScreenAd.
package com.veltenex.android.sdk

import android.app.Activity

import com.veltenex.android.sdk.listeners.Z1RewardInterstitialI

class Z1RewardInterstitialAd private constructor(tag: String, private val listener: Z1RewardInterstitialI) : Z1FullScreenAd(tag, listener) {

    class Builder(activity: Activity) :
        Z1FullScreenAd.Builder<Z1RewardInterstitialI, Z1RewardInterstitialAd>(activity, ::Z1RewardInterstitialAd)

    fun loadRewardInterstitialAd() = load()

    fun showRewardInterstitialAd() = show()

    override fun reward(ad: Z1AdServer.Ad) = listener.onUserEarnedReward(ad.rewardAmount, ad.rewardType)
}
