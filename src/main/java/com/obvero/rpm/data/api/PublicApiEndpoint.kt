/*
 * Declares login and token-refresh calls that Retrofit turns into POSTs against its base URL;
 * login wraps the result in Response so callers see status and error bodies, while refreshToken
 * errors on non-2xx.
 */
package com.obvero.rpm.data.api

import com.obvero.core.data.api.request.RefreshTokenRequest
import com.obvero.core.data.api.request.UserLoginRequest
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.api.response.RefreshTokenResponse

import io.reactivex.rxjava3.core.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Endpoint for making network requests
 *
 */
interface PublicApiEndpoint {
    @POST("v1/login")
    fun login(
        @Body body: UserLoginRequest,
    ): Single<Response<LoginResponse>>

    @POST("v1/token")
    fun refreshToken(
        @Body body: RefreshTokenRequest,
        @Header("Authorization") token: String,
    ): Single<RefreshTokenResponse>
}
