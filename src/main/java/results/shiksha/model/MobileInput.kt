package results.shiksha.model

/**
 * Body of the mobile-number check.
 */
data class MobileInput(val mobile: String)
