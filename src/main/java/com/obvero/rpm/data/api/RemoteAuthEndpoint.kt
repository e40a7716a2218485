/*
 * Declares account, password, profile and configuration calls that Retrofit implements against its
 * base URL, emitting once per subscription. Calls wrapped in Response deliver every HTTP status to
 * the caller, who must check isSuccessful and the error body itself. Calls typed with a bare body
 * signal non-2xx replies as an error instead. The OTP and forgot-password calls add a fixed
 * Referer header taken from Constants.
 */
package com.obvero.rpm.data.api

import com.obvero.core.data.api.request.PasswordChangeRequest
import com.obvero.core.data.api.request.RequestOtpPayload
import com.obvero.core.data.api.request.Spo2CalibrationRequest
import com.obvero.core.data.api.request.UpdatePasswordRequest
import com.obvero.core.data.api.request.UpdateProfileRequest
import com.obvero.core.data.api.request.UserLoginRequest
import com.obvero.core.data.api.request.VerifyOtpRequest
import com.obvero.core.data.api.response.BaseResponse
import com.obvero.core.data.api.response.BaseResponseWithMessage
import com.obvero.core.data.api.response.CalibrationSpo2Config
import com.obvero.core.data.api.response.CompanyDomain
import com.obvero.core.data.api.response.ConnectedAccountResponse
import com.obvero.core.data.api.response.ConsentResponse
import com.obvero.core.data.api.response.ForgotPasswordResponse
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.api.response.RequestOTPCode
import com.obvero.core.data.api.response.RequestOtpResponse
import com.obvero.core.data.api.response.ResponseLoginOtp
import com.obvero.core.data.api.response.ResponseOTPCode
import com.obvero.core.data.api.response.UserProfile
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.constant.Constants.MY_HEALTH_URL

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoint for making network requests
 *
 */
interface RemoteAuthEndpoint {
    /**
     * The header text is built from a const val, because annotation arguments must be compile-time
     * constants; a property with a getter, like API_BASE_URL, would not compile here.
     */
    @Headers("Referer: $MY_HEALTH_URL")
    @POST("v1/request-otp")
    fun requestOTP(
        @Body body: RequestOTPCode,
    ): Observable<Response<ResponseOTPCode>>

    @Headers("Referer: $MY_HEALTH_URL")
    @POST("v1/activate-account-otp")
    fun activateAccount(
        @Body body: VerifyOtpRequest,
    ): Single<Response<ResponseLoginOtp>>

    @Headers("Referer: $MY_HEALTH_URL")
    @POST("v1/set-password-otp")
    fun setPasswordOtp(
        @Body body: VerifyOtpRequest,
    ): Single<Response<ResponseLoginOtp>>

    @Headers("Referer: $MY_HEALTH_URL")
    @POST("v1/change-password-otp")
    fun changePasswordOtp(
        @Body body: VerifyOtpRequest,
    ): Observable<Response<BaseResponse>>

    @POST("v1/holter/import")
    fun uploadHolterFile(
        @Body map: MultipartBody,
    ): Observable<BaseResponse>

    /**
     * Returns the full Response, so a rejected login reaches the caller as a normal emission
     * rather than as an error.
     */
    @POST("v1/login")
    fun login(
        @Body body: UserLoginRequest,
    ): Single<Response<LoginResponse>>

    /**
     * The v2 flow sends a RequestOtpPayload rather than the v1 RequestOTPCode, and its codes are
     * checked by verifyOTPV2.
     */
    @POST("v2/request-otp")
    @Headers("Referer: $MY_HEALTH_URL")
    fun requestOtpV2(
        @Body body: RequestOtpPayload,
    ): Observable<Response<RequestOtpResponse>>

    @Headers("Referer: $MY_HEALTH_URL")
    @POST("v2/login-otp")
    fun verifyOTPV2(
        @Body body: VerifyOtpRequest,
    ): Single<Response<ResponseLoginOtp>>

    @GET("v1/pending-consent")
    fun getPendingConsents(): Single<List<ConsentResponse>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so the caller can send only
     * username or only emailOrPhone.
     */
    @GET("v1/forgot-password")
    @Headers("Referer: " + Constants.MY_HEALTH_URL)
    fun forgotPassword(
        @Query("username") username: String?,
        @Query("emailOrPhone") emailOrPhone: String?,
    ): Observable<ForgotPasswordResponse>

    @GET("v1/company/autocomplete")
    fun getCompanyDomainList(): Observable<ArrayList<CompanyDomain>>

    /**
     * The opt value is placed as a path segment, so it must not itself contain a slash.
     */
    @GET("v1/forgot-password/{opt}")
    fun verifyToken(
        @Path("opt") opt: String?,
    ): Observable<ForgotPasswordResponse>

    /**
     * Overloads the change-password call below by parameters only; this one targets
     * v2/reset-password with the token as query "s", while the other targets v1/change-password.
     */
    @PUT("v2/reset-password")
    fun updateUserPassword(
        @Query("s") token: String?,
        @Body body: UpdatePasswordRequest?,
    ): Observable<ForgotPasswordResponse>

    @PUT("v1/change-password")
    fun updateUserPassword(
        @Body body: PasswordChangeRequest,
    ): Observable<Response<ForgotPasswordResponse>>

    @GET("v1/user/profile")
    fun profile(): Single<UserProfile>

    @PUT("v1/user/update-profile")
    fun updateUserProfile(
        @Body body: UpdateProfileRequest,
    ): Single<Response<UserProfile>>

    /**
     * Each argument becomes one part of a multipart/form-data request. Leaving metadata at its
     * null default sends no metadata part, because Retrofit skips null parts.
     */
    @Multipart
    @POST("v1/patient/feedback")
    fun patientFeedback(
        @Part message: MultipartBody.Part,
        @Part files: List<MultipartBody.Part>,
        @Part metadata: MultipartBody.Part? = null,
    ): Single<BaseResponseWithMessage>

    @POST("v1/ml-models/info")
    fun getCalibSpo2MLInfo(
        @Body calibMLInfo: Spo2CalibrationRequest,
    ): Observable<CalibrationSpo2Config>

    @GET("v1/connected-account")
    fun getConnectedAccount(): Observable<ConnectedAccountResponse>

    /**
     * The id is substituted into the path, and success is signalled by the BaseResponse body
     * rather than by the status code.
     */
    @DELETE("v1/connected-account/{id}")
    fun removeConnectedAccount(
        @Path("id") id: String?,
    ): Single<BaseResponse>

    @GET("v1/configuration/mqtt")
    fun mqttConfig(): Single<MqttConfig>
}
