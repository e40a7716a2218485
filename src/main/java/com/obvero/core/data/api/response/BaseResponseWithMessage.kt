/*
 * Gson-mapped reply that pairs a boolean under the key status with a message string under the key
 * message.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BaseResponseWithMessage(
    @Expose
    @SerializedName("status")
    val status: Boolean = false,
    @Expose
    @SerializedName("message")
    val message: String = ""
)
