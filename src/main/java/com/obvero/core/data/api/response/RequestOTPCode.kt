/*
 * Gson-mapped JSON model with a required phone number and a nullable login, the same keys as
 * RequestLoginOtpModel without otp.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestOTPCode(
    @SerializedName("phoneNumber")
    @Expose
    val phoneNumber: String,

    @SerializedName("login")
    @Expose
    val login: String?
)
