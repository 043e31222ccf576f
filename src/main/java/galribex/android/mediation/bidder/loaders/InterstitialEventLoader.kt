/*
 * Bridges one interstitial between the ad host and an InterstitialAdView. loadAd reads the ad
 * unit, creates the view and registers this loader as its listener. The view's fetch result then
 * decides whether the host's load callback gets onSuccess or onFailure. onSuccess hands back the
 * host's ad callback, and later impression, full-screen and close events are forwarded to it.
 * showAd does nothing until loadAd has created the view.
 */
package galribex.android.mediation.bidder.loaders

import android.content.Context

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

import galribex.android.mediation.bidder.adview.InterstitialAdView
import galribex.android.mediation.bidder.listeners.MediationAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

/**
 * Loads one interstitial through an InterstitialAdView, answers the host and shows the ad when
 * the host asks.
 */
class InterstitialEventLoader(
    private val mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
) : MediationInterstitialAd, MediationAdListener {

    private var interstitialAdView: InterstitialAdView? = null
    /**
     * Null until the fetch succeeds, so events that come before that are dropped by the safe calls
     * below.
     */
    private var interstitialAdCallback: MediationInterstitialAdCallback? = null

    fun loadAd() {
        // The ad unit tag comes from the "parameter" server parameter.
        val adUnit = mediationInterstitialAdConfiguration.serverParameters.getString("parameter")
        if (adUnit.isNullOrEmpty()) {
            // Returning here means no view is ever created, and the host gets a BAD_REQUEST error
            // with code 1 and the missing-parameter message.
            return mediationAdLoadCallback.onFailure(MediationEventErrorHelper.createCustomEventNoAdIdError())
        }
        interstitialAdView = InterstitialAdView(mediationInterstitialAdConfiguration.context, adUnit).apply {
            setAdListener(this@InterstitialEventLoader)
            fetchAd()
        }
    }

    override fun showAd(context: Context) {
        interstitialAdView?.show()
    }

    override fun onAdFetchSucceeded() {
        interstitialAdCallback = mediationAdLoadCallback.onSuccess(this)
    }

    override fun onAdFetchFailed(errorCode: MediationErrorCode) {
        mediationAdLoadCallback.onFailure(MediationEventErrorHelper.SampleError(errorCode))
    }

    override fun onAdImpression() {
        interstitialAdCallback?.reportAdImpression()
    }

    override fun onAdFullScreen() {
        interstitialAdCallback?.onAdOpened()
    }

    override fun onAdClosed() {
        interstitialAdCallback?.onAdClosed()
    }
}
