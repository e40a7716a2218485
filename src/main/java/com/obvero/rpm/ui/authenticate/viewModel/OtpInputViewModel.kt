/*
 * Validates a typed one-time code, sends it to one of four repository calls picked by
 * requestAuthScreensParams.activity, and counts failed verifications. Each call is subscribed on
 * the io scheduler and added to the inherited disposable. Outcomes go to LiveData: loginResult or
 * changePasswordCompleted on success, apiError or the max-error flag on a data error, and
 * networkError on a stream error. numberErrorOTPCount and remain together decide when submission
 * is locked. onNext clears the count.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.data.api.request.ActivityType
import com.obvero.core.data.api.request.VerifyOtpRequest
import com.obvero.core.data.model.ApiError
import com.obvero.core.data.model.Resource
import com.obvero.core.data.api.response.ResponseLoginOtp
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.user_login.LoginResult
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
open class OtpInputViewModel @Inject constructor(
    @ApplicationContext context: Context, userAuth: UserAuth, loginRepository: LoginRepository
) : AuthenticateViewModel(context, userAuth, loginRepository) {

    /**
     * Failed verifications since the last onNext. Only onError raises it, so only DataError
     * responses count and stream errors leave it unchanged.
     */
    var numberErrorOTPCount: Int = 0
    /**
     * The lock needs remain above zero. With remain at 0 the count can pass MAX_INPUT_OTP and
     * every error still goes to apiError.
     */
    var remain: Int = 0

    //live data: events update ui
    var isOtpSubmitEnable = MutableLiveData(false)
    val isMaxSubmitError = MutableLiveData(false)
    val numberErrorOTPCountLiveData = MutableLiveData(0)

    /**
     * Defaults that are kept until setupTime copies the values from requestAuthScreensParams.
     */
    var expireTime = 180
    var resendTime = 30

    /**
     * Call this only after requestAuthScreensParams is filled, or it copies whatever those fields
     * hold at that moment.
     */
    fun setupTime() {
        expireTime = requestAuthScreensParams.expireTime
        resendTime = requestAuthScreensParams.resendTime
    }

    /**
     * Submit is enabled only for non-blank input of exactly six characters. For example, "12345"
     * disables it and "123456" enables it. postValue lets this run on any thread.
     */
    fun userInputChanged(otpInput: String) {
        if (otpInput.isBlank()) {
            // Otp not filled
            isOtpSubmitEnable.postValue(false)
            return
        }
        // Only the length is checked, so six characters that are not digits also pass.
        if (otpInput.length != 6) {
            // Otp not valid
            isOtpSubmitEnable.postValue(false)
            return
        }
        isOtpSubmitEnable.postValue(true)
    }

    /**
     * Clears the failure count before moving on, so the next step starts from zero.
     */
    override fun onNext() {
        numberErrorOTPCount = 0
        super.onNext()
    }

    /**
     * After three failures with remain above zero, submission is blocked here and no request is
     * sent.
     */
    fun verifyOtp(otp: String) {
        //check number error
        if (numberErrorOTPCount >= MAX_INPUT_OTP && remain > 0) {
            isMaxSubmitError.postValue(true)
            isOtpSubmitEnable.postValue(false)
            return
        }

        // The sessionId!! assertion throws NullPointerException if no session id has been set.
        val verifyPayload = VerifyOtpRequest(
            requestAuthScreensParams.sessionId!!,
            otp,
            requestAuthScreensParams.password
        )
        // Any other activity type sends nothing, so no result LiveData is updated.
        when (requestAuthScreensParams.activity) {
            ActivityType.AUTHENTICATE -> {
                handleAuthenticateSubmit(verifyPayload)
            }

            ActivityType.ACTIVATE -> {
                handleActivateSubmit(verifyPayload)
            }

            ActivityType.SET_PASSWORD -> {
                handleSetPasswordSubmit(verifyPayload)
            }

            ActivityType.CHANGE_PASSWORD -> {
                handleChangePasswordSubmit(verifyPayload)
            }

            else -> {}
        }
    }

    /**
     * A success here posts changePasswordCompleted rather than loginResult. Without observeOn the
     * callbacks run on an io thread, which is why they use postValue.
     */
    private fun handleChangePasswordSubmit(verifyPayload: VerifyOtpRequest) {
        disposable.add(loginRepository.changePasswordByOTP(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it) {
                    is Resource.Success -> {
                        changePasswordCompleted.postValue(true)
                    }

                    is Resource.DataError -> {
                        onError(it.errorBody)
                    }

                    is Resource.Loading -> {}
                }
            }, {
                networkError.postValue(it)
            })
        )
    }

    private fun handleSetPasswordSubmit(verifyPayload: VerifyOtpRequest) {
        disposable.add(loginRepository.setPasswordAndLogin(verifyPayload).subscribeOn(Schedulers.io())
            .subscribe({
                when (it) {
                    is Resource.Success -> {
                        // The data is cast to ResponseLoginOtp before it is wrapped in a
                        // LoginResult for the screen.
                        loginResult.postValue(LoginResult(it.data as ResponseLoginOtp))
                    }

                    is Resource.DataError -> {
                        onError(it.errorBody)
                    }

                    is Resource.Loading -> {
                    }
                }
            }, {
                networkError.postValue(it)
            })
        )
    }

    private fun handleActivateSubmit(verifyPayload: VerifyOtpRequest) {
        disposable.add(loginRepository.activateAccountAndLoginOTP(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it) {
                    is Resource.Success -> {
                        loginResult.postValue(LoginResult(it.data as ResponseLoginOtp))
                    }
                    is Resource.DataError -> {
                        onError(it.errorBody)
                    }
                    is Resource.Loading -> {
                    }
                }

            }, {
                networkError.postValue(it)
            })
        )
    }

    private fun handleAuthenticateSubmit(verifyPayload: VerifyOtpRequest) {
        disposable.add(
            loginRepository.verifyAndLoginOTP(verifyPayload).subscribeOn(Schedulers.io())
                .subscribe({
                    when (it) {
                        is Resource.Success -> {
                            loginResult.postValue(LoginResult(it.data as ResponseLoginOtp))
                        }
                        is Resource.DataError -> {
                            onError(it.errorBody)
                        }
                        is Resource.Loading -> {
                        }
                    }
                }, {
                    networkError.postValue(it)
                })
        )
    }

    /**
     * The count is posted before the check. For example, a third failure with remain 1 gives 3 ≥
     * 3, so the screen locks. The same failure with remain 0 posts err to apiError instead.
     */
    fun onError(err: ApiError?) {
        numberErrorOTPCount++
        numberErrorOTPCountLiveData.postValue(numberErrorOTPCount)
        if (numberErrorOTPCount >= MAX_INPUT_OTP && remain > 0) {
            isMaxSubmitError.postValue(true)
            isOtpSubmitEnable.postValue(false)
        } else {
            isMaxSubmitError.postValue(false)
            apiError.postValue(err)
        }
    }

    companion object {
        /**
         * The number of failed verifications that locks submission while remain is above zero.
         */
        const val MAX_INPUT_OTP = 3
    }
}
