// Replaces com.just.agentweb.AgentWeb (library not served): a WebView with JavaScript on, a chain
// of middleware clients, a URL loader, page objects exposed to JavaScript and JavaScript calls
// into the page; only the members the app calls.
package com.just.agentweb

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class AgentWeb(
    val webView: WebView,
    webClients: List<MiddlewareWebClientBase> = emptyList(),
    chromeClients: List<MiddlewareWebChromeBase> = emptyList(),
    lastWebClient: WebViewClient = WebViewClient(),
    lastChromeClient: WebChromeClient = WebChromeClient()
) {
    class UrlLoader internal constructor(private val webView: WebView) {
        fun loadUrl(url: String) = webView.loadUrl(url)
    }

    class JsInterfaceHolder internal constructor(private val webView: WebView) {
        /**
         * The object's @JavascriptInterface methods become window.<name>.<method> in the page.
         */
        fun addJavaObject(name: String, target: Any): JsInterfaceHolder = apply {
            webView.addJavascriptInterface(target, name)
        }
    }

    class JsAccessEntrace internal constructor(private val webView: WebView) {
        /**
         * Runs the script in the page, e.g. "login('a','b')"; the result is given to the callback.
         */
        fun callJs(js: String, callback: ((String?) -> Unit)? = null) {
            webView.post { webView.evaluateJavascript(js) { callback?.invoke(it) } }
        }
    }

    val urlLoader = UrlLoader(webView)
    val jsInterfaceHolder = JsInterfaceHolder(webView)
    val jsAccessEntrace = JsAccessEntrace(webView)

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Each middleware passes on to the one after it; the last one to the plain client.
        webClients.forEachIndexed { i, client -> client.next = webClients.getOrNull(i + 1) ?: lastWebClient }
        chromeClients.forEachIndexed { i, client -> client.next = chromeClients.getOrNull(i + 1) ?: lastChromeClient }
        webView.webViewClient = webClients.firstOrNull() ?: lastWebClient
        webView.webChromeClient = chromeClients.firstOrNull() ?: lastChromeClient
    }
}
