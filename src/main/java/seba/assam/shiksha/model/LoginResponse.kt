/*
 * Holds a login reply whose Gson JSON keys "Message" and "Status" map here.
 */
package seba.assam.shiksha.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(@SerializedName("Message") val message: String,
                         @SerializedName("Status") val status: String)
