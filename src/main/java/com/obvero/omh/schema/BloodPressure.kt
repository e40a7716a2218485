/*
 * Holds one blood-pressure pair, systolic and diastolic, each an Int with its own unit, plus an
 * optional time frame.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class BloodPressure(
    @field:Expose
    @field:SerializedName("systolic_blood_pressure")
    var systolic: MeasureIntValue,

    @field:Expose
    @field:SerializedName("diastolic_blood_pressure")
    var diastolic: MeasureIntValue,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Writes both pressures under separate keys; a null time frame is left out by the default Gson
     * used here.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
