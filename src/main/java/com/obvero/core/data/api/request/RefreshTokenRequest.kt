/*
 * Request body carrying a refresh token under the JSON key "refreshToken".
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @Expose @SerializedName("refreshToken") val refreshToken: String?
)
