/*
 * Shows a tutorial web page in a WebView, with a progress bar while each page loads. onViewCreated
 * sets the screen title from the title argument, hides the help button through BaseActivity and
 * observes TutorialViewModel.pageToOpen. Each posted url and token pair is loaded, with a Bearer
 * Authorization header when a token exists. The page is requested from the ViewModel, with the
 * TutorialArg read from the arguments, on a first creation or when the ViewModel has nothing to
 * show yet.
 */
package com.obvero.rpm.ui.tutorial

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.databinding.FragmentWebviewBinding
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the tutorial page named by the "destination_tag" argument (a [TutorialArg]); the
 * "tutorial_title_tag" argument is the title of the screen the help was asked for.
 */
@AndroidEntryPoint(BaseFragment::class)
class TutorialFragment : Hilt_TutorialFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentWebviewBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the fragment, so pageToOpen outlives a recreated view and onViewCreated can skip a
     * second request.
     */
    private val vm: TutorialViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        // A WebView starts with JavaScript and DOM storage both off, so they are switched on
        // before any page loads.
        binding.wvContent.settings.javaScriptEnabled = true
        binding.wvContent.settings.domStorageEnabled = true
        binding.wvContent.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Uses _binding rather than binding: a page event may arrive after onDestroyView
                // has cleared it, and binding would then throw.
                _binding?.pgbLoading?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                _binding?.pgbLoading?.visibility = View.GONE
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleTag = arguments?.getCharSequence(TITLE_TAG)
        // With a title argument of "Settings" the title reads the tutorial string followed by ":
        // Settings"; a null or blank argument leaves the tutorial string alone.
        requireActivity().title = if (titleTag.isNullOrBlank()) getString(R.string.tutorial)
        else "${getString(R.string.tutorial)}: $titleTag"
        // No help button on the help page itself.
        (activity as? BaseActivity)?.showTutorial(false, null)

        // LiveData gives its last pair to a new observer, so a recreated WebView loads the page
        // again without a new request.
        vm.pageToOpen.observe(viewLifecycleOwner) { (url, token) ->
            binding.tvWebViewStatus.text = url
            if (token == null) binding.wvContent.loadUrl(url)
            else binding.wvContent.loadUrl(url, mapOf("Authorization" to "Bearer $token"))
        }
        // A restored view whose ViewModel already holds a pair skips the request; in every other
        // case open runs.
        if (savedInstanceState == null || vm.pageToOpen.value == null) vm.open(tutorialArg())
    }

    private fun tutorialArg(): TutorialArg? {
        val args = arguments ?: return null
        // API 33 and up use the typed getSerializable; older versions use the untyped call with a
        // safe cast, so a value of another type gives null, which getTutorialUrl turns into the
        // base tutorial url.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(DESTINATION_TAG, TutorialArg::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(DESTINATION_TAG) as? TutorialArg
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding still reaches it, before the binding is
        // cleared.
        _binding?.wvContent?.destroy()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val DESTINATION_TAG = "destination_tag"
        const val TITLE_TAG = "tutorial_title_tag"
    }
}
