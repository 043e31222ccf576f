/*
 * Wraps the backend's boolean status, which is read only through getStatus.
 */
package results.shiksha.model

/**
 * Answer to the mobile-number check.
 */
class MobileResponse(private val status: Boolean) {
    fun getStatus(): Boolean = status
}
