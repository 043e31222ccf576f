/*
 * Holds the lead post's boolean status, exposed only through getStatus.
 */
package seba.assam.shiksha.model

/**
 * Answer to the app lead: whether the backend stored it.
 */
class NewResponse(private val status: Boolean) {
    fun getStatus(): Boolean = status
}
