/*
 * Callbacks a banner or interstitial view makes to its loader: the fetch result and the impression
 * must be handled, while full-screen and close events default to doing nothing.
 */
package galribex.android.mediation.bidder.listeners

import galribex.android.mediation.bidder.utility.MediationErrorCode

/**
 * What a banner or interstitial view tells its loader about its ad.
 */
interface MediationAdListener {
    fun onAdFetchSucceeded()
    fun onAdFetchFailed(errorCode: MediationErrorCode)
    fun onAdImpression()

    /** The ad covers the screen. */
    fun onAdFullScreen() {}

    /** The full-screen ad was dismissed. */
    fun onAdClosed() {}
}
