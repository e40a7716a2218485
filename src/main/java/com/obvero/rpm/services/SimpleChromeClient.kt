/*
 * Serves as a WebView client that reports page-load state through the event objects given at
 * construction and replaces some failed loads with a bundled error page. onReceivedError reads the
 * error description text and acts only on three network error names. onPageFinished posts loading
 * false and loaded true and makes the view visible. HTTP errors and any other errors are only
 * logged and passed to the superclass.
 */
package com.obvero.rpm.services

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.helper.SimpleAlertDialog
import timber.log.Timber

/**
 * A simple extends of WebViewClientCompat.
 */
class SimpleChromeClient(
    private val loadingEvent: SingleLiveEvent<Boolean>,
    private val loadedEvent: SingleLiveEvent<Boolean>,
    private val hasNetworkTimeoutRequest: MutableLiveData<Boolean>? = null
) : WebViewClientCompat() {

    /**
     * The branch is chosen by a substring match on the description. If the description feature is
     * not supported, nothing runs except the superclass call.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
            val err = error.description
            val url = request.url
            Timber.i("onReceivedError err=$err url=$url")

            // A host lookup failure passes only the description to the error page: no code, no
            // dialog and no timeout flag.
            if (error.description.toString().contains("ERR_NAME_NOT_RESOLVED")) {
                // A failed host lookup shows the local error page.
                view.loadUrl("file:///android_asset/custom_wv_error.html?errorDescription=${error.description}")
            } else if (error.description.toString()
                    .contains("ERR_INTERNET_DISCONNECTED")
            ) {
                // The dialog is built on the WebView's own context.
                val ctx = view.context
                showInternetDisconnectedDialog(ctx)

                // The error code goes into the query only when the platform reports that feature;
                // otherwise only the description is passed.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
                    view.loadUrl("file:///android_asset/custom_wv_error.html?errorCode=${error.errorCode}&errorDescription=${error.description}")
                } else {
                    view.loadUrl("file:///android_asset/custom_wv_error.html?errorDescription=${error.description}")
                }
            } else if (error.description.toString()
                    .contains("ERR_CONNECTION_TIMED_OUT")
            ) {
                // The timeout flag is optional, so when it is null the timeout is not reported,
                // though the error page still loads. postValue allows this call from any thread.
                hasNetworkTimeoutRequest?.postValue(true)

                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
                    view.loadUrl("file:///android_asset/custom_wv_error.html?errorCode=${error.errorCode}&errorDescription=${error.description}")
                } else {
                    view.loadUrl("file:///android_asset/custom_wv_error.html?errorDescription=${error.description}")
                }
            }
        }

        // Runs for every error, after any error page has started loading.
        super.onReceivedError(view, request, error)
    }

    /**
     * The positive button opens the wireless settings screen; the negative button only closes the
     * dialog.
     */
    private fun showInternetDisconnectedDialog(context: Context) {
        SimpleAlertDialog.warning(
            context,
            context.getString(R.string.internet_connection_required)
        )
            .setPositiveButton(
                context.resources.getString(R.string.go_settings)
            ) { dialog, _ ->
                dialog.dismiss()
                context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            .setNegativeButton(context.resources.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        Timber.i("onReceivedHttpError err=${errorResponse.reasonPhrase}")
        super.onReceivedHttpError(view, request, errorResponse)
    }


    /**
     * Also runs when the local error page finishes loading, so loadedEvent becomes true after a
     * failed load as well.
     */
    override fun onPageFinished(view: WebView, url: String) {
        Timber.i("onPageFinished url=$url")
        loadingEvent.postValue(false)
        loadedEvent.postValue(true)
        // The view becomes visible only here, once a page has finished.
        view.visibility = View.VISIBLE
        super.onPageFinished(view, url)
    }
}
