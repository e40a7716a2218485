package com.obvero.rpm.ui.autopilot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the autopilot screen (AutoPilotFragment), which scans for the user's devices and opens
 * each one's measuring screen in turn.
 */
@AndroidEntryPoint(BaseActivity::class)
class AutoPilotActivity : Hilt_AutoPilotActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AutoPilotFragment(), AutoPilotFragment::class.java.simpleName)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AutoPilotActivity::class.java))
        }
    }
}
