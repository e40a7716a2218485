/*
 * Turns failures into text for the user and into error models. getMessage maps a throwable to a
 * localized string by its type and, for Retrofit HTTP errors, by status code. parseServerError
 * replaces an HTTP exception with a BaseServerException read from its JSON error body. The two
 * parse overloads read an error body into ApiError and fall back to a default ApiError when the
 * body is missing or unreadable. The object keeps no state, so its calls can be made in any order.
 */
package com.obvero.core.helper

import android.content.Context
import android.text.TextUtils
import com.obvero.core.R
import com.obvero.core.data.model.ApiError
import com.obvero.core.exceptions.BaseServerException
import com.obvero.core.exceptions.InternalServerException
import com.obvero.core.exceptions.NoPermissionAccountException
import com.obvero.core.exceptions.NoSignalException
import com.obvero.core.exceptions.RegisterDeviceFailException
import com.obvero.core.exceptions.ble.BleError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.Objects
import okhttp3.ResponseBody
import retrofit2.HttpException
import timber.log.Timber

object ErrorHandler {

    /**
     * Branches are checked top to bottom and the first matching type wins. Types not listed fall
     * back to the throwable's own message, or to defaultMessage when that message is null.
     */
    fun getMessage(context: Context, throwable: Throwable?, defaultMessage: Int): String {
        Timber.tag("ErrorHandler").i(throwable, "Is get message for end user")
        return if (throwable == null) {
            context.getString(defaultMessage)
        } else when (throwable) {
            is NetworkConnectionInterceptor.NoConnectivityException -> context.getString(R.string.could_not_connect_server)
            is UnknownHostException -> context.getString(R.string.no_internet)
            is HttpException -> {
                // Example: 503 falls in 501..599 and gives internal_server_error, the same text as
                // 500. Codes such as 409 or 302 reach the else branch.
                when (throwable.code()) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> context.getString(R.string.server_error_400)
                    HttpURLConnection.HTTP_UNAUTHORIZED -> context.getString(R.string.server_error_401)
                    HttpURLConnection.HTTP_FORBIDDEN -> context.getString(R.string.server_error_403)
                    HttpURLConnection.HTTP_NOT_FOUND -> context.getString(R.string.server_error_404)
                    500 -> context.getString(R.string.internal_server_error)
                    in HttpURLConnection.HTTP_NOT_IMPLEMENTED..599 -> context.getString(R.string.internal_server_error)
                    else -> throwable.message ?: context.getString(defaultMessage)
                }
            }
            is BleDisconnectedException -> context.getString(R.string.unexpected_error)
            is NoSignalException -> context.getString(R.string.no_signal_detected)
            is RegisterDeviceFailException -> context.getString(R.string.register_device_failed)
            is BleError -> context.getString(defaultMessage)
            is InternalServerException -> context.getString(R.string.internal_server_error)
            is NoPermissionAccountException -> context.getString(R.string.no_permission_account_error)
            else -> throwable.message ?: context.getString(defaultMessage)
        }
    }

    @JvmStatic
    fun parseServerError(t: Throwable?): Throwable? {
        if (t == null) return null
        return if (t is HttpException) {
            // Calling string() on the error body consumes it, so it cannot be read again from this
            // response. A null response or body throws a NullPointerException here or at the !!
            // below, and neither catch handles it.
            val errorBody = Objects.requireNonNull(t.response())?.errorBody()
            val gson = Gson()
            val adapter = gson.getAdapter(BaseServerException::class.java)
            // A body that cannot be read, or is not valid JSON, leaves the original HttpException
            // as the result.
            return try {
                adapter.fromJson(errorBody!!.string())
            } catch (e: IOException) {
                t
            } catch (e: JsonParseException) {
                t
            }
        } else {
            t
        }
    }

    /**
     * Null or empty text, and any exception from Gson, give a default ApiError instead of
     * throwing.
     */
    fun parse(errorBody: String?) = if (TextUtils.isEmpty(
            errorBody
        )
    ) ApiError() else try {
        GsonProvider.get().fromJson(errorBody, ApiError::class.java)
    } catch (e: Exception) {
        ApiError()
    }

    /**
     * Reads the body as text and passes it to the String overload; a failure while reading also
     * gives a default ApiError.
     */
    fun parse(errorBody: ResponseBody?) =
        if (errorBody == null) ApiError() else try {
            parse(errorBody.string())
        } catch (e: Exception) {
            ApiError()
        }
}
