package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The answer to a password reset step. */
data class ForgotPasswordResponse(
    @Expose @SerializedName("success") val success: Boolean? = null,
    @Expose @SerializedName("message") val message: String? = null
)
