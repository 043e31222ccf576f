/*
 * Gson model for a reply holding a Message and a Status string.
 */
package seba.assam.shiksha

import com.google.gson.annotations.SerializedName

data class LoginResponse(@field:SerializedName("Message")
                         val message: String,
                         @field:SerializedName("Status")
                         val status: String
)
