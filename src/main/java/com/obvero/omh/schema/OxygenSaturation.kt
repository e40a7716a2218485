package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OxygenSaturation(
    @field:Expose
    @field:SerializedName("oxygen_saturation")
    var oxygenSaturation: MeasureIntValue,

    @field:Expose
    @field:SerializedName("pi")
    var pi: MeasureFloatValue? = null,

    /** The pleth waveform taken with the reading, in time order. */
    @field:Expose
    @field:SerializedName("pleths")
    var pleths: List<Point>? = null,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame = EffectiveTimeFrame()
) {
    val plethPoints: List<Point>?
        get() = pleths

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /** The pleth waveform from stored samples: in time order, empty for none. */
        @JvmStatic
        fun fromPoints(points: List<Point>?): List<Point> = points?.sortedBy { it.time } ?: emptyList()
    }
}
