package com.obvero.omh.schema

import androidx.annotation.Keep
import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ElectroCardioGram(
    /** The ECG samples in time order. */
    @field:Expose
    @field:SerializedName("value")
    var value: List<Point>? = null,

    @field:Expose
    @field:SerializedName("unit")
    var unit: HealthUnits? = HealthUnits.MV,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    val ecgPoints: List<Point>?
        get() = value

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /** An ECG in millivolts from its samples; its time frame runs from the first sample to the last. */
        @JvmStatic
        fun fromPoints(points: List<Point>): ElectroCardioGram {
            val sorted = points.sortedBy { it.time }
            return ElectroCardioGram(sorted, HealthUnits.MV, timeFrameOf(sorted))
        }
    }
}

/** The frame from the first point's time to the last one's; null for no points. */
internal fun timeFrameOf(points: List<Point>): EffectiveTimeFrame? =
    if (points.isEmpty()) null else EffectiveTimeFrame.fromTimeInterval(points.first().time, points.last().time)
