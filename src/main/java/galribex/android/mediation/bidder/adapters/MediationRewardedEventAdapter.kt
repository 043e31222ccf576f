/*
 * Serves as the Google Mobile Ads mediation adapter for rewarded ads: loadRewardedAd builds a
 * RewardedEventLoader from the rewarded configuration and load callback and calls loadAd on it,
 * and the result returns to the SDK through that callback. The two version getters parse dotted
 * version strings into VersionInfo, falling back to 0.0.0 on short input. initialize does nothing.
 */
package galribex.android.mediation.bidder.adapters

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration

import galribex.android.mediation.bidder.loaders.RewardedEventLoader

class MediationRewardedEventAdapter : Adapter() {

    /**
     * Retains the current rewarded loader after loadRewardedAd returns. Each new request replaces
     * the stored instance.
     */
    private var rewardedLoader: RewardedEventLoader? = null
    private val TAG = "VDO.AI"



    override fun getSDKVersionInfo(): VersionInfo {

        // Reads up to three numeric parts. For example, "6.3.1" produces VersionInfo(6, 3, 1), and
        // a string with fewer dots reports 0.0.0. toInt throws if a part is not a number.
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

    override fun loadRewardedAd(
        mediationRewardedAdConfiguration: MediationRewardedAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        Log.d(TAG, "MediationRewardedEventAdapter  initializing -------------------")
        rewardedLoader = RewardedEventLoader(mediationRewardedAdConfiguration, mediationAdLoadCallback)
        rewardedLoader?.loadAd()
    }
}
