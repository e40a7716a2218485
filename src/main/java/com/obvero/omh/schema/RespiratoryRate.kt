/*
 * Carries one respiratory rate reading, required, and an optional time frame; toString writes JSON
 * where timeInterval appears as effective_time_frame and is omitted when null.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RespiratoryRate(
    @field:Expose
    @field:SerializedName("respiratory_rate")
    var rr: MeasureFloatValue,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var timeInterval: EffectiveTimeFrame? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
