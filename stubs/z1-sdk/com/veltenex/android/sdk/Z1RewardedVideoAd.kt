// Stand-in for the Z1 ad SDK's rewarded video ad (an ad service, not rebuilt); see Z1FullScreenAd.
package com.veltenex.android.sdk

import android.app.Activity

import com.veltenex.android.sdk.listeners.Z1RewardedVideoI

class Z1RewardedVideoAd private constructor(tag: String, private val listener: Z1RewardedVideoI) : Z1FullScreenAd(tag, listener) {

    class Builder(activity: Activity) : Z1FullScreenAd.Builder<Z1RewardedVideoI, Z1RewardedVideoAd>(activity, ::Z1RewardedVideoAd)

    fun loadRewardVideoAd() = load()

    fun showRewardVideoAd() = show()

    override fun reward(ad: Z1AdServer.Ad) = listener.onUserEarnedReward(ad.rewardAmount, ad.rewardType)
}
