/*
 * Gson-mapped calibration entry holding a name, a minimum length read from the key min_len, and a
 * unit.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CalibrationInfo(
    @SerializedName("name")
    @Expose
    val name: String,
    @SerializedName("min_len")
    @Expose
    val min_len: Int,
    @SerializedName("unit")
    @Expose
    val unit: String
)
