package com.obvero.rpm.ui.measure_spirometer

import com.obvero.core.devices.device_api.spirometer.MeasureDataType

/**
 * One spirometer value: a live flow sample during the blow (TRANSIENT, flow in L/min) or the
 * test's result (RESULT: FVC, FEV1, FEV6 in L, FEF25-75 in L/s, PEF in L/min).
 */
data class SpirometerData(
    val type: MeasureDataType,
    val flow: Float? = null,
    val fvc: Float? = null,
    val fev1: Float? = null,
    val fev6: Float? = null,
    val fef2575: Float? = null,
    val pef: Float? = null
)
