/*
 * Shows one screen full-screen inside this activity, under an action bar that carries a custom
 * toolbar view and an up arrow. onCreate first sets up the toolbar and title. Only on a first
 * launch does it ask createFragment for a new instance. It then hands that instance the whole
 * extras bundle and commits it into the content frame, tagged with the same name string. Callers
 * must put FRAGMENT_NAME, and optionally ACTIVITY_TITLE, into the intent. The toolbar's home
 * button goes through the back dispatcher, so back handling works the same as the system back key.
 */
package com.obvero.rpm.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.obvero.rpm.R
import com.obvero.rpm.ui.asset_webview.AssetWebViewFragment
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.obvero.rpm.ui.byod_device.view.AddBYODDeviceFragment
import com.obvero.rpm.ui.calib_holter.HolterCalibFragment
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2Fragment
import com.obvero.rpm.ui.calib_spo2.MeasureSPO2CalibFragment
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputFragment
import com.obvero.rpm.ui.device_preview.DevicePreviewFragment
import com.obvero.rpm.ui.device_settings.DeviceSettingsFragment
import com.obvero.rpm.ui.dmp.DmpSetupFragment
import com.obvero.rpm.ui.measure_bpm.MeasureBPMFragment
import com.obvero.rpm.ui.measure_ecg.MeasureECGFragment
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseFragment
import com.obvero.rpm.ui.measure_holter.MeasureHolterFragment
import com.obvero.rpm.ui.measure_pedometer.PedometerFragment
import com.obvero.rpm.ui.measure_scale.MeasureScaleFragment
import com.obvero.rpm.ui.measure_spirometer.SpirometerFragment
import com.obvero.rpm.ui.measure_spo2.view.MeasureSPO2Fragment
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureFragment
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatFragment
import com.obvero.rpm.ui.measure_watch.MeasureWatchFragment
import com.obvero.rpm.ui.peripheral_setting.PeripheralFragment
import com.obvero.rpm.ui.permissions.PermissionsFragment
import com.obvero.rpm.ui.profile_update.UpdateProfileFragment
import com.obvero.rpm.ui.reminder.views.ReminderCreateFragment
import com.obvero.rpm.ui.reminder.views.RemoteScheduleDetailFragment
import com.obvero.rpm.ui.reminder.views.SchedulerFragment
import com.obvero.rpm.ui.sync_bp_history.SyncBPMHistoryFragment
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment
import com.obvero.rpm.ui.sync_holter.SyncHolterFragment
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatFragment
import com.obvero.rpm.ui.user_login.WebpageFragment
import com.obvero.rpm.ui.watch_calibration.CalibrationFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts one secondary screen, chosen by the "fragment_name" extra. The intent's extras become the
 * fragment's arguments, and "activity_title", when given, becomes the title. An unknown name
 * closes the activity.
 */
@AndroidEntryPoint(BaseAuthActivity::class)
class FragmentFactoryActivity : Hilt_FragmentFactoryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpToolbar()
        // Without the title extra, the activity keeps its default title.
        intent.getStringExtra(ACTIVITY_TITLE)?.let { title = it }
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState != null) return
        // A missing FRAGMENT_NAME extra reaches createFragment as null, which matches no branch,
        // so that launch also ends in finish().
        val fragment = createFragment(intent.getStringExtra(FRAGMENT_NAME))
        if (fragment == null) {
            // finish() does not stop onCreate from running on, so the return right after it is
            // needed to skip the transaction.
            finish()
            return
        }
        // The arguments include FRAGMENT_NAME and ACTIVITY_TITLE along with the screen's own keys.
        // Each fragment reads only the keys it needs.
        fragment.arguments = intent.extras
        // Replacing into android.R.id.content puts the fragment straight into the activity's
        // content frame, so no layout is inflated here. The tag equals the name, so
        // findFragmentByTag with that name finds the fragment later.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, intent.getStringExtra(FRAGMENT_NAME))
            .commit()
    }

    private fun setUpToolbar() {
        supportActionBar?.apply {
            // Assigning displayOptions replaces every flag at once. The three flags together show
            // the title, the custom view and the up arrow.
            displayOptions = ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP
            setCustomView(R.layout.toolbar_autopilot)
            // Zero elevation drops the action bar's shadow.
            elevation = 0f
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts as back.
        if (item.itemId == android.R.id.home) {
            // Routing through the dispatcher lets back callbacks registered by the fragment run
            // first. When none is registered, the activity closes.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns a new instance for each call. Most branches compare against the fragment's CODE
     * constant, but some compare against a literal string, which callers must match exactly. A
     * when on a String compares with equals, and the first match wins.
     */
    private fun createFragment(name: String?): Fragment? {
        return when (name) {
            AssetWebViewFragment.CODE -> AssetWebViewFragment()
            WebpageFragment.CODE -> WebpageFragment()
            PermissionsFragment.CODE -> PermissionsFragment()
            PeripheralFragment.CODE -> PeripheralFragment()
            UpdateProfileFragment.CODE -> UpdateProfileFragment()
            DevicePreviewFragment.CODE -> DevicePreviewFragment()
            DeviceSettingsFragment.CODE -> DeviceSettingsFragment()
            AddBYODDeviceFragment.CODE -> AddBYODDeviceFragment()
            DmpSetupFragment.CODE -> DmpSetupFragment()
            SchedulerFragment.CODE -> SchedulerFragment()
            ReminderCreateFragment.CODE -> ReminderCreateFragment()
            RemoteScheduleDetailFragment.CODE -> RemoteScheduleDetailFragment()
            CalibrationFragment.CODE -> CalibrationFragment()
            MeasureSPO2CalibFragment.CODE -> MeasureSPO2CalibFragment()
            "CalibrationSPO2Fragment" -> CalibrationSPO2Fragment()
            "HolterCalibFragment" -> HolterCalibFragment()
            MeasureBPMFragment.CODE -> MeasureBPMFragment()
            MeasureSPO2Fragment.CODE -> MeasureSPO2Fragment()
            "MeasureBodyTemperatureFragment" -> MeasureBodyTemperatureFragment()
            "MeasureGlucoseFragment" -> MeasureGlucoseFragment()
            "MeasureScaleFragment" -> MeasureScaleFragment()
            "PedometerFragment" -> PedometerFragment()
            "MeasureWatchFragment" -> MeasureWatchFragment()
            "MeasureHolterFragment" -> MeasureHolterFragment()
            "MeasureECGFragment" -> MeasureECGFragment()
            "MeasureVBeatFragment" -> MeasureVBeatFragment()
            "SpirometerFragment" -> SpirometerFragment()
            "DeviceManualInputFragment" -> DeviceManualInputFragment()
            SyncBPMHistoryFragment.CODE -> SyncBPMHistoryFragment()
            SyncContureOneHistoryFragment.CODE -> SyncContureOneHistoryFragment()
            SyncForaIr20Fragment.CODE -> SyncForaIr20Fragment()
            SyncUniScaleFragment.CODE -> SyncUniScaleFragment()
            SyncE80Fragment.CODE -> SyncE80Fragment()
            SyncHolterFragment.CODE -> SyncHolterFragment()
            SyncVBeatFragment.CODE -> SyncVBeatFragment()
            else -> null
        }
    }

    companion object {
        /**
         * Keys of the intent extras that onCreate reads. Callers build the intent with these
         * constants.
         */
        const val FRAGMENT_NAME = "fragment_name"
        const val ACTIVITY_TITLE = "activity_title"
    }
}
