package com.obvero.rpm.ui.connect_ble

import com.obvero.core.data.model.ScanHealthDevice

/**
 * A device model offered when adding a device; scanDevice is set when the model was found by a
 * nearby scan.
 */
data class DeviceTypeModel(
    val model: String,
    val scanDevice: ScanHealthDevice? = null
)
