package com.obvero.rpm.ui.device_manual_input.adapter

/**
 * The row layouts of ManualInputVitalSignAdapter.
 */
enum class ViewHolderType(val value: Int) {
    COMMON_VIEW_HOLDER(0),
    BLOOD_PRESSURE_VIEW_HOLDER(1),
    PEAK_FLOW_VIEW_HOLDER(2)
}
