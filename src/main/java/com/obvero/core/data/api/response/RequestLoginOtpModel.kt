/*
 * Gson-mapped JSON model that pairs a phone number and an optional login with an OTP string; only
 * login may be null.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestLoginOtpModel(
    @SerializedName("phoneNumber")
    @Expose
    val phoneNumber: String,

    @SerializedName("login")
    @Expose
    val login: String?,

    @SerializedName("otp")
    @Expose
    val otp: String
)
