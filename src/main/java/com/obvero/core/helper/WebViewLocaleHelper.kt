package com.obvero.core.helper

import android.app.Activity
import android.webkit.WebView
import timber.log.Timber

/**
 * The first WebView of a process resets the app's locale to the system one. Creating (and
 * dropping) one before the app sets its own locale keeps the app's choice.
 */
class WebViewLocaleHelper(private val activity: Activity) {

    fun implementWorkaround() {
        if (done) return
        try {
            WebView(activity).destroy()
            done = true
        } catch (e: Exception) {
            Timber.w(e, "WebView is not available")
        }
    }

    companion object {
        @Volatile
        private var done = false
    }
}
