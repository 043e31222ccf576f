/*
 * Bridges one banner between the ad host and a BannerAdView. loadAd reads the ad unit and the
 * requested size, builds the view with both and listens to it. A successful fetch calls the host's
 * onSuccess with this loader, whose getView hands over the BannerAdView itself, and the returned
 * callback is kept for impressions. A failed fetch maps its MediationErrorCode to the host's error
 * through SampleError.
 */
package galribex.android.mediation.bidder.loaders

import android.view.View

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

import galribex.android.mediation.bidder.adview.BannerAdView
import galribex.android.mediation.bidder.listeners.MediationAdListener
import galribex.android.mediation.bidder.utility.MediationAdSize
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper
import galribex.android.mediation.bidder.utility.Z1MediationKUtils

/**
 * Loads one banner through a BannerAdView and answers the host; the loaded banner is that view.
 */
class MediationBannerEventLoader(
    private val mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : MediationBannerAd, MediationAdListener {

    private var bannerAdView: BannerAdView? = null
    /**
     * Set only by onSuccess, so impressions reported before it are dropped.
     */
    private var bannerAdCallback: MediationBannerAdCallback? = null

    fun loadAd() {
        // The ad unit tag comes from the "parameter" server parameter.
        val adUnit = mediationBannerAdConfiguration.serverParameters.getString("parameter")
        if (adUnit.isNullOrEmpty()) {
            return mediationAdLoadCallback.onFailure(MediationEventErrorHelper.createCustomEventNoAdIdError())
        }
        // Uses the host's requested size, for example 320x50 for AdSize.BANNER, copied into the
        // view as a MediationAdSize.
        val size = Z1MediationKUtils.getMediationBannerAdSize(mediationBannerAdConfiguration)
        bannerAdView = BannerAdView(mediationBannerAdConfiguration.context, adUnit, mediationBannerAdConfiguration).apply {
            setSize(MediationAdSize(size.width, size.height))
            setAdListener(this@MediationBannerEventLoader)
            fetchAd()
        }
    }

    /**
     * Requires loadAd to have created the view; before that, the !! throws.
     */
    override fun getView(): View = bannerAdView!!

    override fun onAdFetchSucceeded() {
        bannerAdCallback = mediationAdLoadCallback.onSuccess(this)
    }

    override fun onAdFetchFailed(errorCode: MediationErrorCode) {
        mediationAdLoadCallback.onFailure(MediationEventErrorHelper.SampleError(errorCode))
    }

    override fun onAdImpression() {
        bannerAdCallback?.reportAdImpression()
    }
}
