/*
 * Shows a single web page in a WebView hosted by FragmentFactoryActivity. openWebpage builds the
 * Intent whose extras name this fragment by CODE and carry the page URL and title. onCreateView
 * inflates the binding and configures the WebView, then onViewCreated reads the same keys from the
 * fragment arguments, loads the URL and sets the activity title. The binding must already be
 * inflated before onViewCreated uses it.
 */
package com.obvero.rpm.ui.user_login

import com.obvero.rpm.ui.base.BaseFragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.obvero.rpm.databinding.FragmentSingleWebpageBinding
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class WebpageFragment: Hilt_WebpageFragment() {
    private lateinit var binding: FragmentSingleWebpageBinding
    companion object{
        const val CODE = "WebpageFragment"

        const val PAGE_URL_KEY = "_page_url_key"
        const val PAGE_NAME_KEY = "_page_name_key"

        const val APP_LEGAL_DISCLAIMER_URL = "https://learn.company.example/lab-app-legal-disclaimer/"

        /**
         * The extras put CODE under "fragment_name" next to the title and URL. onViewCreated reads
         * the PAGE_NAME_KEY and PAGE_URL_KEY entries back from its arguments.
         */
        fun openWebpage(context: Context, url: String, name: String): Intent {
            val intent = Intent(context, FragmentFactoryActivity::class.java)
            val bundle = Bundle()
            bundle.putString("fragment_name", CODE)
            bundle.putString(PAGE_NAME_KEY, name)
            bundle.putString(PAGE_URL_KEY, url)

            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.tag(javaClass.name)
        binding = FragmentSingleWebpageBinding.inflate(inflater,container,false )
        initWebView()
        return binding.root
    }

    private fun initWebView(){
        val webSettings = binding.wvContent.settings
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true // NEEDED. If not enabled local storage does not work
        webSettings.allowContentAccess = true
        // Pages loaded from file URLs cannot reach other file or universal origins, even though
        // plain file and content access are switched on above.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.loadsImagesAutomatically = true
        webSettings.setSupportZoom(false)

        binding.wvContent.isVerticalScrollBarEnabled = false
        binding.wvContent.isHorizontalScrollBarEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var url: String? = null
        var title: String? = null
        arguments?.let { bundle->
            title = bundle.getString(PAGE_NAME_KEY)
            url = bundle.getString(PAGE_URL_KEY)
            // Both the URL and the title must be present in the arguments, because each !! throws
            // a NullPointerException otherwise. With no arguments at all, nothing is loaded and
            // the title stays unchanged.
            binding.wvContent.loadUrl(url!!)
            requireActivity().title = title!!
        }
    }
}
