/*
 * Full-screen ad load, show and dismiss callbacks; its failure callbacks take a non-null
 * Z1AdError.
 */
package com.veltenex.android.sdk.listeners

import com.veltenex.android.sdk.models.Z1AdError

interface Z1AppOpenI {
     fun onAdLoaded()
     fun onAdFailedToLoad(adError: Z1AdError)
     fun onAdShowedFullScreenContent()
     fun onAdFailedToShowFullScreenContent(adError: Z1AdError)
     fun onAdDismissedFullScreenContent()
}
