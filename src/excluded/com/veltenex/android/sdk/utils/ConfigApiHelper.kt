/*
 * Fetches a tag configuration from the network off the main thread and reports the outcome to an
 * optional listener. getConfig launches an IO coroutine that calls configApi with the platform
 * "android" and parses the response into a NetworkState. Success is delivered from the Main
 * dispatcher, while errors and thrown exceptions are posted through Z1KUtils.myHandler.
 */
package com.veltenex.android.sdk.utils

import android.util.Log
import com.veltenex.android.sdk.models.GetTagConfigDto
import com.veltenex.android.sdk.networking.NetworkState
import com.veltenex.android.sdk.networking.RetrofitService
import com.veltenex.android.sdk.networking.parseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ConfigApiHelper {
    fun getConfig(
        retrofitService: RetrofitService,
        packageName: String,
        tagName: String,
        listener: ConfigApiListener? = null
    ) {
        // The blocking request runs on the IO dispatcher, and parsing switches to Main before any
        // listener call.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response =
                    retrofitService.configApi(
                        packageName,
                        tagName,
                        "android"
                    )
                withContext(Dispatchers.Main) {
                    when (val state = parseResponse(response)) {
                        is NetworkState.Success -> {
                            // The cast assumes Success carries a GetTagConfigDto; any other type
                            // throws ClassCastException, which the catch below reports as a
                            // failure with code 0.
                            listener?.onSuccess(
                                state.data as GetTagConfigDto
                            )
                        }
                        is NetworkState.Error -> {
                            // Without a response object, code 0 and an empty message are reported,
                            // the same code the exception path uses.
                            val code: Int = state.response?.code() ?: 0
                            val msg: String = state.response?.message() ?: ""
                            Z1KUtils.myHandler.post {
                                listener?.onFailure(code, msg)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Fall back to the stack trace when the exception carries no message
                val error = if (e.message.isNullOrEmpty()) {
                    Log.getStackTraceString(e)
                } else {
                    e.message
                }
                Z1KUtils.myHandler.post {
                    listener?.onFailure(0, error)
                }
            }
        }
    }

    /**
     * onFailure receives an HTTP status or 0 when none exists.
     */
    interface ConfigApiListener {
        fun onSuccess(tagConfigDto: GetTagConfigDto)
        fun onFailure(code: Int, errorMessage: String?)
    }
}
