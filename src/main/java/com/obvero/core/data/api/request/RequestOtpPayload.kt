package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for an OTP for the given flow (activity); the identity fields are those the flow's form
 * collected, null otherwise.
 */
data class RequestOtpPayload(
    @Expose @SerializedName("phoneNumber") val phoneNumber: String?,
    @Expose @SerializedName("dob") val dob: String?,
    @Expose @SerializedName("activity") val activity: ActivityType?,
    @Expose @SerializedName("username") val username: String?,
    @Expose @SerializedName("givenName") val givenName: String?,
    @Expose @SerializedName("surName") val surName: String?,
    @Expose @SerializedName("password") val password: String?,
    @Expose @SerializedName("companyId") val companyId: String?
)
