/*
 * Models a schedule rule read by Gson, with one-off and recurring start and end times kept as
 * strings, plus nested recurrence, settings and rrule metadata objects. Each of the four time
 * accessors passes its string through TimestampConverter.uTCToLocal and then fromTimestamp, so
 * callers get a Date while the stored strings stay unchanged.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.local.db.converter.TimestampConverter
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PatientScheduleRule(
    @Expose
    @SerializedName("_id")
    var id: String?,
    @Expose
    @SerializedName("startTime")
    var startTime: String?,
    @Expose
    @SerializedName("endTime")
    var endTime: String?,
    @Expose
    @SerializedName("recurringStartTime")
    var recurringStartTime: String?,
    @Expose
    @SerializedName("recurringEndTime")
    var recurringEndTime: String?,
    @Expose
    @SerializedName("timezone")
    var timezone: String?,
    @Expose
    @SerializedName("title")
    var title: String?,
    @Expose
    @SerializedName("patientNote")
    var patientNote: String?,
    @Expose
    @SerializedName("isRecurring")
    var isRecurring: Boolean?,
    @Expose
    @SerializedName("recurringRule")
    var recurringRule: RecurringRule?,
    @Expose
    @SerializedName("reminder")
    var reminder: Int?,
    @Expose
    @SerializedName("scheduleSettings")
    var scheduleSettings: ScheduleSettings?,
    @Expose
    @SerializedName("rruleMetaData")
    var rruleMetaData: RecurringRuleMetaData?
) {

    /**
     * The same two-step conversion is repeated in the three accessors below, so any change to the
     * order or the converter calls must be made in all four.
     */
    fun startTimeLocalTime(): Date? {
        val utcDate = TimestampConverter.uTCToLocal(currentDate = startTime)
        return TimestampConverter.fromTimestamp(utcDate)
    }

    fun endTimeLocalTime(): Date? {
        val utcDate = TimestampConverter.uTCToLocal(currentDate = endTime)
        return TimestampConverter.fromTimestamp(utcDate)
    }

    fun recurringStartTimeLocalTime(): Date? {
        val utcDate = TimestampConverter.uTCToLocal(
            currentDate = recurringStartTime
        )
        return TimestampConverter.fromTimestamp(utcDate)
    }

    fun recurringEndTimeLocalTime(): Date? {
        val utcDate = TimestampConverter.uTCToLocal(
            currentDate = recurringEndTime
        )
        return TimestampConverter.fromTimestamp(utcDate)
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
