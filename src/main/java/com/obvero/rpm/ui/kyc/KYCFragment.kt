/*
 * Runs the KYC web page and takes a login token from it through a JavaScript bridge named android.
 * When the page calls storeToken, the work is posted through deliver, which calls startLoading and
 * then loadUserInformation. That logs in with the token on an IO thread. Back on the main thread
 * it either opens MainActivity and finishes the host activity or shows an error toast. Logins
 * still in progress are held in a CompositeDisposable that is cleared along with the view.
 */
package com.obvero.rpm.ui.kyc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Toast

import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.agent_webview.AgentWebFragment

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@AndroidEntryPoint(AgentWebFragment::class)
class KYCFragment : Hilt_KYCFragment() {
    @Inject
    lateinit var loginRepository: LoginRepository
    private val compositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes storeToken to the page's JavaScript
        mAgentWeb.jsInterfaceHolder.addJavaObject(
            "android",
            this
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops a login still in flight, so its callbacks cannot reach requireContext or
        // the activity after the view is gone. clear, unlike dispose, leaves the container usable
        // if the view is created again.
        compositeDisposable.clear()
    }

    @JavascriptInterface
    fun storeToken(token: String) {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // work is posted instead of run here. Any exception from startLoading or
        // loadUserInformation is caught and ignored.
        deliver.post {
            try {
                startLoading()
                loadUserInformation(token)
            } catch (ignore: Exception) {
            }
        }
    }

    private fun loadUserInformation(token: String) {
        if (token.isEmpty()) return
        // Single.just only starts the chain so that loginWithToken runs on the IO scheduler.
        // ignoreElement keeps just success or failure, and observeOn delivers both outcomes on the
        // main thread.
        val disposable: Disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .flatMap { loginRepository.loginWithToken(token) }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                finishKYC()
            }) {
                Toasty.error(requireContext(), "Token is invalid!", Toast.LENGTH_LONG).show()
            }
        compositeDisposable.add(disposable)
    }

    private fun finishKYC() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK is the only flag set, and the hosting activity is then finished so it does not
        // stay below MainActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, and the result is typed as the base
         * AgentWebFragment.
         */
        fun getInstance(bundle: Bundle?): AgentWebFragment {
            val fragment: AgentWebFragment = KYCFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
