/*
 * Serves as the Google Mobile Ads mediation adapter for interstitial ads: loadInterstitialAd wraps
 * the request's configuration and load callback in an InterstitialEventLoader and starts it, and
 * the load outcome comes back through that callback. The two version methods turn dotted strings
 * into VersionInfo values and use 0.0.0 when a string has too few parts. initialize is left empty.
 */
package galribex.android.mediation.bidder.adapters

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

import galribex.android.mediation.bidder.loaders.InterstitialEventLoader

class MediationInterstitialEventAdapter : Adapter() {

    /**
     * Keeps a reference to the active interstitial loader so it stays reachable after the load
     * call returns. A new request overwrites it.
     */
    private var interstitialLoader: InterstitialEventLoader? = null
    private val TAG = "VDO.AI"



    override fun getSDKVersionInfo(): VersionInfo {

        // Needs at least three dotted parts. For example, "4.0.1" maps to VersionInfo(4, 0, 1),
        // and anything shorter reports 0.0.0. Parts that are not integers throw from toInt.
        val version = "".split(".").toTypedArray()
        return if (version.size >= 3) {
            val major = version[0].toInt()
            val minor = version[1].toInt()
            val micro = version[2].toInt()
            VersionInfo(major, minor, micro)
        } else {
            VersionInfo(0, 0, 0)
        }
    }

    override fun getVersionInfo(): VersionInfo {
        val versionString = "".split(".").toTypedArray()
        return if (versionString.size >= 4) {
            val major = versionString[0].toInt()
            val minor = versionString[1].toInt()
            val micro = versionString[2].toInt() * 100 + versionString[3].toInt()
            VersionInfo(major,minor,micro)
        } else {
            VersionInfo(0,0,0)
        }

    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: List<MediationConfiguration>
    ) {
    }

    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        Log.d(TAG, "MediationInterstitialEventAdapter Interstitial initializing -------------------")
        interstitialLoader = InterstitialEventLoader(adConfiguration, callback)
        interstitialLoader?.loadAd()
    }
}
