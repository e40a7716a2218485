/*
 * A Hilt view model drives an advanced login form. It validates the typed username and password
 * into a form state that enables the next button, loads a cached identity, fetches the company
 * domain list and runs the login call. Every RxJava subscription is added to one
 * CompositeDisposable, which clearTask and onCleared empty. Results reach the UI through LiveData
 * posted from background threads, and login failures go to a single-event stream.
 */
package com.obvero.rpm.ui.user_login.advanced

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.obvero.core.data.api.request.RequestAuthScreensParams
import com.obvero.core.data.api.response.CompanyDomain
import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.model.CacheUser
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteAuthRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable
import com.obvero.rpm.ui.user_login.LoginFormState
import com.obvero.rpm.ui.user_login.LoginResult

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class LoginAdvancedViewModel @Inject constructor(@ApplicationContext context: Context,
                                                 val userAuth: UserAuth,
                                                 val remoteAuthRepository: RemoteAuthRepository,
                                                 val userEndpoint: RemoteAuthEndpoint,
                                                    var loginRepository: LoginRepository) : ViewModel() {


    /**
     * The validator below dereferences this with !! during construction, while the constructor
     * parameter still holds the context strongly.
     */
    val mContext: WeakReference<Context> = WeakReference(context)
    /**
     * A single-event stream, so each login failure is delivered once rather than replayed to a new
     * observer.
     */
    val loginError = SingleLiveEvent<Throwable>()

    val disposable = CompositeDisposable()
    val validator: ValidateInputObservable = ValidateInputObservable(mContext.get()!!)
    var requestAuthScreensParams: RequestAuthScreensParams = RequestAuthScreensParams()

    private val loginFormState = MutableLiveData<LoginFormState>()
    val loginResult = MutableLiveData<LoginResult>()
    var userAndPassCache: MutableLiveData<CacheUser> = MutableLiveData()

    val companyDomainLiveData = MutableLiveData<List<CompanyDomain>>(ArrayList())
    /**
     * Set on subscribe and reset in doFinally, so a failed or disposed request also releases it.
     */
    private val isFetchingDomain = AtomicBoolean(false)

    val isSupportDisclaimerAgree = EnvironmentHelper.isSupportDisclaimerAgree()

    /**
     * Both this and isNextEnable are derived LiveData, so they only emit while something observes
     * them.
     */
    private val isInputValidEnable = loginFormState.map { it.isDataValid }

    val isNextEnable = isInputValidEnable


    private fun fetchDomainData(c: Context) {
        // An offline skip leaves the list empty, so a later loginDataChanged call tries again.
        if (!CoreDeviceHelper.hasConnection(c)) {
            return
        }
        if (isFetchingDomain.get()) {
            return
        }
        val disposable: Disposable = remoteAuthRepository.companyDomainList
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isFetchingDomain.set(true) }
                .doFinally { isFetchingDomain.set(false) }
                .subscribe(
                        { companyDomainLiveData.postValue(it) },
                        { throwable: Throwable -> Timber.e(throwable) })
        this.disposable.add(disposable)
    }



    fun loadCachedIdentity() {
        // Reads the cached identity off the main thread; if the callable returns null, RxJava
        // signals an error, which is only logged.
        val disposable: Disposable = Single.fromCallable { userAuth.cacheUserIdentity }
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        { userAndPass: CacheUser -> userAndPassCache.postValue(userAndPass) },
                        { throwable: Throwable -> Timber.e(throwable) })
        disposable.let { this.disposable.add(it) }
    }

    fun loginDataChanged(context: Context, username: String?, password: String?) {
        // The initial value is an empty ArrayList, so the first keystroke starts a fetch. A null
        // value is treated the same way as an empty list.
        val count = companyDomainLiveData.value
        if (count != null) {
            if (count.isEmpty()) {
                fetchDomainData(context)
            }
        } else {
            fetchDomainData(context)
        }

        // The username is checked first, so only one error shows at a time. LoginFormState(true)
        // is posted only when both checks pass.
        if (!isUserNameValid(username)) {
            loginFormState.postValue(LoginFormState(R.string.invalid_username, null))
        } else if (!isPasswordValid(password)) {
            loginFormState.postValue(LoginFormState(null, R.string.invalid_password))
        } else {
            loginFormState.postValue(LoginFormState(true))
        }
    }

    fun login(username: String?, password: String?) {
        val disposable: Disposable = loginRepository.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataResponse: LoginResponse ->  loginResult.postValue(LoginResult(dataResponse)) }) { throwable: Throwable ->
                    Timber.e(throwable, "login failed!")
                    // The failure is delivered through loginError, and loginResult is not updated.
                    loginError.postValue(throwable)
                }
        this.disposable.add(disposable)
    }

    // A name containing '@' must be a valid e-mail address; otherwise it must not be blank
    private fun isUserNameValid(username: String?): Boolean {
        return if (username == null) {
            false
        } else if (username.contains("@")) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            // The trim predicate strips spaces and control characters from both ends, so a name of
            // only whitespace fails.
            username.trim { it <= ' ' }.isNotEmpty()
        }
    }

    private fun isPasswordValid(password: String?): Boolean {
        // Inner spaces still count toward the length. For example, "  abc12 " trims to "abc12",
        // which has length 5 and is rejected, while "abc 12" has length 6 and passes.
        return (password != null) && (password.trim { it <= ' ' }.length > 5)
    }

    fun clearTask() {
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // calls can add new ones.
        disposable.clear()
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

}
