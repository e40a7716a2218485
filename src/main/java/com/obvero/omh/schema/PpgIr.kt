/*
 * Wraps the infrared PPG waveform as raw, time-ordered samples and the span they cover; fromPoints
 * builds it, and toPoints reads the samples back, or gives null when unset.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PpgIr(
    @field:Expose
    @field:SerializedName("ppg_ir")
    var ppgIr: MeasurePoints? = null,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    fun toPoints(): List<Point>? = ppgIr?.value

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /** The waveform from its samples; its time frame runs from the first sample to the last. */
        @JvmStatic
        fun fromPoints(points: List<Point>): PpgIr {
            // sortedBy is stable, so samples with equal times keep their input order; the result
            // is a new list, not the one passed in.
            val sorted = points.sortedBy { it.time }
            return PpgIr(MeasurePoints(sorted, HealthUnits.RAW), timeFrameOf(sorted))
        }
    }
}
