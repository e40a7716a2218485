/*
 * Holds the state of a multi-screen authentication flow, checks whether a screen's inputs are
 * complete, and requests an OTP from the login repository. Screens fill the shared
 * requestAuthScreensParams object, and onNext turns it into a payload. The request runs on the IO
 * scheduler, and its outcome comes back through single-shot events: a success response, an
 * ActivationErrorType with its message, or a network error. The params can be written to a JSON
 * string and read back between screens. getClinicName reads the provider list that a failed
 * request stored in those params.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.obvero.core.data.api.request.RequestAuthScreensParams
import com.obvero.core.data.api.request.RequestOtpPayload
import com.obvero.core.data.api.response.AdditionalProperties
import com.obvero.core.data.api.response.RequestOtpError
import com.obvero.core.data.api.response.RequestOtpResponse
import com.obvero.core.data.model.ApiError
import com.obvero.core.data.model.Resource
import com.obvero.core.helper.PhoneNumberUtils
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.user_login.LoginResult
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
open class AuthenticateViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val userAuth: UserAuth,
    var loginRepository: LoginRepository
) : ViewModel() {

    val mContext = WeakReference(context)

    /**
     * The context is read right after it is wrapped, while the weak reference still holds the
     * injected application context.
     */
    val validator = ValidateInputObservable(mContext.get()!!)
    var errorType = SingleLiveEvent<Pair<ActivationErrorType, String?>>()
    /**
     * Must be set to the number of fields the current screen needs. While it stays 0,
     * isInputValidEnable is true only when no status is true.
     */
    var numberValidateFieldRequire = 0
    val disposable = CompositeDisposable()

    var requestOtpSuccessResponse = SingleLiveEvent<RequestOtpResponse>()

    var requestAuthScreensParams = RequestAuthScreensParams()

    val loginResult = SingleLiveEvent<LoginResult>()
    val changePasswordCompleted = SingleLiveEvent<Boolean>()

    var apiError = SingleLiveEvent<ApiError>()
    var networkError = SingleLiveEvent<Throwable>()

    // Enabled once the number of valid fields equals the required count
    val isInputValidEnable: LiveData<Boolean> =
        validator.validateStatus.map { rsStatuses: Array<Boolean>? ->
            var result = false
            rsStatuses?.let {
                var trueCount = 0
                for (i in it) {
                    if (i) {
                        trueCount++
                    }
                }
                // Uses exact equality, so extra valid fields also disable the button. For example,
                // with 3 required and statuses [true, true, false], the count is 2 and the result
                // is false.
                if (numberValidateFieldRequire == trueCount) {
                    result = true
                }
            }
            result
        }

    val isSupportDisclaimerAgree: Boolean = EnvironmentHelper.isSupportDisclaimerAgree()

    /**
     * Same LiveData as isInputValidEnable, exposed under the name the Next action binds to.
     */
    val isNextEnable: LiveData<Boolean> = isInputValidEnable

    open fun onNext() {
        val phoneNumber = requestAuthScreensParams.phoneNumber
        // The phone number must be set before onNext is called, or the non-null assertion throws.
        val validE164 = PhoneNumberUtils.getE164PhoneNumber(phoneNumber!!)
        val password = requestAuthScreensParams.password
        val dob = requestAuthScreensParams.dob
        val username = requestAuthScreensParams.username
        val givenName = requestAuthScreensParams.givenName

        val surName = requestAuthScreensParams.surName
        val companyId = requestAuthScreensParams.companyId
        val activity = requestAuthScreensParams.activity

        val payload = RequestOtpPayload(
            validE164,
            dob,
            activity,
            username,
            givenName,
            surName,
            password,
            companyId
        )
        // The subscription is added to the composite so clearTask and onCleared can cancel an
        // in-flight request. Callbacks arrive off the main thread, which is why every result is
        // sent with postValue.
        disposable.add(
            loginRepository.requestOtpV2(payload).subscribeOn(Schedulers.io())
                .subscribe({
                    when (it) {
                        is Resource.Success -> {
                            val data = it.data as RequestOtpResponse
                            // Session id and expiry are stored in the shared params so they
                            // survive createRequestAuthScreensParams and restoreAuthScreensParams.
                            requestAuthScreensParams.sessionId = data.sessionId
                            requestAuthScreensParams.expireTime = data.expireTime
                            // A null resendTime keeps the value stored before.
                            data.resendTime?.let { time -> requestAuthScreensParams.resendTime = time }
                            requestOtpSuccessResponse.postValue(data)
                        }
                        is Resource.DataError -> {
                            val errorBody = it.errorBody
                            // A DataError without a body is reported as AuthN005 with no message.
                            if (errorBody != null) {
                                // The error body is cast to RequestOtpError to reach the company
                                // list.
                                val additionalProperties = (it.errorBody as RequestOtpError).additionalProperties
                                additionalProperties?.let { properties ->
                                    if (properties.companies != null) {
                                        // The properties are stored as a JSON string, so they
                                        // travel with the serialized params and getClinicName can
                                        // parse them later.
                                        requestAuthScreensParams.healthCareProviderList =
                                            Gson().toJson(properties, AdditionalProperties::class.java)
                                    }
                                }

                                // The server's type string is compared with each enum value. Any
                                // unmatched type is reported as AuthN005 with the server message.
                                when (errorBody.type) {
                                    ActivationErrorType.AuthN000.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN000,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN001.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN001,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN002.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN002,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN003.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN003,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN004.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN004,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    else -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN005,
                                                errorBody.message
                                            )
                                        )
                                    }
                                }
                            } else {
                                errorType.postValue(Pair(ActivationErrorType.AuthN005, null))
                            }
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }, {
                    // Any throwable from the stream, including a failed cast inside the success
                    // callback, ends up here.
                    networkError.postValue(it)
                })
        )
    }

    fun smsParser(smsString: String): String? {
        // The first alternative is empty, so the pattern matches the first six consecutive digits
        // anywhere in the text. For example, "Code 123456 ok" gives "123456", and "1234567" gives
        // "123456".
        val pattern = Pattern.compile("(|^)\\d{6}")
        val matcher = pattern.matcher(smsString)
        return if (matcher.find()) {
            (matcher.group(0))
        } else {
            null
        }
    }

    fun getDOB(): String {
        return validator.getDob()
    }

    fun createRequestAuthScreensParams(): String {
        // Serializes the whole params object, including the session and provider fields, so the
        // next screen can rebuild it.
        val ProductJsonString =
            Gson().toJson(requestAuthScreensParams, RequestAuthScreensParams::class.java)
        return ProductJsonString
    }

    fun restoreAuthScreensParams(rawData: String) {
        val item = Gson().fromJson(rawData, RequestAuthScreensParams::class.java)

        // Replaces the object wholesale, so any field missing from rawData becomes its Gson
        // default.
        requestAuthScreensParams = item
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending OTP request so it cannot post to observers after the ViewModel is
        // gone.
        clearTask()
    }

    fun getClinicName(): String? {
        Timber.i("get clinic name: s")

        // Gson returns null for a null JSON string, and that case falls through to an empty name.
        val additionalProperties = Gson().fromJson(
            (requestAuthScreensParams.healthCareProviderList),
            AdditionalProperties::class.java
        )
        additionalProperties ?: return ""
        additionalProperties.companies ?: return ""
        // With exactly one company, its name is returned whatever companyId holds. Otherwise the
        // name is looked up by companyId, so an empty list or a missing id gives "".
        if (additionalProperties.companies!!.size != 1) {
            val currentClinicItem =
                additionalProperties.companies!!.find { it.companyId == requestAuthScreensParams.companyId }
            return currentClinicItem?.displayName ?: ""
        } else {
            return additionalProperties.companies!![0].displayName
        }
    }

    fun clearTask() {
        // clear disposes the current subscriptions but leaves the composite usable, so onNext can
        // be called again afterwards.
        disposable.clear()
    }
}
