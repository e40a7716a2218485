package com.obvero.rpm.ui.agent_webview

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvero.rpm.databinding.FragmentWebviewBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.just.agentweb.AgentWeb
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the web page named by the "url_key" argument in an [AgentWeb]. Subclasses add their
 * JavaScript objects through [mAgentWeb] and post back to the main thread through [deliver].
 */
@AndroidEntryPoint(BaseFragment::class)
open class AgentWebFragment : Hilt_AgentWebFragment() {

    lateinit var mAgentWeb: AgentWeb

    /** Main-thread handler; JavaScript calls arrive on a WebView thread. */
    val deliver = Handler(Looper.getMainLooper())

    private var _binding: FragmentWebviewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        mAgentWeb = AgentWeb(_binding!!.wvContent, lastWebClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                stopLoading()
            }
        })
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(URL_KEY)
        if (!url.isNullOrEmpty()) {
            // Posted, so a subclass's onViewCreated adds its JavaScript objects before the load.
            deliver.post { mAgentWeb.urlLoader.loadUrl(url) }
        }
    }

    /** Shows the progress indicator, e.g. while a page or a request triggered by it runs. */
    fun startLoading() {
        _binding?.pgbLoading?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        _binding?.pgbLoading?.visibility = View.GONE
    }

    override fun onDestroyView() {
        deliver.removeCallbacksAndMessages(null)
        _binding?.wvContent?.destroy()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val URL_KEY = "url_key"
    }
}
