package com.obvero.rpm.devices.device_method

import android.app.Activity
import android.content.Intent

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.autopilot.AutoPilotIntentBuilder
import com.obvero.rpm.ui.sync_bp_history.SyncBPMHistoryFragment
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment
import com.obvero.rpm.ui.sync_holter.SyncHolterFragment
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatFragment

object DeviceMethodHandler {
    /** The screen of each method that has one of its own: the history-sync screens, manual input and the band's ECG. */
    private val screens = mapOf(
        DeviceMethod.BLOOD_PRESSURE_SYNC to SyncBPMHistoryFragment.CODE,
        DeviceMethod.BODY_TEMPERATURE_SYNC to SyncForaIr20Fragment.CODE,
        DeviceMethod.UNI_SCALE_SYNC to SyncUniScaleFragment.CODE,
        DeviceMethod.CONTURE_ONE_SYNC to SyncContureOneHistoryFragment.CODE,
        DeviceMethod.E80_SYNC to SyncE80Fragment.CODE,
        DeviceMethod.SYNC_VITOM to SyncHolterFragment.CODE,
        DeviceMethod.SYNC_VBEAT to SyncVBeatFragment.CODE,
        DeviceMethod.MANUAL_INPUT to "DeviceManualInputFragment",
        DeviceMethod.HCV_ECG to "MeasureECGFragment",
    )

    /**
     * Opens the screen of a method picked on the device page: its own screen (history sync, manual
     * input), else the device's measuring screen, started by hand (no automatic measure) and
     * submitting what it measures.
     */
    @JvmStatic
    fun onHandlerDeviceMethod(deviceMethod: DeviceMethod, activity: Activity, device: HealthDevice) {
        if (!deviceMethod.handler) return
        val intent = screens[deviceMethod]?.let {
            Intent(activity, FragmentFactoryActivity::class.java)
                .putExtra(FragmentFactoryActivity.FRAGMENT_NAME, it)
                .putExtra("device_id", device.hwid)
        } ?: AutoPilotIntentBuilder.create(activity, device, false, true)
        activity.startActivity(intent)
    }
}
