/*
 * Builds the AdError objects that the loaders pass to the host, all under one DOMAIN.
 */
package galribex.android.mediation.bidder.utility

import com.google.android.gms.ads.AdError
import com.veltenex.android.sdk.models.Z1AdError

/**
 * Turns the Z1 SDK's errors into the errors the host receives.
 */
object MediationEventErrorHelper {

    const val DOMAIN = "galribex.android.mediation.bidder"

    /** The mediation code for a Z1 error; an unknown or missing one is an internal error. */
    fun errorCode(adError: Z1AdError?): MediationErrorCode =
        MediationErrorCode.values().firstOrNull { it.code == adError?.code } ?: MediationErrorCode.INTERNAL_ERROR

    /** The load had no ad unit: the server parameter "parameter" is missing or empty. */
    fun createCustomEventNoAdIdError(): AdError =
        AdError(MediationErrorCode.BAD_REQUEST.code, "Missing the ad unit tag (server parameter \"parameter\")", DOMAIN)

    /**
     * NETWORK_ERROR becomes AdError(2, "Network error", DOMAIN).
     */
    class SampleError(errorCode: MediationErrorCode) : AdError(errorCode.code, errorCode.message, DOMAIN)
}
