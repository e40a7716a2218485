/*
 * Exposes a nullable string-resource error for the user name field and forwards forgot-password
 * requests to the remote auth repository, with subscription moved onto the IO scheduler. Callers
 * subscribe to the returned Observable and choose the thread they observe on.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.data.api.response.ForgotPasswordResponse
import com.obvero.rpm.data.repository.RemoteAuthRepository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(protected var remoteAuthRepository: RemoteAuthRepository) :
    ViewModel() {

    /**
     * Holds a string resource id, or null when there is no error.
     */
    var userNameError = MutableLiveData<Int?>()

    /**
     *
     * @param msg : Error message id on the resource
     */
    fun setUserNameError(@StringRes msg: Int) {
        this.userNameError.value = msg
    }



    fun forgotPassword(
        userName: String,
        emailOrPhone: String?
    ): Observable<ForgotPasswordResponse> {
       return remoteAuthRepository.forgotPassword(userName,emailOrPhone).subscribeOn(Schedulers.io())
    }
}
