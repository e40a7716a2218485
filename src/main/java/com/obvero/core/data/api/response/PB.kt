package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One blood-pressure reading of an SpO2 calibration: systolic, diastolic (mmHg) and its time. */
data class PB(
    @Expose @SerializedName("sys") val sys: Int,
    @Expose @SerializedName("dia") val dia: Int,
    @Expose @SerializedName("time") val time: Long
)
