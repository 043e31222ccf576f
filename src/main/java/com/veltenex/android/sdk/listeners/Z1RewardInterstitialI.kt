/*
 * Adds a reward callback with amount and type to the inherited Z1AdManagerInterstitialI events.
 */
package com.veltenex.android.sdk.listeners

interface Z1RewardInterstitialI :Z1AdManagerInterstitialI {
    fun onUserEarnedReward(amount: Int, type: String)
}
