package com.obvero.rpm.devices.device_method

import android.app.Activity

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.ui.autopilot.AutoPilotIntentBuilder

object DeviceMethodHandler {
    /**
     * Opens the device's measuring screen for a method picked on the device page. The screen is
     * started by hand (no automatic measure) and submits what it measures.
     */
    @JvmStatic
    fun onHandlerDeviceMethod(deviceMethod: DeviceMethod, activity: Activity, device: HealthDevice) {
        if (!deviceMethod.handler) return
        val intent = AutoPilotIntentBuilder.create(activity, device, false, true)
        activity.startActivity(intent)
    }
}
