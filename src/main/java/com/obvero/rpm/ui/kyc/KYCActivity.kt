/*
 * Hosts one web fragment that shows either the KYC flow or a password page, chosen by an int mode
 * extra. onCreate and onNewIntent both read the URL and mode extras and pass them to loadURL.
 * loadURL sets the title and may add a query to the URL. It then puts a fresh KYCFragment in the
 * fragment container in place of whatever was there.
 */
package com.obvero.rpm.ui.kyc

import android.content.Intent
import android.os.Bundle


import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityEmptyBinding
import com.obvero.rpm.ui.base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class KYCActivity : Hilt_KYCActivity() {

    lateinit var binding: ActivityEmptyBinding

    /**
     * Values for the OPEN_MODE extra. A missing extra counts as KYC, and an unknown number also
     * gets the KYC title with the URL left as it is.
     */
    object OpenMode {
        const val KYC = 0
        const val FORGOT_PASS = 1
        const val RESET_PASSWORD = 2
    }

    companion object {
        /**
         * Intent extra keys that callers must use exactly as written.
         */
        const val URL_KEY = "urk_key"
        const val OPEN_MODE = "open_mode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadURL(intent.getStringExtra(URL_KEY), intent.getIntExtra(OPEN_MODE, OpenMode.KYC))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadURL(intent.getStringExtra(URL_KEY), intent.getIntExtra(OPEN_MODE, OpenMode.KYC))
    }

    /**
     * Only FORGOT_PASS and RESET_PASSWORD pass the URL through StringHelper.appendQuery with
     * webviewMode=true, and only FORGOT_PASS shows the Up arrow. replace drops any earlier
     * fragment, so a new intent restarts the page.
     */
    private fun loadURL(initialUrl: String?, mode: Int) {
        var url = initialUrl
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val bundle = Bundle()
        when (mode) {
            OpenMode.KYC -> this.title = getString(R.string.kyc)
            OpenMode.FORGOT_PASS -> {
                this.title = getString(R.string.forgot_password)
                url = StringHelper.appendQuery(url, "webviewMode=true")
                enableBackButton()
            }
            OpenMode.RESET_PASSWORD -> {
                this.title = getString(R.string.reset_password)
                url = StringHelper.appendQuery(url, "webviewMode=true")
            }
            else -> {
                this.title = getString(R.string.kyc)
            }
        }
        // Argument key read by the web fragment
        bundle.putString("url_key", url)
        transaction.replace(R.id.fragment, KYCFragment.getInstance(bundle))
        transaction.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar Up arrow take the same path as a device back press.
        onBackPressedDispatcher.onBackPressed() // Device back-button event
        return true
    }

    private fun enableBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }
}
