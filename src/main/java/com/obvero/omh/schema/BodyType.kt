/*
 * Holds a body-type code as an Int with its unit and an optional time frame.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class BodyType(
    @field:Expose
    @field:SerializedName("body_type")
    var mBodyType: MeasureIntValue,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Default Gson output under body_type, with null fields skipped.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
