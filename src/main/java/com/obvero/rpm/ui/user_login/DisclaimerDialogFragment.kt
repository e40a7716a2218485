/*
 * Shows a full-screen dialog with a web page of disclaimer text, and lets the user agree only
 * after scrolling near its end. The WebView client posts page-start and page-finish flags into the
 * view model's LiveData, and the fragment observes these to start and stop a loading animation.
 * The agree checkbox appears once the bottom is reached, and checking it enables Continue.
 * Continue and Cancel each dismiss the dialog and then run the matching constructor callback. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.user_login

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.webkit.WebViewClientCompat
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDisclaimerDialogBinding
import com.obvero.rpm.widgets.CustomWebView
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(DialogFragment::class)
class DisclaimerDialogFragment(
    val onAccepted: () -> Unit = {},
    val onCancel: () -> Unit = {}
) : Hilt_DisclaimerDialogFragment() {

    private var _binding: FragmentDisclaimerDialogBinding? = null
    // Throws if read before onCreateView or after onDestroyView clears _binding.
    private val binding: FragmentDisclaimerDialogBinding get() = _binding!!

    val viewModel: DisclaimerDialogViewModel by viewModels()

    companion object {
        const val TAG = "DisclaimerDialogFragment"
        const val APP_LEGAL_DISCLAIMER_URL = "https://help.clinic.example/app-legal-disclaimer/"

        fun newInstance(
            onDisclaimerAgree: () -> Unit,
            onDisclaimerNotAgree: () -> Unit
        ): DisclaimerDialogFragment {
            // The callbacks map by position: the agree callback becomes onAccepted and the
            // not-agree callback becomes onCancel.
            return DisclaimerDialogFragment(onDisclaimerAgree, onDisclaimerNotAgree)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.tag(DisclaimerDialogFragment::class.java.name)
        _binding = FragmentDisclaimerDialogBinding.inflate(inflater, container, false)

        // Must run after the binding is inflated, because initWebView reads every view through
        // binding.
        initWebView()

        viewModel.isPageFinishedLive.observe(viewLifecycleOwner) {
            // Only true acts here; a false value leaves the animation as it is.
            if (it) {
                binding.animLoading.visibility = View.GONE
                (binding.animLoading.drawable as Animatable).stop()
            }
        }

        viewModel.isPageStarted.observe(viewLifecycleOwner) {
            if (it) {
                binding.animLoading.visibility = View.VISIBLE
                (binding.animLoading.drawable as Animatable).start()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.isPageFinishedLive.removeObservers(viewLifecycleOwner)
        viewModel.isPageStarted.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    private fun initWebView() {
        binding.wv.settings.apply {
            loadWithOverviewMode = true
            // Serves a cached copy when one exists, even a stale one, and goes to the network only
            // otherwise.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.wv.webViewClient = MyWebViewClient()
        binding.wv.isVerticalScrollBarEnabled = true
        binding.wv.setOnBottomReachedListener(object : CustomWebView.OnBottomReachedListener {
            override fun onBottomReached(v: View) {
                // Nothing hides the checkbox again, so it stays shown once the bottom has been
                // reported.
                binding.cbAgree.visibility = View.VISIBLE
            }
        }, 50)
        binding.cbAgree.setOnClickListener {
            // This runs on every click, so unchecking the box disables Continue again.
            binding.btnContinue.isEnabled = binding.cbAgree.isChecked
        }
        binding.wv.loadUrl(APP_LEGAL_DISCLAIMER_URL)
        binding.btnContinue.setOnClickListener {
            // The dialog is dismissed before the callback runs, in both buttons.
            dismiss()
            onAccepted()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
            onCancel()
        }
    }


    override fun onStart() {
        super.onStart()
        // The dialog's window is available by onStart; MATCH_PARENT makes it fill the screen in
        // both directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    inner class MyWebViewClient : WebViewClientCompat() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // postValue delivers on the main thread, whichever thread the client callback runs on.
            viewModel.isPageFinishedLive.postValue(true)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            viewModel.isPageStarted.postValue(true)
        }
    }
}
