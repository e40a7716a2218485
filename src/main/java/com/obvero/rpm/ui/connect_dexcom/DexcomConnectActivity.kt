/*
 * Activity that hosts the main navigation graph with its start destination switched to the Dexcom
 * connect screen, so that screen can be opened on its own outside the main flow.
 */
package com.obvero.rpm.ui.connect_dexcom

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.obvero.rpm.R
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the Dexcom connect page on its own: the main graph, started at the Dexcom destination.
 */
@AndroidEntryPoint(BaseActivity::class)
class DexcomConnectActivity : Hilt_DexcomConnectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on first creation only; after recreation the fragment manager restores the
        // host along with its graph.
        if (savedInstanceState == null) {
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .runOnCommit {
                    // The host's navController exists only once the transaction has run, so the
                    // graph is set in runOnCommit.
                    val navController = host.navController
                    val graph = navController.navInflater.inflate(R.navigation.main_nav_graph)
                    graph.setStartDestination(R.id.navigation_connect_dexcom)
                    navController.graph = graph
                }
                .commit()
        }
    }
}
