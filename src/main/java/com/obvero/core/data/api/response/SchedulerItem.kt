package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * One day of a DMP reminder's schedule: the weekday (Sunday 0 to Saturday 6, 7 to 13 for the
 * second week of a two-week schedule), whether it is on, and its times of day ("HH:mm").
 */
data class SchedulerItem(
    @Expose @SerializedName("weekDay") val weekDay: Int? = null,
    @Expose @SerializedName("status") val status: Boolean? = null,
    @Expose @SerializedName("times") val times: List<String>? = null
) {
    companion object {
        /**
         * Today at the given time of day, "HH:mm" (seconds and milliseconds 0). A part that is
         * not a number is taken as 0.
         */
        @JvmStatic
        fun getCalendar(time: String): Calendar {
            val parts = time.trim().split(":")
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0)
                set(Calendar.MINUTE, parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
    }
}
