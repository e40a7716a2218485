package com.obvero.rpm.ui.autopilot

import android.content.Context
import android.content.Intent
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.DeviceConstants.Types
import com.obvero.rpm.ui.activity.FragmentFactoryActivity

/**
 * Builds the intent that opens a device's measuring screen in FragmentFactoryActivity. The screen
 * comes from the device's type (and, for holters, its model).
 */
object AutoPilotIntentBuilder {

    /**
     * isAutoMeasure: the screen starts measuring by itself and closes with its result when the
     * measurement ends (autopilot). shouldSubmit: what is measured is published; false means the
     * caller submits it (as the DMP flow does).
     */
    @JvmStatic
    fun create(context: Context, device: HealthDevice, isAutoMeasure: Boolean, shouldSubmit: Boolean): Intent {
        val (fragmentName, measureType) = measureScreen(device)
        return Intent(context, FragmentFactoryActivity::class.java).apply {
            putExtra(FragmentFactoryActivity.FRAGMENT_NAME, fragmentName)
            putExtra("measure_type", measureType)
            putExtra("device_id", device.hwid)
            putExtra("auto_start", isAutoMeasure)
            putExtra("auto_finish", isAutoMeasure)
            putExtra("is_from_dmp_feature", !shouldSubmit)
        }
    }

    /** The fragment name and the measure_type code of the device's measuring screen. */
    @JvmStatic
    fun measureScreen(device: HealthDevice): Pair<String, Int> {
        val type = device.type ?: device.model?.let { Models.getDeviceType(it) }
        return when (type) {
            Types.BPM -> "MeasureBPMFragment" to 2
            Types.SPO2 -> "MeasureSPO2Fragment" to 3
            Types.THERMO -> "MeasureBodyTemperatureFragment" to 4
            Types.SCALE -> "MeasureScaleFragment" to 5
            Types.PHYSICAL_GLUCOSE -> "MeasureGlucoseFragment" to 6
            Types.PEDOMETER -> "PedometerFragment" to 11
            Types.BAND -> "MeasureWatchFragment" to 0
            Types.HOLTER -> (if (device.model == Models.HOLTA) "MeasureHolterFragment" else "MeasureVBeatFragment") to 0
            Types.SPIROMETER -> "SpirometerFragment" to 0
            else -> "DeviceManualInputFragment" to 0
        }
    }
}
