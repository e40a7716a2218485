/*
 * Wraps the server's auth endpoints in RxJava streams that run on the IO scheduler, and turns each
 * successful login (password, token, account activation, OTP verification or password setup) into
 * a full session by way of syncExtraInfo. Password login stores the token through TokenManager
 * before the follow-up calls and clears it if any later step fails. The OTP-style calls turn HTTP
 * failures into Resource.DataError values rather than stream errors, so callers have to inspect
 * the Resource they get back. Session state is shared through UserAuth, TokenManager and
 * MqttService, which several methods here write to.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.core.data.api.request.RequestOtpPayload
import com.obvero.core.data.api.request.UserLoginRequest
import com.obvero.core.data.api.request.VerifyOtpRequest
import com.obvero.core.data.api.response.BaseResponse
import com.obvero.core.data.api.response.ConsentResponse
import com.obvero.core.data.api.response.LoginError
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.api.response.RequestOtpError
import com.obvero.core.data.api.response.RequestOtpResponse
import com.obvero.core.data.api.response.ResponseLoginOtp
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO
import com.obvero.core.data.model.ApiError
import com.obvero.core.data.model.CacheUser
import com.obvero.core.data.model.Resource
import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.data.api.PublicApiEndpoint
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PatientScheduleRemoteControl
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.network.PhoneLineService
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Hilt supplies every collaborator; context, userAuth, appRepository, cachedDmpPayloadDAO,
 * userService and phoneLineService are also handed to a fresh RemoteDmpRepository on each DMP
 * sync.
 */
