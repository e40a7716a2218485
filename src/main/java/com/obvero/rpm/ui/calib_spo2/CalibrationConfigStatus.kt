package com.obvero.rpm.ui.calib_spo2

import com.obvero.core.data.api.response.CalibrationSpo2Config

/**
 * The answer to a calibration-config request: the config on success, the error otherwise.
 */
data class CalibrationConfigStatus(
    val status: Boolean,
    val throwable: Throwable?,
    val config: CalibrationSpo2Config?
)
