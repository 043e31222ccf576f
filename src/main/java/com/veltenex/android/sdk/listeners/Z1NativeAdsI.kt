/*
 * Native ad event callbacks; forNativeAd receives a Google Mobile Ads NativeAd and by default does
 * nothing, so overriding it is optional.
 */
package com.veltenex.android.sdk.listeners

import com.google.android.gms.ads.nativead.NativeAd
import com.veltenex.android.sdk.models.Z1AdError

interface Z1NativeAdsI {
    //all ad manager ads
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: Z1AdError?)
    fun onAdClicked()
    fun onAdImpression()
    fun onAdClosed()

    //if mediation
    fun forNativeAd(nativeAd: NativeAd) {

    }
}
