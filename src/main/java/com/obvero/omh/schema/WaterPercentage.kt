/*
 * Carries one water percentage reading, required, and an optional time frame; toString writes them
 * as JSON keyed water_percentage and effective_time_frame, with a null frame omitted.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class WaterPercentage(
    @field:Expose
    @field:SerializedName("water_percentage")
    var mWaterPercentage: MeasureFloatValue,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
