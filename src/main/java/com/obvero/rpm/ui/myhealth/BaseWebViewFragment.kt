package com.obvero.rpm.ui.myhealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.obvero.rpm.R
import com.obvero.rpm.helper.MiddlewareChromeClient
import com.obvero.rpm.helper.MiddlewareWebViewClient
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import es.dmoral.toasty.Toasty
import java.lang.reflect.ParameterizedType
import timber.log.Timber

/**
 * A tab that shows a web portal in an [AgentWeb]. The layout of the binding type [B] holds the
 * WebView as R.id.wvContent; subclasses add their middleware clients, watch [isPageLoadedLive]
 * and say in [goHomeTab] where back (with no page history left) and a failed page lead.
 */
abstract class BaseWebViewFragment<B : ViewBinding> : BaseFragment() {

    private var _binding: B? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    val binding: B get() = _binding!!

    lateinit var mAgentWeb: AgentWeb

    private val pageLoadedLive = MutableLiveData<Pair<WebView, String>>()

    /** The WebView and the url of each page that finished loading. */
    fun isPageLoadedLive(): MutableLiveData<Pair<WebView, String>> = pageLoadedLive

    abstract fun goHomeTab()

    open fun getMiddlewareWebClient(): MiddlewareWebClientBase = MiddlewareWebViewClient()

    open fun getMiddlewareWebChrome(): MiddlewareWebChromeBase = MiddlewareChromeClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding(inflater, container)
        val webView: WebView = binding.root.findViewById(R.id.wvContent)
        mAgentWeb = AgentWeb(
            webView,
            listOf(getMiddlewareWebClient()),
            listOf(getMiddlewareWebChrome()),
            lastWebClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    Timber.w("web page error %d: %s", error.errorCode, error.description)
                    if (!isAdded) return
                    Toasty.error(requireContext(), R.string.no_internet).show()
                    goHomeTab()
                }
            }
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back walks the page history first and leaves the tab only at its first page.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mAgentWeb.webView.canGoBack()) mAgentWeb.webView.goBack() else goHomeTab()
            }
        })
    }

    /**
     * The script that signs the portal in with the app's session and user, both JSON objects.
     */
    fun buildLoginCmd(session: String, user: String): String =
        String.format("window.nativeLogin(%s,%s);", session, user)

    /** Shows the app's toolbar again once a page is on screen. */
    fun showHeader() {
        (activity as? BaseActivity)?.showActionBar()
    }

    override fun onDestroyView() {
        _binding?.let { mAgentWeb.webView.destroy() }
        super.onDestroyView()
        _binding = null
    }

    /**
     * Inflates [B] through its generated static inflate(LayoutInflater, ViewGroup, boolean), found
     * from the type argument the subclass (or its generated Hilt base) gives this class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B {
        var type: Class<*>? = javaClass
        while (type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                val arg = generic.actualTypeArguments.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }
                if (arg != null) {
                    val method = (arg as Class<*>).getMethod(
                        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                    )
                    return method.invoke(null, inflater, container, false) as B
                }
            }
            type = type.superclass
        }
        throw IllegalStateException("No ViewBinding type argument on ${javaClass.name}")
    }
}
