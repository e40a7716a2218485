/*
 * Shows the forgot-password steps in a container built in code, adding a navigation host for
 * nav_forgot_password only on first creation; the toolbar's up arrow steps back like the back key.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.obvero.rpm.R
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the forgot-password flow (nav_forgot_password: user name, code, new password). The
 * "user_name" extra pre-fills the first step.
 */
@AndroidEntryPoint(BaseActivity::class)
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The steps look the host up by R.id.nav_host_fragment.
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
        setTitle(R.string.forgot_password)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After a recreation the fragment manager restores the host and its back stack, so it is
        // added only the first time.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.nav_forgot_password)
            // As primary navigation fragment the host takes back presses, so back walks through
            // the steps before leaving.
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through the back dispatcher, so it returns to the previous step rather than
            // closing the activity.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
