// Stand-in for the Z1 ad SDK's interstitial ad (an ad service, not rebuilt); see Z1FullScreenAd.
package com.veltenex.android.sdk

import android.app.Activity

import com.veltenex.android.sdk.listeners.Z1AdManagerInterstitialI

class Z1InterstitialAd private constructor(tag: String, listener: Z1AdManagerInterstitialI) : Z1FullScreenAd(tag, listener) {

    class Builder(activity: Activity) :
        Z1FullScreenAd.Builder<Z1AdManagerInterstitialI, Z1InterstitialAd>(activity, ::Z1InterstitialAd)

    fun loadInterstitialAd() = load()

    fun showInterstitialAd() = show()
}
