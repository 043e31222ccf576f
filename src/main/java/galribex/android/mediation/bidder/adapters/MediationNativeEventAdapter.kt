/*
 * Serves as the Google Mobile Ads mediation adapter for native ads: loadNativeAd hands the
 * request's configuration and its UnifiedNativeAdMapper callback to a
 * MediationNativeCustomEventLoader and starts loading, so that loader completes or fails the
 * request. The version methods derive VersionInfo from dotted strings and return 0.0.0 when a
 * string has too few parts. initialize has an empty body.
 */
package galribex.android.mediation.bidder.adapters

import android.content.Context

import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

import galribex.android.mediation.bidder.nativead.MediationNativeCustomEventLoader

class MediationNativeEventAdapter : Adapter() {

    /**
     * Stores the loader from the latest loadNativeAd call, which keeps it referenced while the
     * load is in progress. Each call replaces the previous one.
     */
    private var nativeLoader: MediationNativeCustomEventLoader? = null
    private val TAG = "MediationNativeEventAdapter"


    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {

        nativeLoader = MediationNativeCustomEventLoader(adConfiguration, callback)
        nativeLoader?.loadAd()
    }

    override fun getSDKVersionInfo(): VersionInfo {

        // Parses "major.minor.micro". For example, "2.5.0" gives VersionInfo(2, 5, 0). With fewer
        // than three parts the result is 0.0.0, and a non-numeric part throws
        // NumberFormatException.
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
    ) {}
}
