/*
 * Reads and updates the session's token and credentials through UserAuth, and merges concurrent
 * token refreshes into one network call. The first refreshToken caller sets the atomic flag,
 * creates a new BehaviorSubject and starts the request on the io scheduler. Callers that arrive
 * while the flag is set skip the request and subscribe to that same subject. On success, the new
 * credential is stored before the token is emitted.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.request.RefreshTokenRequest
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.model.LoginCredential
import com.obvero.core.helper.DLog
import com.obvero.rpm.data.api.PublicApiEndpoint
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TokenManager @Inject constructor(val userAuth: UserAuth, val service: PublicApiEndpoint) {

    /**
     * True while a refresh request is in flight; doFinally resets it whether the request succeeds
     * or fails.
     */
    private var tokenRefreshing: AtomicBoolean = AtomicBoolean(false)
    /**
     * Shared result channel for the current refresh; a subject that has already failed repeats the
     * error to later subscribers.
     */
    private var refreshTokenPublisher: BehaviorSubject<String>? = null

    val loginTime: Long
        get() = userAuth.loginTime

    /**
     * Serializing callers stops a waiting caller from reading the subject before the first caller
     * has assigned it.
     */
    @Synchronized
    fun refreshToken(accessToken: String, refreshToken: String): Single<String> {
        if (tokenRefreshing.compareAndSet(false, true)) {
            DLog.ic("VUDEV", "--> call refresh")
            refreshTokenPublisher = BehaviorSubject.create()
            service.refreshToken(
                RefreshTokenRequest(refreshToken),
                getAuthorization(accessToken)
            ).subscribeOn(Schedulers.io())
                .doFinally {
                    tokenRefreshing.set(false)
                }
                .subscribe { response, t ->
                    if (t != null) {
                        refreshTokenPublisher!!.onError(t)
                    } else if (response != null && response.token != null) {
                        // Blocks the io subscribe thread until the new credential is stored, so
                        // waiters only get a token once it has been persisted.
                        updateLoginCredential(response.toLoginInfo()).blockingAwait()
                        refreshTokenPublisher!!.onNext(response.token!!)
                        refreshTokenPublisher!!.onComplete()
                    } else {
                        // A response without a token is reported as an error, so waiters do not
                        // hang.
                        refreshTokenPublisher!!.onError(Throwable("can not refresh token"))
                    }
                }
        } else {
            DLog.ic("VUDEV", "--> wait for result ")
        }
        // Every caller, whether it started the refresh or waited, gets the first token or the
        // error from the shared subject.
        return refreshTokenPublisher!!.subscribeOn(Schedulers.io()).firstOrError()
    }

    private fun updateLoginCredential(loginInfo: LoginCredential): Completable {
        return userAuth.updateLoginCredential(loginInfo)
    }


    val token: String
        get() = userAuth.token

    val loginInfo: LoginCredential?
        get() = userAuth.getLoginCredential()

    val isUserLogin: Boolean
        get() = userAuth.isUserLogin()

    fun getHashedToken(): String {
        return userAuth.hashedToken
    }

    fun updateToken(login: LoginResponse) {
        userAuth.storeLoginResult(login)
    }

    fun clearToken() {
        userAuth.logout()
    }

    companion object {
        const val TAG = "TokenManager"

        fun getAuthorization(accessToken: String): String {
            // For example, "abc" becomes "Bearer abc".
            return "Bearer $accessToken"
        }
    }
}
