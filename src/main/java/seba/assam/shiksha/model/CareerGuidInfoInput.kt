package seba.assam.shiksha.model

/**
 * Body of the lead lookup: the mobile number the lead was registered with.
 */
data class CareerGuidInfoInput(val mobile: String)
