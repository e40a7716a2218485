/*
 * Runs the Dexcom OAuth flow inside an embedded WebView, then registers a Dexcom device once the
 * portal reports the newly linked account. onCreateView configures the WebView, installs a client
 * that watches redirects, and calls triggerAuthenticateFlow, which records the start time and
 * loads the portal login page. When the OAuth callback carrying a code appears, startIntervalCheck
 * swaps the WebView for a progress view and polls for connected accounts, keeping only Dexcom
 * accounts created after that start time. The first match becomes a device saved through the
 * repository. Failures and timeouts go to handleDexcomError, which shows an alert and pops back to
 * device management.
 */
package com.obvero.rpm.ui.connect_dexcom

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.Navigation
import com.obvero.core.helper.DisableHorizontalScroll
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.toThrowable
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.databinding.FragmentDexcomConnectBinding
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.base.BaseRemoteFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * A fragment used to connect to Dexcom
 * */
@AndroidEntryPoint(BaseRemoteFragment::class)
class DexcomConnectFragment : Hilt_DexcomConnectFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; the callbacks below dereference it with !!,
     * so they rely on running while the view exists.
     */
    private var binding: FragmentDexcomConnectBinding? = null
    @Inject lateinit var repository: HealthDeviceRepository

    private var spotsDialog: Dialog? = null
    /**
     * Captured by triggerAuthenticateFlow before the login page loads; the polling filter compares
     * account creation times against its epoch-millisecond value, so accounts linked before this
     * moment are ignored.
     */
    private var time: Date? = null
    private var tick = 0
    /**
     * Holds the polling subscription so onDestroyView can cancel it.
     */
    private val compositeDisposable = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDexcomConnectBinding.inflate(inflater, container, false)
        binding?.wvContent?.settings?.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
            allowFileAccess = false
            loadsImagesAutomatically = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            setSupportZoom(false)
        }
        binding?.wvContent?.isVerticalScrollBarEnabled = false
        binding?.wvContent?.isHorizontalScrollBarEnabled = false
        binding?.wvContent?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding?.wvContent?.setOnTouchListener(DisableHorizontalScroll())

        // The dialog stays up while portal pages load hidden and is dismissed in onPageFinished
        // once a non-portal page is shown.
        spotsDialog = CoreLoadingDialog.load(requireContext())
        binding?.wvContent?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                Timber.i("load: %s", request.url)
                // Returning true means the app handles this navigation, so the callback URL is
                // loaded explicitly after polling starts; the error callback shows the alert and
                // then returns false, letting the WebView load it normally.
                if (request.url.toString()
                    .startsWith("https://portal.example/oauth2/dexcom?code=")) {
                    startIntervalCheck()
                    view.loadUrl(request.url.toString())
                    return true
                } else if (request.url.toString()
                        .startsWith("https://portal.example/oauth2/dexcom?error=")) {
                    handleDexcomError(Throwable("Access denied"))
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Portal pages stay invisible, so the user only sees the external sign-in pages.
                // This is a plain prefix check, while the session check below parses the host
                // through isPortalPage.
                if (url.startsWith("https://portal.example")) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    spotsDialog!!.dismiss()

                }
                // small hack to make the username & password input field
                // fit the web view width
                val hackInputScript =
                    StringHelper.format("var style = document.createElement('style'); " +
                        "style.innerHTML = '%s'; document.head.appendChild(style);",
                        ".form-group input{width:200px !important;}")

                view.evaluateJavascript(hackInputScript, null)
                // execute javascript to check if current session token is valid
                if (isPortalPage(url)) {
                    // The script yields the stored session token, or nothing when storage is empty
                    // or the JSON fails to parse; evaluateJavascript passes that value back
                    // JSON-encoded, so the check looks for the token as a substring.
                    view.evaluateJavascript("try { (window.localStorage.getItem(\"session\") && JSON.parse(window.localStorage.getItem(\"session\")).token) } catch (e) {}") {
                        // view.url is checked again because the page may have navigated before the
                        // callback ran. A missing or different stored token loads the login script
                        // to sign the portal in.
                        if (!it.contains(userAuth.token!!) && isPortalPage(view.url)) {
                            val loginScript = userAuth.loginScript()
                            Timber.d("trigger login js")
                            view.loadUrl(loginScript)
                        }
                    }
                }
                super.onPageFinished(view, url)
            }
        }

        triggerAuthenticateFlow()
        return binding!!.root
    }

    /**
     * Start interval check, aka short polling, until connected account is available,
     * then add device using the connected account
     * */
    private fun startIntervalCheck(){
        binding!!.wvContent.visibility = View.INVISIBLE
        binding!!.vLoading.visibility = View.VISIBLE
        (binding!!.vLoading.drawable as Animatable).start()
        binding!!.tvStatus.visibility = View.VISIBLE
        binding!!.tvMessage.visibility = View.VISIBLE

        // The first emission comes after 5 seconds, and each emission triggers one
        // connected-account request.
        val disposable = Observable
            .interval(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext{
                // Each 5-second poll adds 12 to the shown status, capped at 100, so after three
                // polls it reads "36/100".
                tick = minOf(tick + 12, 100)
                binding!!.tvStatus.text = StringHelper.format("%d/100", tick)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                remoteAuthRepository
                    .getConnectedAccount()
                    .subscribeOn(Schedulers.io())
            }
            // A failed HTTP response ends the whole polling chain with an error instead of
            // retrying on the next tick. Each linked account of a response is checked in turn.
            .flatMap { Observable.fromIterable(it.data) }
            .filter{
                // An account passes only when all three conditions hold; if none passes within one
                // minute, the timeout below errors and the alert is shown.
                it.status == "connected"
                        && it.service == "dexcom"
                        // only accept accounts created after the authentication flow started
                        && it.createdAt > time!!.time
            }
            .timeout(1, TimeUnit.MINUTES)
            .firstOrError()
            .map {
                // Only the first matching account reaches this step, and its id together with the
                // current user id builds the device.
                HealthDeviceHelper.buildDexcomDevice(it.id, userAuth.userId())
            }
            .flatMap {
                repository.addNewDevice(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-successful response turns its error body into a throwable. Without an
                // error body, handleDexcomError receives null and returns without an alert, so the
                // loading view stays on screen.
                if (it.isSuccessful){
                    Toasty.success(requireContext(), getString(R.string.add_device_success)).show()
                        Navigation.findNavController(binding!!.root)
                            .popBackStack(R.id.navigation_device_management, false)
                } else {
                    handleDexcomError(it.errorBody()?.toThrowable())
                }
            }, { throwable ->
                handleDexcomError(throwable)
            })
        compositeDisposable.add(disposable)

    }

    /**
     * Show a connection error and return to device management
     * */
    private fun handleDexcomError(throwable: Throwable?){
        // A null throwable produces no log, no alert and no navigation.
        if (throwable == null)
            return
        Timber.e(throwable, "connect dexcom error")
        SimpleAlertDialog.error(requireActivity(), getString(R.string.connection_failed))
            .onDismiss {
                // Passing false keeps the device management destination itself on the back stack
                // and removes only the screens above it.
                Navigation.findNavController(binding!!.root)
                    .popBackStack(R.id.navigation_device_management, false)
            }
            .show()
    }

    private fun isPortalPage(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        // Requires an exact host match, so subdomains and plain http URLs return false.
        return uri.scheme == "https" && uri.host == "portal.example"
    }

    /**
     * Load the login page that redirects to the Dexcom OAuth flow
     * */
    private fun triggerAuthenticateFlow(){
        time = Calendar.getInstance().time
        // The redirect parameter sends the user to the portal's Dexcom OAuth route after login.
        binding!!.wvContent.loadUrl("https://portal.example/login?redirect=/oauth2/dexcom")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // prevents window leaks
        CoreLoadingDialog.dismiss(spotsDialog)
        // The WebView is destroyed before the binding is dropped, since the binding is the only
        // reference to it kept here.
        binding!!.wvContent.destroy()
        binding = null
        // clear() disposes the polling subscription but leaves the container usable if the view is
        // created again.
        compositeDisposable.clear()
    }

}
