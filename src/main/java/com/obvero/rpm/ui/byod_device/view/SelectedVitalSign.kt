package com.obvero.rpm.ui.byod_device.view

import com.obvero.omh.schema.advance.VitalSignRange

/**
 * Receives the vital sign picked in [SelectVitalSignDialog].
 */
interface SelectedVitalSign {
    fun onSelected(vitalSignRange: VitalSignRange)
}
