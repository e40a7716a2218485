/*
 * Holds one patient schedule rule as a local record whose nullable fields follow the columns of
 * the hand-written table below. The secondary constructor copies a PatientScheduleRule response,
 * taking its four times through the response's local-time accessors, and tags the result with the
 * patient, fetch and version strings. The display helpers format the stored dates for screens, and
 * toString writes the whole record as JSON.
 */
package com.obvero.core.data.local.db.entity

import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.helper.DateTimeHelper
import com.google.gson.Gson

import java.util.Date

data class PatientScheduleRuleRecord(
    var patientId: String?,
    var dateFetch: String?,
    var version: String?,
    var startTime: Date?,
    var endTime: Date?,
    var recurringStartTime: Date?,
    var recurringEndTime: Date?,
    var timezone: String?,
    var title: String?,
    var patientNote: String?,
    var isRecurring: Boolean?,
    var recurringRule: RecurringRule?,
    var reminder: Int?
) {

    /**
     * Declared outside the primary constructor, so it is left out of the data class's equals,
     * hashCode and copy; the table assigns it through AUTOINCREMENT.
     */
    var id: Long = 0

    constructor(patientId: String,
                dateFetch: String,
                version: String,
                patientScheduleRule: PatientScheduleRule
    ) : this(
        patientId,
        dateFetch,
        version,
        patientScheduleRule.startTimeLocalTime(),
        patientScheduleRule.endTimeLocalTime(),
        patientScheduleRule.recurringStartTimeLocalTime(),
        patientScheduleRule.recurringEndTimeLocalTime(),
        patientScheduleRule.timezone,
        patientScheduleRule.title,
        patientScheduleRule.patientNote,
        patientScheduleRule.isRecurring,
        patientScheduleRule.recurringRule,
        patientScheduleRule.reminder)

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Gives an empty string if either time is missing; otherwise the start shows month name, day,
     * year, hours and minutes, while the end shows only hours and minutes.
     */
    fun getTimeStartEndDisplay(): String {
        if (startTime == null) {
            return ""
        }
        if (endTime == null) {
            return ""
        }
        return "${DateTimeHelper.convert(startTime!!,"MMMM dd, yyyy HH:mm")} - ${DateTimeHelper.convert(endTime!!,"HH:mm")}"
    }

    /**
     * Returns null, not an empty string, when there is no recurring end, so callers must handle
     * null here.
     */
    fun getRecurringEndTimeDisplay(): String? {
        return if (recurringEndTime == null) {
            null
        } else {
            DateTimeHelper.convert(recurringEndTime!!,"MMMM dd, yyyy")
        }
    }

    companion object{
        /**
         * Times and the recurring rule are TEXT columns, and isRecurring and reminder are INTEGER;
         * the columns follow the constructor order, with id last.
         */
        const val Create_SQL_CMD=
            "CREATE TABLE IF NOT EXISTS `PatientScheduleRuleRecord` (" +
            "`patientId` TEXT, `dateFetch` TEXT, `version` TEXT, " +
            "`startTime` TEXT, `endTime` TEXT, `recurringStartTime` TEXT, `recurringEndTime` TEXT, " +
            "`timezone` TEXT, `title` TEXT, `patientNote` TEXT, `isRecurring` INTEGER, `recurringRule` TEXT, `reminder` INTEGER, " +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
    }
}
