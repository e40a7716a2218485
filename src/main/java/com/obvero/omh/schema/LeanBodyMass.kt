/*
 * Holds a lean body mass as a Float with its unit and an optional time frame.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class LeanBodyMass(
    @field:Expose
    @field:SerializedName("lean_body_mass")
    var value: MeasureFloatValue,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var timeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Default Gson writes value and timeFrame under their serialized names, dropping nulls.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
