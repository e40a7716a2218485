/*
 * Backs the login screen: it validates the typed credentials into loginFormState, runs the login
 * call through LoginRepository and publishes the outcome in loginResult, and loads the company
 * domain list into companyDomainLiveData. Each form change through loginDataChanged first starts
 * the domain fetch if the list is empty. Both network calls subscribe on the io scheduler and
 * deliver on the main thread. Errors from either call are mapped by parseThrowable into
 * loginResult, and all subscriptions share one CompositeDisposable that is cleared in onCleared.
 */
package com.obvero.rpm.ui.user_login

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.response.CompanyDomain
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.NetworkConnectionInterceptor
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteAuthRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.UnknownHostException
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(
        private val remoteAuthRepository: RemoteAuthRepository,
        private val loginRepository: LoginRepository,
    ) : ViewModel() {

    val loginFormState = MutableLiveData<LoginFormState>()
    /**
     * Set before the fetch subscribes and reset in both the success and error callbacks, so
     * repeated form changes during a request in flight do not start a second one.
     */
    private var isFetchingDomain = false

    var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Starts as an empty list, so the first loginDataChanged call always attempts a fetch.
     */
    val companyDomainLiveData = MutableLiveData<List<CompanyDomain>>(arrayListOf())
    val loginResult: MutableLiveData<LoginResult> = MutableLiveData()

    private fun fetchDomainData(ctx: Context) {
        // Returning here leaves isFetchingDomain false, so a later form change retries once a
        // connection exists.
        if (!CoreDeviceHelper.hasConnection(ctx)) return
        if (isFetchingDomain) return

        isFetchingDomain = true
        disposables.add(remoteAuthRepository
                .companyDomainList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    isFetchingDomain = false
                    // postValue is used to publish the domain list; this callback runs on the
                    // main thread.
                    companyDomainLiveData.postValue(it)
                }, Consumer {
                    parseThrowable(it)
                    isFetchingDomain = false
                })
        )
    }

    fun login(username: String?, password: String?) {
        disposables.add(
                loginRepository
                    .login(username, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { dataResponse ->
                                loginResult.value = LoginResult(success = dataResponse)
                            },
                            { throwable ->
                                parseThrowable(throwable)
                            }
                    )
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * For example, an UnknownHostException gives LoginResult(error = R.string.no_internet), while
     * any other throwable passes its message through, which may be null.
     */
    private fun parseThrowable(throwable: Throwable) {
        if (throwable is NetworkConnectionInterceptor.NoConnectivityException
                || throwable is UnknownHostException) {
            loginResult.value = LoginResult(error = R.string.no_internet)
        } else {
            loginResult.value = LoginResult(message = throwable.message)
        }
    }

    fun loginDataChanged(ctx: Context, username: String?, password: String?) {
        // Fetch the company domain list while it is still missing or empty
        companyDomainLiveData.value?.let {
            if (it.isEmpty()) fetchDomainData(ctx)
        } ?: run {
            fetchDomainData(ctx)
        }

        when {
            // The branches are checked in order, so only the first failing field gets an error: a
            // bad username hides any password problem, and the invalid_username id is passed as
            // the first positional argument.
            !isUserNameValid(username) -> loginFormState.value = LoginFormState(
                R.string.invalid_username
            )
            !isPasswordValid(password) -> loginFormState.value = LoginFormState(
                passwordError = R.string.invalid_password
            )
            else -> loginFormState.value = LoginFormState(isDataValid = true)
        }
    }

    /**
     * With an "@" the whole string must match the email pattern, so "a@b" is tested as an address.
     * Otherwise any name is accepted if something remains after trimming spaces and control
     * characters, which are all chars up to ' '.
     */
    fun isUserNameValid(username: String?): Boolean {
        return if (username == null) {
            false
        } else if (username.contains("@")) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.trim { it <= ' ' }.isNotEmpty()
        }
    }

    // Password must be longer than 5 characters once trimmed
    private fun isPasswordValid(password: String?): Boolean {
        // For example, " 12345 " trims to 5 characters and fails, while "123456" passes.
        return password != null && password.trim { it <= ' ' }.length > 5
    }
}
