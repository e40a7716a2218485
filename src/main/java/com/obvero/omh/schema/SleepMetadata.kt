package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One night's summary: duration in ms, score, level, the UTC offset in ms, bed and wake-up times.
 */
@Keep
data class SleepMetadata(
    @field:Expose @field:SerializedName("duration_sleep") var duration_sleep: Long? = null,
    @field:Expose @field:SerializedName("score") var score: Int? = null,
    @field:Expose @field:SerializedName("sleep_level") var sleep_level: Int? = null,
    @field:Expose @field:SerializedName("time_offset") var timeOffset: Int? = null,
    @field:Expose @field:SerializedName("bed_time") var bedTime: Long? = null,
    @field:Expose @field:SerializedName("wakeup_time") var wakeupTime: Long? = null
)
