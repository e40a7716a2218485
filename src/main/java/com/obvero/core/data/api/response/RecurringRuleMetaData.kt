package com.obvero.core.data.api.response

import com.obvero.core.data.local.db.converter.TimestampConverter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

/**
 * Extra data of a recurrence: the dates (ISO 8601, local time) taken out of it.
 */
data class RecurringRuleMetaData(
    @Expose @SerializedName("exdate") val exDates: List<String>? = null
) {
    /** True when [time] falls on the same day as one of the taken-out dates. */
    fun isExDate(time: Date): Boolean {
        val day = Calendar.getInstance().apply { this.time = time }
        return exDates.orEmpty().mapNotNull { TimestampConverter.fromTimestamp(it) }.any {
            val ex = Calendar.getInstance().apply { this.time = it }
            ex.get(Calendar.YEAR) == day.get(Calendar.YEAR) && ex.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
        }
    }
}
