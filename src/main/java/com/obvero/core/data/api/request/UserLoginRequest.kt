/*
 * The username and password of a password login, sent as JSON under those keys.
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserLoginRequest(
    @Expose @SerializedName("username") val username: String,
    @Expose @SerializedName("password") val password: String
)
