package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped configuration holding a window_time integer and a list of CalibrationInfo entries,
 * each read from the JSON key of the same name.
 */
data class CalibrationSpo2Config(
    @Expose
    @SerializedName("window_time")
    val window_time: Int,
    @Expose
    @SerializedName("calibration_info")
    val calibration_info: ArrayList<CalibrationInfo>,

)
