package com.obvero.core.data.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in session: access token, session id, the token's expiry (epoch ms, null or 0 for
 * none) and the token to renew it with. toString gives its JSON, which the web portals' login
 * script takes as is.
 */
data class LoginCredential(
    @Expose
    @SerializedName("token")
    val token: String? = null,

    @Expose
    @SerializedName("session")
    val session: String? = null,

    @Expose
    @SerializedName("accessTokenExpireAt")
    val accessTokenExpireAt: Long? = null,

    @Expose
    @SerializedName("refreshToken")
    val refreshToken: String? = null
) {
    override fun toString(): String = Gson().toJson(this)
}
