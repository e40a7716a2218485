package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Changes the signed-in user's password, proven by the current one.
 */
data class PasswordChangeRequest(
    @Expose @SerializedName("currentPassword") val currentPassword: String,
    @Expose @SerializedName("newPassword") val newPassword: String
)
