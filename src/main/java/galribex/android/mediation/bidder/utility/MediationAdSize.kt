package galribex.android.mediation.bidder.utility

/**
 * A banner's size in dp, as the adapter asks the Z1 SDK for it.
 */
data class MediationAdSize(val width: Int, val height: Int)
