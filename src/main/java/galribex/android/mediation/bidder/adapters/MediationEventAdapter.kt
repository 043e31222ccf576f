/*
 * Serves as the Google Mobile Ads mediation adapter for banner ads: when the SDK requests a
 * banner, it builds a MediationBannerEventLoader from that request's configuration and callback
 * and starts it, and that loader reports the result. Both version methods parse a dotted version
 * string into a VersionInfo and fall back to 0.0.0 when there are too few parts. initialize does
 * no work.
 */
package galribex.android.mediation.bidder.adapters

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration

import galribex.android.mediation.bidder.loaders.MediationBannerEventLoader

class MediationEventAdapter : Adapter() {

    /**
     * Holds the most recent banner loader. Each loadBannerAd call replaces it, and keeping it in a
     * field leaves the loader reachable after loadAd returns.
     */
    private var bannerEventLoader: MediationBannerEventLoader? = null
    private val TAG = "VDO.AI"


    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {

        Log.d(TAG, "MediationEventAdapter initializing -------------------")
        bannerEventLoader = MediationBannerEventLoader(adConfiguration, callback)
        bannerEventLoader?.loadAd()
    }

    override fun getSDKVersionInfo(): VersionInfo {

        // Splits the SDK version on dots. For example, "1.2.3" gives three parts and
        // VersionInfo(1, 2, 3), and fewer than three parts returns 0.0.0. A non-numeric part makes
        // toInt throw NumberFormatException.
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
}
