package com.obvero.core.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The time window (epoch ms, from and to) the measurements asked for were taken in.
 */
data class MeasureParam(
    @Expose @SerializedName("between") val between: List<Long>
) {
    override fun toString(): String = Gson().toJson(this)
}
