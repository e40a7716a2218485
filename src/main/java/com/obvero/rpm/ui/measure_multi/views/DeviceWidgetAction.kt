package com.obvero.rpm.ui.measure_multi.views

import com.obvero.core.data.local.db.entity.HealthDevice

/**
 * What a device's widget on the multi-measurement screen asks of the screen.
 */
interface DeviceWidgetAction {
    fun openTutorialPage(device: HealthDevice)
    fun disconnectToScanAgain(item: DeviceMeasuringItem)
}
