package com.obvero.rpm.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * A disabled home-screen entry. Enabling it for a moment makes the system forget the preferred
 * launcher, so the next HOME intent shows the launcher chooser; it is disabled again right after.
 * If it is ever started it only closes.
 */
class FakeLauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        private fun homeIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)

        /** True when the HOME intent resolves to this app, i.e. it is the default launcher. */
        fun isMyLauncherDefault(context: Context): Boolean {
            val resolved = context.packageManager.resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY)
            return resolved?.activityInfo?.packageName == context.packageName
        }

        /** Clears the preferred launcher and opens the chooser of home apps. */
        fun resetPreferredLauncherAndOpenChooser(context: Context) {
            val packageManager = context.packageManager
            val fakeLauncher = ComponentName(context, FakeLauncherActivity::class.java)
            packageManager.setComponentEnabledSetting(
                fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            )
            context.startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            packageManager.setComponentEnabledSetting(
                fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP
            )
        }
    }
}
