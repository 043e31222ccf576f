/*
 * Callback interface for banner-style ad events; implementers must override every method except
 * onMediationSuccess, whose default body does nothing.
 */
package com.veltenex.android.sdk.listeners

import com.veltenex.android.sdk.models.Z1AdError

interface Z1BannerAdsI {
    //all ad manager ads
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: Z1AdError?)
    fun onAdClosed()
    fun onAdOpened()
    fun onAdClicked()
    fun onAdImpression()


    //if mediation
    fun onMediationSuccess(){
        
    }
}
