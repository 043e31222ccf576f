/*
 * The inherited Z1AdManagerInterstitialI events plus a reward callback, matching
 * Z1RewardInterstitialI.
 */
package com.veltenex.android.sdk.listeners

interface Z1RewardedVideoI :Z1AdManagerInterstitialI {
    fun onUserEarnedReward(amount: Int, type: String)
}
