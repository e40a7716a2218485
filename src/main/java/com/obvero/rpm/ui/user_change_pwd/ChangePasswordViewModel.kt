/*
 * Validates the change-password form and sends the change. Each validate function returns a
 * message string for its field, or null when it passes. changePassword runs the request on the io
 * scheduler and reports through three SingleLiveEvent fields: loading around the request,
 * changeSuccess after a 200, and error for any other status or a failed call.
 */
package com.obvero.rpm.ui.user_change_pwd

import android.content.Context
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.request.PasswordChangeRequest
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Changes the signed-in user's password, proven by the current one (PUT v1/change-password).
 */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteAuthEndpoint: RemoteAuthEndpoint,
    private val userAuth: UserAuth,
) : ViewModel() {

    /**
     * Posted true when the request is subscribed and false when it ends, whether it succeeded or
     * failed.
     */
    val loading = SingleLiveEvent<Boolean>()
    val changeSuccess = SingleLiveEvent<Boolean>()
    val error = SingleLiveEvent<Throwable>()

    private val disposables = CompositeDisposable()

    /** The message for the current password field, null when it is filled in. */
    fun validateCurrentPassword(value: String): String? =
        if (value.isEmpty()) context.getString(R.string.settings_update_empty_info) else null

    /** The new password must have at least [MIN_PASSWORD_LENGTH] characters. */
    fun validateNewPassword(value: String): String? = when {
        // Emptiness is checked first, so an empty value gets the empty-field message; "abc" (3 <
        // 6) gets invalid_password and "abcdef" passes.
        value.isEmpty() -> context.getString(R.string.settings_update_empty_info)
        value.length < MIN_PASSWORD_LENGTH -> context.getString(R.string.invalid_password)
        else -> null
    }

    fun validateConfirmPassword(newPassword: String, confirm: String): String? = when {
        confirm.isEmpty() -> context.getString(R.string.settings_update_empty_info)
        // Exact comparison: "secret1" against "Secret1" fails.
        confirm != newPassword -> context.getString(R.string.re_password_not_correct)
        else -> null
    }

    /**
     * Sends the change. A status other than 200 fails with the server's message; on success the
     * cached login password follows the new one.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        // The request runs on the io scheduler, so results are posted with postValue; doFinally
        // clears loading after both success and error.
        disposables.add(
            remoteAuthEndpoint.updateUserPassword(PasswordChangeRequest(currentPassword, newPassword))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe({
                    // Only status 200 counts as success; any other code, 204 included, becomes an
                    // error carrying the message ErrorHandler parses from the error body.
                    if (it.code() != 200) {
                        error.postValue(Throwable(ErrorHandler.parse(it.errorBody()).message))
                    } else {
                        // Updated before changeSuccess is posted, so the cached login password
                        // already matches when the screen reacts.
                        userAuth.updateCachePassword(newPassword)
                        changeSuccess.postValue(true)
                    }
                }, {
                    // Transport or conversion failures reach error unchanged.
                    error.postValue(it)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes a request still running when the ViewModel is cleared.
        disposables.clear()
    }

    companion object {
        /**
         * Shortest new password validateNewPassword accepts.
         */
        const val MIN_PASSWORD_LENGTH = 6
    }
}
