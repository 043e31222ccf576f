package seba.assam.shiksha.model

/**
 * Body of the app lead that registration posts.
 */
data class NewApiInput(
    val course: String,
    val qualification: String,
    val name: String,
    val appType: String,
    val mobile: String,
    val email: String
)
