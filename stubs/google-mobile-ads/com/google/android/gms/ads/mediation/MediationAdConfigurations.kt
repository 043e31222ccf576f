// Stand-in for Google Mobile Ads (not served at a version that fits this code): what the host
// hands an adapter with each load: its context and its server parameters (the ad unit's tag under
// "parameter"), and per format the banner size or the native ad options.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Only the context and server parameters are here; the SDK's class also carries the bid response,
 * mediation extras and more.
 */
open class MediationAdConfiguration(val context: Context, val serverParameters: Bundle)

class MediationBannerAdConfiguration(context: Context, serverParameters: Bundle, val adSize: AdSize) :
    MediationAdConfiguration(context, serverParameters)

class MediationInterstitialAdConfiguration(context: Context, serverParameters: Bundle) :
    MediationAdConfiguration(context, serverParameters)

class MediationRewardedAdConfiguration(context: Context, serverParameters: Bundle) :
    MediationAdConfiguration(context, serverParameters)

class MediationNativeAdConfiguration(context: Context, serverParameters: Bundle, val nativeAdOptions: NativeAdOptions) :
    MediationAdConfiguration(context, serverParameters)
