package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The answer to an OTP code request. */
data class ResponseOTPCode(
    @Expose @SerializedName("sessionId") val sessionId: String? = null,
    @Expose @SerializedName("message") val message: String? = null
)
