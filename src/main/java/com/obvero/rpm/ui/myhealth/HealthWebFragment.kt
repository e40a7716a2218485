/*
 * Hosts the health portal in an embedded web view and keeps the page's stored session in step with
 * the app's login. Each resume loads the portal, and each finished page is posted to an observer
 * that sets a localStorage flag and reads the stored token. If the token doesn't match, it hides
 * the page and sends a login command; once it matches, it shows the page. While consent is
 * pending, the chrome client marks consent signed on reaching a query URL at the portal root.
 */
package com.obvero.rpm.ui.myhealth

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentHealthWebContentBinding
import com.obvero.rpm.helper.MiddlewareChromeClient
import com.obvero.rpm.helper.MiddlewareWebViewClient
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import dagger.hilt.android.AndroidEntryPoint
import java.util.Objects
import kotlin.text.startsWith
import timber.log.Timber

@AndroidEntryPoint(BaseWebViewFragment::class)
class HealthWebFragment : Hilt_HealthWebFragment<FragmentHealthWebContentBinding>() {

    override fun goHomeTab() = safeNavigate(findNavController(), R.id.action_myhealth_to_homeFragment)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reloads the portal from its root.
        mAgentWeb.urlLoader.loadUrl("https://myhealth.portal.example")
    }

    override fun getMiddlewareWebChrome(): MiddlewareWebChromeBase {
        return object : MiddlewareChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (userAuth.isConsentPending()) {
                    // Progress fires several times per load, so this can be called repeatedly
                    // while consent stays pending.
                    if (view.url?.startsWith("https://myhealth.portal.example/?") == true) {
                        Timber.i("setIsConsentSigned active: %s", view.url)
                        userAuth.setIsConsentSigned(true)
                    }
                }
            }
        }
    }

    override fun getMiddlewareWebClient(): MiddlewareWebClientBase {
        return object : MiddlewareWebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // postValue hands the pair to the main thread; if several loads finish before
                // dispatch, only the last pair reaches the observer.
                isPageLoadedLive().postValue(Pair(view, url))
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Only main-frame errors other than ERROR_UNKNOWN reach the base handler.
                if (!request.isForMainFrame || error.errorCode == WebViewClient.ERROR_UNKNOWN) return
                super.onReceivedError(view, request, error)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes this fragment to page scripts under the name android.
        mAgentWeb.jsInterfaceHolder.addJavaObject("android",this)

        isPageLoadedLive().observe(viewLifecycleOwner) {

            // ── Activar webviewMode ANTES de verificar la sesión ──────────────
            // Se ejecuta siempre que la página carga.
            it.first.evaluateJavascript(
                "window.localStorage.setItem('webviewMode','1');",
                null
            )

            // The callback gets the result JSON-encoded, such as a quoted token or null, so the
            // contains check at the next line matches the token inside its quotes.
            it.first.evaluateJavascript(
                "try { (window.localStorage.getItem(\"session\") && JSON.parse(window.localStorage.getItem(\"session\")).token) } catch (e) {}"
            ) { res ->
                if (!res.contains(userAuth.token!!)) {
                    // requireNonNull throws if either value is missing, ending the callback before
                    // the loading state is shown.
                    val session = Objects.requireNonNull(userAuth.userSession()).toString()
                    val user = Objects.requireNonNull(userAuth.user()).toString()

                    // Mostrar Loading mientras se autentica
                    binding.wvContent.visibility = View.GONE
                    binding.animLoading.visibility = View.VISIBLE
                    (binding.animLoading.drawable as Animatable).start()

                    Timber.i("quickCall nativeLogin")
                    // Nothing waits for login to finish; the web view stays hidden until a later
                    // finished load finds the token.
                    val command = buildLoginCmd(session, user)
                    mAgentWeb.jsAccessEntrace.callJs(command)
                } else {
                    // Skips re-toggling when the page is already shown, so repeated loads don't
                    // restart the animation state.
                    if (binding.wvContent.visibility == View.VISIBLE) return@evaluateJavascript
                    // Mostrar WebView y ocultar Loading
                    binding.wvContent.visibility = View.VISIBLE
                    (binding.animLoading.drawable as Animatable).stop()
                    binding.animLoading.visibility = View.GONE
                }
            }

            // evaluateJavascript is asynchronous, so the header is shown before either token
            // branch has run.
            showHeader()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPageLoadedLive().removeObservers(this)
    }

}
