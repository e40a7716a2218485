package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * When a reading was taken, in epoch milliseconds: time is the measure (end) time, timeInterval
 * the span it was read over (start and end equal for a reading taken at one moment).
 */
@Keep
data class EffectiveTimeFrame(
    @field:Expose
    @field:SerializedName("date_time")
    var time: Long = 0L,

    @field:Expose
    @field:SerializedName("time_interval")
    var timeInterval: TimeInterval? = null
) {
    val startTime: Long
        get() = timeInterval?.startDateTime ?: time

    val endTime: Long
        get() = timeInterval?.endDateTime ?: time

    /** The measure time cut down to its whole minute. */
    val timeUpToMinute: Long
        get() = time - time % 60_000L

    companion object {
        @JvmStatic
        fun fromTimeInterval(startTime: Long, endTime: Long): EffectiveTimeFrame =
            EffectiveTimeFrame(endTime, TimeInterval(startTime, endTime))

        /** A frame from start to end; a missing end makes it the moment of start. */
        @JvmStatic
        fun from(startTime: Long, endTime: Long?): EffectiveTimeFrame =
            fromTimeInterval(startTime, endTime ?: startTime)

        /** A reading taken at one moment. */
        @JvmStatic
        fun at(time: Long): EffectiveTimeFrame = fromTimeInterval(time, time)
    }
}

@Keep
data class TimeInterval(
    @field:Expose
    @field:SerializedName("start_date_time")
    var startDateTime: Long,

    @field:Expose
    @field:SerializedName("end_date_time")
    var endDateTime: Long
)
