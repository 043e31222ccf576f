/*
 * Callback interface whose one method, onShowAdComplete, takes no arguments.
 */
package com.veltenex.android.sdk.listeners

interface OnShowAdCompleteListener {
    fun onShowAdComplete()
}
