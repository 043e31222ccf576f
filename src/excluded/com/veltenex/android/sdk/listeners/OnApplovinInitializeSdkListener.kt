package com.veltenex.android.sdk.listeners

import com.applovin.sdk.AppLovinSdkConfiguration

// define a listener to call when ads SDK is initialized
interface OnApplovinInitializeSdkListener {
    /**
     * Receives the configuration AppLovin reports when its SDK finishes initializing.
     */
    fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
}
