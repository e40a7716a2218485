/*
 * Dialog that loads a hardware model's tutorial page into a WebView. Create it with newInstance,
 * because the model is read back from the fragment arguments.
 */
package com.obvero.rpm.ui.connect_ble

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvero.rpm.R
import com.obvero.rpm.devices.hardware.HardwareMapper
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the tutorial page of a device model (the hardware's tutorial address) in a dialog.
 */
@AndroidEntryPoint(DialogFragment::class)
class GuideLineDialogFragment : Hilt_GuideLineDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val webView = WebView(requireContext())
        // Cached content is used when present, even if expired, and the network only otherwise.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        // An unknown model or an empty tutorial address leaves the WebView blank, but the dialog
        // still opens.
        HardwareMapper.get(requireArguments().getString(ARG_MODEL))?.tutorial
            ?.takeIf { it.isNotEmpty() }
            ?.let { webView.loadUrl(it) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.tutorial)
            .setView(webView)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private const val ARG_MODEL = "model"

        /**
         * The model goes into the arguments so it survives recreation of the dialog.
         */
        fun newInstance(model: String?) = GuideLineDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_MODEL, model) }
        }
    }
}
