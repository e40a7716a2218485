package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A sent OTP: its session, the seconds it stays valid and the seconds before another may be asked
 * for.
 */
data class RequestOtpResponse(
    @Expose @SerializedName("sessionId") val sessionId: String? = null,
    @Expose @SerializedName("message") val message: String? = null,
    @Expose @SerializedName("expireTime") val expireTime: Int = 180,
    @Expose @SerializedName("resendTime") val resendTime: Int? = null
)
