package seba.assam.shiksha.model

/**
 * The lead lookup's answer: the name the lead was registered under.
 */
data class CareerGuidInfoResponse(val fullName: String)
