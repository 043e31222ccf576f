/*
 * Callbacks for a native ad fetch. A subclass must handle both outcomes: the DTO of assets, or a
 * MediationErrorCode.
 */
package galribex.android.mediation.bidder.listeners

import galribex.android.mediation.bidder.nativead.MediationNativeAdDto
import galribex.android.mediation.bidder.utility.MediationErrorCode

/**
 * What a native ad fetch reports: the ad's assets, or why there are none.
 */
abstract class MediationNativeAdListener {
    abstract fun onNativeAdFetched(ad: MediationNativeAdDto)
    abstract fun onAdFetchFailed(errorCode: MediationErrorCode)
}
