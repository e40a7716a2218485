/*
 * Wraps the red PPG waveform as raw samples sorted by time plus the span they cover; fromPoints
 * builds one from unordered samples, and toPoints returns them, or null when unset.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PpgRed(
    @field:Expose
    @field:SerializedName("ppg_red")
    var ppgRed: MeasurePoints? = null,

    @field:Expose
    @field:SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    fun toPoints(): List<Point>? = ppgRed?.value

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /** The waveform from its samples; its time frame runs from the first sample to the last. */
        @JvmStatic
        fun fromPoints(points: List<Point>): PpgRed {
            // Without this sort, samples given out of order, e.g. 200 then 100, would leave a
            // later sample at the head of the stored list.
            val sorted = points.sortedBy { it.time }
            return PpgRed(MeasurePoints(sorted, HealthUnits.RAW), timeFrameOf(sorted))
        }
    }
}
