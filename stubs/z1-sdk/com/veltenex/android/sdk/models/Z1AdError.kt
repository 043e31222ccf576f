// Stand-in for the Z1 ad SDK's error (an ad service, not rebuilt): its codes follow Google Mobile
// Ads' load error codes.
package com.veltenex.android.sdk.models

class Z1AdError(val code: Int, val message: String) {
    override fun toString() = "Z1AdError($code, $message)"

    companion object {
        const val NO_FILL = 3
        internal fun noFill() = Z1AdError(NO_FILL, "No fill")
    }
}
