/*
 * Gson-mapped login reply with tokens and session data, which toLoginInfo copies into a
 * LoginCredential.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.model.LoginCredential
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class LoginResponse{
    @Expose
    @SerializedName("token")
    var token : String? = null
    @Expose
    @SerializedName("sessionId")
    var sessionid : String? = null
    @Expose
    @SerializedName("accessTokenExpireAt")
    var accessTokenExpireAt: Long? = null
    @Expose
    @SerializedName("refreshToken")
    var refreshToken: String? = null
    @Expose
    @SerializedName("id")
    var id: String? = null
    override fun toString(): String {
        return Gson().toJson(this)
    }
    /**
     * The id field is not carried into the credential.
     */
    fun toLoginInfo() : LoginCredential {
        return LoginCredential(
            token = token,
            session = sessionid,
            accessTokenExpireAt =  accessTokenExpireAt,
            refreshToken = refreshToken
        )
    }
}
