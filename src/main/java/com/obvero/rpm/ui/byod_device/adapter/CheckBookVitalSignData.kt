package com.obvero.rpm.ui.byod_device.adapter

import com.obvero.omh.schema.advance.VitalSignRange

/**
 * One row of the vital-sign check list: a range the user keeps (isChecked) or the footer row
 * that offers to add more (isFooter).
 */
data class CheckBookVitalSignData(
    var isChecked: Boolean = false,
    val vitalSignsRange: VitalSignRange = VitalSignRange(),
    val isFooter: Boolean = false
) {
    companion object {
        fun createDummyFooterData() = CheckBookVitalSignData(isFooter = true)
    }
}
