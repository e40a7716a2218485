package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Sets a new password after a reset; the name and date of birth confirm the account.
 */
data class UpdatePasswordRequest(
    @Expose @SerializedName("password") val passwordHide: String,
    @Expose @SerializedName("dob") val dob: String,
    @Expose @SerializedName("lastName") val lastName: String,
    @Expose @SerializedName("firstName") val firstName: String
)
