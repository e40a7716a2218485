// Replaces com.just.agentweb.MiddlewareWebClientBase (library not served): one link of a chain of
// WebViewClients; each call it does not handle itself goes on to the next link (see AgentWeb).
// Only the calls the app's middlewares override are passed on.
package com.just.agentweb

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class MiddlewareWebClientBase : WebViewClient() {
    internal var next: WebViewClient? = null

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        next?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        next?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        next?.onReceivedError(view, request, error) ?: super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        next?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)
}
