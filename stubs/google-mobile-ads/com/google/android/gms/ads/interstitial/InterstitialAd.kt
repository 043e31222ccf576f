// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served at a version that fits):
// only the type that WebActivityPre names for its field.
package com.google.android.gms.ads.interstitial

/**
 * This stub has no members, while the SDK's InterstitialAd has a static load and a show method.
 */
abstract class InterstitialAd
