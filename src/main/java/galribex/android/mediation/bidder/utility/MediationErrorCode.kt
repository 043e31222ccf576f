/*
 * Holds each failure's integer code and message. errorCode matches a Z1AdError code against these
 * entries and falls back to INTERNAL_ERROR.
 */
package galribex.android.mediation.bidder.utility

/**
 * Why a mediated ad failed, with the code the host receives. The codes follow Google Mobile Ads'
 * load error codes, as the Z1 SDK's do.
 */
enum class MediationErrorCode(val code: Int, val message: String) {
    INTERNAL_ERROR(0, "Internal error"),
    BAD_REQUEST(1, "Bad request"),
    NETWORK_ERROR(2, "Network error"),
    NO_FILL(3, "No fill")
}