class LoginRepository @Inject constructor(
    @ApplicationContext val context: Context,
    private val userAuth: UserAuth,
    private val mqttService: MqttService,
    private val authService: RemoteAuthEndpoint,
    private val userService: RemoteUserEndpoint,
    private val publicApi: PublicApiEndpoint,
    private val sharedPref: SharedPrefs,
    private var dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
    private val appRepository: AppRepository,
    var phoneLineService: PhoneLineService,
    private val tokenManager: TokenManager,
    val cachedDmpPayloadDAO: CachedDmpPayloadDAO
) {

    fun login(username: String?, password: String?): Single<LoginResponse> {
        // The `!!` runs when login() is called, not on subscription, so a null argument throws
        // NullPointerException before any Single exists.
        val request = UserLoginRequest(username = username!!, password = password!!)
        // A non-null body passes through; otherwise the error body is parsed as LoginError and its
        // message is thrown, which turns the Single into an error.
        return publicApi.login(request).subscribeOn(Schedulers.io()).map { loginResult ->
            if (loginResult.body() != null) loginResult.body()!!
            else {
                val gson = Gson()
                val e: LoginError =
                    gson.fromJson(loginResult.errorBody()!!.string(), LoginError::class.java)
                throw Throwable(e.message)
            }
        }.flatMap { response ->
            Single.fromCallable { tokenManager.updateToken(response) }.map { response }
        }.flatMap { loginResponse: LoginResponse ->
            syncExtraInfo(loginResponse, password = password).map { loginResponse }
        }.doOnError {
            // Any failure after updateToken, including a failed profile, consent, MQTT or DMP
            // sync, clears the token that was stored a step earlier.
            tokenManager.clearToken()
        }
    }

    /**
     * On success the profile is cached in UserAuth; syncExtraInfo reads this as zip element 0.
     */
    fun syncProfile(): Single<UserProfile> {
        return authService.profile().subscribeOn(Schedulers.io())
            .doOnSuccess(userAuth::cacheUserProfile)
    }

    /**
     * The raw consent list goes to UserAuth before it is emitted, so getConsentStatus can later
     * read it from the cache.
     */
    fun syncConsentStatus(): Single<List<ConsentResponse>> {
        return authService.getPendingConsents().subscribeOn(Schedulers.io())
            .doOnSuccess { consent ->
                userAuth.syncConsentStatus(consent)
            }
    }

    /**
     * Any server or network error is replaced with one generic RuntimeException, so the cause is
     * dropped and the whole zip in syncExtraInfo fails with that message.
     */
    fun syncMQTTConfig(): Single<MqttConfig> {
        return authService.mqttConfig().subscribeOn(Schedulers.io())
            .doOnSuccess { updateMqttConfig(it) }
            .onErrorResumeNext { Single.error(RuntimeException("Can not load required config from server")) }
    }

    /**
     * Fire-and-forget: the update is subscribed here, and its errors are logged and completed
     * away, so a reconnect failure never reaches the caller of syncMQTTConfig.
     */
    private fun updateMqttConfig(config: MqttConfig) {
        mqttService.updateConnection(config)
            .subscribeOn(Schedulers.io())
            .doOnError { Timber.w("Update mqtt config failed. ${it.localizedMessage}") }
            .onErrorComplete()
            .subscribe()
    }

    fun loginWithToken(token: String): Single<LoginResponse> {
        // Only the token is set, and no login endpoint is called; errors from the authorized calls
        // in syncExtraInfo are what fail this Single.
        val loginResponse = LoginResponse()
        loginResponse.token = token

        // res and loginResponse are the same object, so the caller receives the token-only
        // response once the sync has succeeded.
        return Single.just(loginResponse)
            .subscribeOn(Schedulers.io())
            .flatMap { res ->
                syncExtraInfo(loginResponse).map { res }
            }
    }

    /**
     * Uses the cached status unless it is UNDEFINED; only then does it go to the server.
     */
    fun getConsentStatus(): Single<UserAuth.ConsentStatus> {
        return Single.just(userAuth.consentStatus)
            .subscribeOn(Schedulers.io())
            .flatMap { consentStatus ->
                if (consentStatus == UserAuth.ConsentStatus.UNDEFINED)
                    // syncConsentStatus also writes the fetched list into UserAuth, so the next
                    // call can take the cached branch.
                    syncConsentStatus().map {
                        UserAuth.ConsentStatus.fromConsentResponse(it)
                    }

                else Single.just(consentStatus)
            }
    }

    /**
     * HTTP error codes do not fail the stream: they become DataError with the status code and
     * whatever tryToParse makes of the body, while transport exceptions still arrive as onError.
     */
    fun requestOtpV2(payload: RequestOtpPayload): Observable<Resource<RequestOtpResponse>> {
        return authService.requestOtpV2(payload).subscribeOn(Schedulers.io()).map { httpResponse ->
            if (httpResponse.body() != null) {
                Resource.Success(httpResponse.body())
            } else {
                Resource.DataError(
                    httpResponse.code(),
                    GsonProvider.tryToParse(
                        httpResponse.errorBody()!!.string(),
                        RequestOtpError::class.java
                    )
                )
            }
        }
    }

    /**
     * Same wrapping as requestOtpV2, but the error body is parsed as ApiError; only
     * activateAccountAndLoginOTP uses it.
     */
    private fun activateAccount(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return authService.activateAccount(payload).subscribeOn(Schedulers.io()).map { httpResponse ->
            if (httpResponse.body() != null) {
                Resource.Success(httpResponse.body())
            } else {
                Resource.DataError(
                    httpResponse.code(),
                    GsonProvider.tryToParse(
                        httpResponse.errorBody()!!.string(),
                        ApiError::class.java
                    )
                )
            }
        }
    }

    fun activateAccountAndLoginOTP(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return activateAccount(payload)
            .subscribeOn(Schedulers.io())
            .flatMap{
                // Success data is cast to LoginResponse for the session sync, the sync result is
                // discarded and the original Resource is emitted; DataError skips the sync
                // completely.
                if (it is Resource.Success) {
                    syncExtraInfo(it.data as LoginResponse).map { _ -> it }
                } else {
                    Single.just(it)
                }
            }
    }

    /**
     * Wraps the OTP verification response in the same way as activateAccount.
     */
    private fun verifyOtpV2(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return authService.verifyOTPV2(payload).subscribeOn(Schedulers.io()).map { httpResponse ->
            if (httpResponse.body() != null) {
                Resource.Success(httpResponse.body())
            } else {
                Resource.DataError(
                    httpResponse.code(),
                    GsonProvider.tryToParse(
                        httpResponse.errorBody()!!.string(),
                        ApiError::class.java
                    )
                )
            }
        }
    }

    fun verifyAndLoginOTP(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return verifyOtpV2(payload)
            .subscribeOn(Schedulers.io())
            .flatMap{
                // Same flow as activateAccountAndLoginOTP: only a Success starts syncExtraInfo,
                // and a sync failure becomes a stream error, not a DataError.
                if (it is Resource.Success) {
                    syncExtraInfo(it.data as LoginResponse).map { _ -> it }
                } else {
                    Single.just(it)
                }
            }
    }

    fun setPasswordAndLogin(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return setPasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .flatMap{
                // A new password set by OTP also logs in: on Success the returned data drives the
                // full session sync.
                if (it is Resource.Success) {
                    syncExtraInfo(it.data as LoginResponse).map { _ -> it }
                } else {
                    Single.just(it)
                }
            }
    }

    /**
     * No session sync here; the only local effect is updating the cached password.
     */
    fun changePasswordByOTP(payload: VerifyOtpRequest): Observable<Resource<BaseResponse>> {
        return changePasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .flatMap{
                if (it is Resource.Success) {
                    // Keeps the cached credentials in line with the server after a successful
                    // change; both branches emit the Resource unchanged.
                    userAuth.updateCachePassword(payload.password)
                    Observable.just(it)
                } else {
                    Observable.just(it)
                }
            }
    }

    /**
     * Same Resource wrapping as verifyOtpV2, for the set-password endpoint.
     */
    private fun setPasswordOtp(payload: VerifyOtpRequest): Single<Resource<ResponseLoginOtp>> {
        return authService.setPasswordOtp(payload).subscribeOn(Schedulers.io()).map { httpResponse ->
            if (httpResponse.body() != null) {
                Resource.Success(httpResponse.body())
            } else {
                Resource.DataError(
                    httpResponse.code(),
                    GsonProvider.tryToParse(
                        httpResponse.errorBody()!!.string(),
                        ApiError::class.java
                    )
                )
            }
        }
    }

    /**
     * Observable counterpart of the other wrappers, used only by changePasswordByOTP.
     */
    private fun changePasswordOtp(payload: VerifyOtpRequest): Observable<Resource<BaseResponse>> {
        return authService.changePasswordOtp(payload).subscribeOn(Schedulers.io()).map { httpResponse ->
            if (httpResponse.body() != null) {
                Resource.Success(httpResponse.body())
            } else {
                Resource.DataError(
                    httpResponse.code(),
                    GsonProvider.tryToParse(
                        httpResponse.errorBody()!!.string(),
                        ApiError::class.java
                    )
                )
            }
        }
    }

    // Loads profile, consents, MQTT and DMP config together, then stores the login result.
    private fun syncExtraInfo(loginResponse: LoginResponse, password: String = ""): Single<SyncExtraInfo> {
        // The calls below are authorized with this session's token (OTP and web logins come here first).
        tokenManager.updateToken(loginResponse)
        // The zip below reads results by index, so this order is part of the contract: putting
        // syncMQTTConfig first would make the res[0] cast to UserProfile fail. The `!!` needs a
        // non-null token.
        val singles = arrayOf(
            syncProfile(),
            syncConsentStatus(),
            syncMQTTConfig(),
            syncDmpConfig(loginResponse.token!!)
        )

        // zip subscribes to all four calls, and one failure fails the whole Single, so
        // storeLoginResult and the identity cache are written only after every call has succeeded.
        return Single.zip(singles.toList()) { res ->
            val profile = res[0] as UserProfile
            // The cast needs the consent call to produce an ArrayList; the DMP result at index 3
            // is never read.
            val consent = res[1] as ArrayList<ConsentResponse>
            val mqtt = res[2] as MqttConfig

            userAuth.storeLoginResult(loginResponse)
            // Token and OTP logins reach this with the default password argument, and that value
            // is what gets cached.
            userAuth.cacheUserIdentity(
                CacheUser(profile.username, password)
            )

            SyncExtraInfo(profile, consent, mqtt)
        }
    }

    private fun syncDmpConfig(token: String): Single<Boolean> {
        // Without DMP support the step reports success at once, so the zip still receives four
        // results.
        if (!EnvironmentHelper.isSupportDMP()) return Single.just(true)
        // The user id comes from the token, not from the profile, because the profile call runs in
        // parallel.
        val doctorId = userAuth.detectUserId(token)

        // New repository instances are built on every sync, not injected.
        val remote =
            RemoteDmpRepository(context.applicationContext, userAuth, appRepository, cachedDmpPayloadDAO, userService, phoneLineService)
        val remoteRepo = RemotePatientScheduleRepository(userService)
        val dmpLoad =
            DMPVersionControl.loadDmpAndSetupNotification(
                context,
                sharedPref,
                remote,
                dmpUserRepository,
                localReminderRepo,
                doctorId,
                false
            )
        // defer keeps doFetchSchedule from running when the chain is built, so the schedule fetch
        // starts only after dmpLoad completes.
        val remoteTask = Completable.defer {
            PatientScheduleRemoteControl.doFetchSchedule(
                context,
                localReminderRepo,
                doctorId,
                remoteRepo,
                sharedPref,
                false
            )
        }

        // The two tasks run in sequence, and true is emitted only to fit the Single type that zip
        // needs.
        return dmpLoad
            .andThen(remoteTask)
            .toSingleDefault(true)
    }
}
