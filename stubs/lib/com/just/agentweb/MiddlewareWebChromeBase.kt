// Replaces com.just.agentweb.MiddlewareWebChromeBase (library not served): one link of a chain of
// WebChromeClients; each call it does not handle itself goes on to the next link (see AgentWeb).
package com.just.agentweb

import android.webkit.WebChromeClient
import android.webkit.WebView

open class MiddlewareWebChromeBase : WebChromeClient() {
    internal var next: WebChromeClient? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        next?.onProgressChanged(view, newProgress) ?: super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        next?.onReceivedTitle(view, title) ?: super.onReceivedTitle(view, title)
    }
}
