/*
 * Callback interface for full-screen ad events, from click, impression and load through showing
 * and dismissal; both failure callbacks take a nullable Z1AdError, and both reward interfaces
 * extend it.
 */
package com.veltenex.android.sdk.listeners

import com.veltenex.android.sdk.models.Z1AdError

interface Z1AdManagerInterstitialI {
    //all ad manager ads
    fun onAdClicked()
    fun onAdImpression()
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: Z1AdError?)
    fun onAdShowedFullScreenContent()
    fun onAdFailedToShowFullScreenContent(adError: Z1AdError?)
    fun onAdDismissedFullScreenContent()
}
