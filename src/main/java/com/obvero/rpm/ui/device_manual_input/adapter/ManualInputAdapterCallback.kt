package com.obvero.rpm.ui.device_manual_input.adapter

import com.obvero.core.data.model.MeasureDataResultManualInputModel

/**
 * Told each time a row's input changes: the row's vital sign key and what it now holds.
 */
interface ManualInputAdapterCallback {
    fun responseData(vitalSign: Int, data: MeasureDataResultManualInputModel)
}
