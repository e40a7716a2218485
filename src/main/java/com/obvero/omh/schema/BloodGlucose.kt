/*
 * Holds a glucose reading as an Int with its unit, optional meal and sleep metadata, and an
 * optional time frame.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class BloodGlucose(
    @field:Expose
    @field:SerializedName("blood_glucose")
    var glucose: MeasureIntValue,

    @field:Expose
    @field:SerializedName("metadata")
    var metadata: GlucoseMetaData? = null,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Null metadata or a null time frame is simply absent from the JSON, since default Gson skips
     * nulls.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
