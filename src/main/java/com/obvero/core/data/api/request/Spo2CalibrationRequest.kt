package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for the SpO2-to-blood-pressure calibration model of one device.
 */
data class Spo2CalibrationRequest(
    @Expose @SerializedName("hwid") val hwid: String,
    @Expose @SerializedName("device_model") val deviceModel: String
)
