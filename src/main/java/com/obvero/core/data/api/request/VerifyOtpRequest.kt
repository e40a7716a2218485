package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answers an OTP challenge: its session, the code received, and the password to set where the
 * flow sets one.
 */
data class VerifyOtpRequest(
    @Expose @SerializedName("sessionId") val sessionId: String,
    @Expose @SerializedName("otp") val otp: String,
    @Expose @SerializedName("password") val password: String? = null
)
