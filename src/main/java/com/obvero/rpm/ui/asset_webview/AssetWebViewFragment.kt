/*
 * Shows a web page in a WebView, taking the URL and the screen title from the hosting activity's
 * intent extras "asset_url" and "activity_title". onCreateView inflates the binding, configures
 * the WebView and sets a SimpleChromeClient as its web view client, handing it the two
 * loading-state events. onViewCreated then reads the URL and leaves the screen if it is null or
 * empty; otherwise it sets the title, starts the load and shows the progress bar and status text
 * while the loading event is true. The binding is usable only between onCreateView and
 * onDestroyView, where the WebView is destroyed and the binding cleared.
 */
package com.obvero.rpm.ui.asset_webview

import com.obvero.rpm.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.databinding.FragmentWebviewBinding
import com.obvero.rpm.services.SimpleChromeClient
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class AssetWebViewFragment : Hilt_AssetWebViewFragment() {

    private var _binding: FragmentWebviewBinding? = null
    /**
     * Non-null accessor for _binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Both events start false, and the web view client receives these same instances.
     */
    private val wvLoadingEvent = SingleLiveEvent(false)
    private val wvLoadedEvent = SingleLiveEvent(false)

    companion object {
        const val CODE = "AssetWebViewFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentWebviewBinding.inflate(LayoutInflater.from(requireContext()), container, false)

        with(binding.wvContent.settings) {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setSupportZoom(false)
            userAgentString = "Android WebView"
        }
        binding.wvContent.webViewClient = SimpleChromeClient(wvLoadingEvent, wvLoadedEvent)
        binding.wvContent.isHorizontalScrollBarEnabled = false
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = requireActivity().intent.getStringExtra("asset_url")
        // A missing or empty URL closes the screen through back dispatch, and the return skips the
        // rest of the setup.
        if (url.isNullOrEmpty()) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }
        val title = requireActivity().intent.getStringExtra("activity_title")
        requireActivity().title = title
        loadPage(url)
        // True shows the progress bar and status text; false hides them with GONE, so they take no
        // layout space.
        wvLoadingEvent.observe(viewLifecycleOwner) { isLoading ->
            binding.pgbLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.tvWebViewStatus.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        wvLoadedEvent.observe(viewLifecycleOwner) { }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding is still set, because it cannot be reached
        // once _binding is null.
        binding.wvContent.destroy()
        _binding = null
        wvLoadingEvent.removeObservers(viewLifecycleOwner)
        wvLoadedEvent.removeObservers(viewLifecycleOwner)
    }
    private fun loadPage(url: String) {
        Timber.i("loadPage: %s", url)
        // The flags are set before loadUrl, so the loading UI is requested before the page starts.
        wvLoadingEvent.postValue(true)
        wvLoadedEvent.postValue(false)
        binding.wvContent.loadUrl(url)
    }
}
