package com.obvero.rpm.ui.dmp

import android.content.Intent
import android.os.Bundle
import com.obvero.rpm.databinding.ActivityDmpBinding
import com.obvero.rpm.ui.base.BaseAuthActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the DMP graph (nav_dmp): programme list, local web pages and the device list. Its extras
 * ("_open_special_dmp", "notification_extra") are read by DmpListFragment.
 */
@AndroidEntryPoint(BaseAuthActivity::class)
class DmpActivity : Hilt_DmpActivity() {

    private lateinit var binding: ActivityDmpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmpBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * A reminder notification reuses a running DmpActivity (CLEAR_TOP | SINGLE_TOP); its extras
     * become the activity's intent so the list opens the reminded programme.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
