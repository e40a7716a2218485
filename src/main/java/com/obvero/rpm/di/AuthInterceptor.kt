/*
 * OkHttp interceptor that adds auth headers to each outgoing request and posts a logout event when
 * the server answers 401. It prefers the stored login credentials and refreshes an expired access
 * token synchronously through TokenManager. When no credentials are stored it falls back to the
 * bare token.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.core.data.model.LoginCredential
import com.obvero.core.helper.DLog
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.repository.TokenManager

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class AuthInterceptor @Inject constructor(
    val context: Context,
    private val manager: TokenManager
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder().method(request.method, request.body)
        val loginInfo: LoginCredential? = manager.loginInfo
        if (loginInfo != null) {
            // refreshToken runs on this network thread and may block on the refresh call before
            // the header is added.
            newRequest.addHeader(
                "Authorization",
                TokenManager.getAuthorization(accessToken = refreshToken(loginInfo))
            )
        } else if (manager.token != null) {
            newRequest.addHeader(
                "Authorization", TokenManager.getAuthorization(accessToken = manager.token!!)
            )
        }
        // login-time is sent only for positive values, so 0 or a negative value adds no header.
        if (manager.loginTime > 0) {
            newRequest.addHeader("login-time", manager.loginTime.toString())
        }
        val response = chain.proceed(newRequest.build())
        if (response.code == 401) {
            // The 401 response is still returned to the caller; the event only tells subscribers
            // to log out.
            EventBus.getDefault().post(LogOutEvent())
        }
        return response
    }

    private fun refreshToken(cred: LoginCredential): String {
        val now = System.currentTimeMillis()
        // A null or 0 expiry counts as never expiring. An expiry at or after now counts as still
        // valid: with expiry 1000 and now 999 the current token is kept.
        if (cred.accessTokenExpireAt == null ||
            cred.accessTokenExpireAt == 0L ||
            cred.accessTokenExpireAt!! >= now
        ) {
            return cred.token ?: ""
        }
        if (cred.refreshToken == null) {
            DLog.wc(TAG, "Can't refresh token reason=refreshToken is null")
            return cred.token ?: ""
        }
        DLog.i(TAG, "refresh expired access token")
        return try {
            manager.refreshToken(cred.token!!, cred.refreshToken!!)
                .blockingGet()
        } catch (e: Exception) {
            // A failed refresh falls back to the current token, so the request still goes out.
            DLog.wc(TAG, "Can't refresh token reason=${e.message}")
            return cred.token ?: ""
        }
    }

    companion object {
        private const val TAG = "TokenManager"
    }

}
