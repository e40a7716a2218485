/*
 * Moves reminder data from three older tables into one new LocalReminderExtendRecord table while
 * upgrading the schema from 29 to 30. It first creates the target table. For a logged-in user, it
 * then saves the newest schedule version from PatientScheduleRuleRecord into shared preferences,
 * because that table is dropped at the end. One-time and repeating LocalReminderRecord rows become
 * LOCAL-source rows, with their time and weekly repeat days rebuilt into a recurring rule. Every
 * PatientScheduleRuleRecord row becomes a SCHEDULER-source row copied column by column, and the
 * old tables are dropped only after their cursors have been read.
 */
package com.obvero.rpm.data.local.db.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.ScheduleFrequency
import com.obvero.core.data.local.db.converter.RecurringRuleConverter
import com.obvero.core.data.local.db.converter.ReminderSourceConverter
import com.obvero.core.data.local.db.converter.RepeatDataConverter
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.data.local.db.entity.ReminderSource
import com.obvero.core.helper.DateTimeHelper
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth

import java.util.Calendar

import timber.log.Timber

/**
 * Takes the login state and the preference store at construction because migrate reads the current
 * user and writes the schedule version outside the database.
 */
data class MIGRATION_29_30(
    val userAuth: UserAuth,
    val sharedPrefs: SharedPrefs
): Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.run {
            // The column set matches what both copy loops below write; source is the only NOT NULL
            // column besides id, so every insert must supply it, and both loops do.
            execSQL(
                "CREATE TABLE IF NOT EXISTS `LocalReminderExtendRecord` (" +
                        "`userId` TEXT, " +
                        "`dateCreated` TEXT, " +
                        "`version` TEXT, " +
                        "`startTime` TEXT, " +
                        "`endTime` TEXT, " +
                        "`recurringStartTime` TEXT, " +
                        "`recurringEndTime` TEXT, " +
                        "`timezone` TEXT, " +
                        "`title` TEXT, " +
                        "`note` TEXT, " +
                        "`isRecurring` INTEGER, " +
                        "`recurringRule` TEXT, " +
                        "`reminder` INTEGER, " +
                        "`enable` INTEGER, " +
                        "`dmpId` TEXT, " +
                        "`dmpAlias` TEXT, " +
                        "`schedule_id` TEXT, " +
                        "`source` TEXT NOT NULL, " +
                        "`scheduleSettings` TEXT, " +
                        "`rruleMetaData` TEXT, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                        ")"
            )

            // When nobody is logged in this block is skipped and the stored schedule version is
            // left untouched; the rule rows are still copied below either way.
            if (userAuth.isUserLogin()) {
                val currentUserId = userAuth.userId()!!
                // ORDER BY dateFetch DESC with LIMIT 1 picks the version of the most recently
                // fetched rule for this patient, so the loop runs at most once, and with no
                // matching rows nothing is written.
                val cur = database.query(
                    "SELECT DISTINCT version " +
                            "FROM PatientScheduleRuleRecord where patientId = ? " +
                            "ORDER BY dateFetch DESC Limit 1",
                    arrayOf<Any?>(currentUserId)
                )
                while (cur.moveToNext()) {
                    val version = cur.getColumnIndex("version").let { if (cur.isNull(it)) null else cur.getString(it)  }
                    // A NULL version column is stored as null.
                    sharedPrefs.put("_current_schedule_version", version)
                }
                cur.close()
            }

            // Migrate LocalReminderRecord
            query("SELECT * FROM LocalReminderRecord WHERE type = 'onetime' OR type = 'repeat'").use { it.run {
                while (moveToNext()) {
                    val id = getLong(getColumnIndex("id"))
                    val userId = getColumnIndex("userId").let { if (isNull(it)) null else getString(it) }
                    val dmpId = getColumnIndex("dmpId").let { if (isNull(it)) null else getString(it) }
                    val dmpAlias = getColumnIndex("dmpAlias").let { if (isNull(it)) null else getString(it) }
                    val note = getColumnIndex("note").let { if (isNull(it)) null else getString(it) }
                    val type = getColumnIndex("type").let { if (isNull(it)) null else getString(it) }
                    val isRepeat = type == "repeat"
                    val dateTime = getColumnIndex("dateTime").let { if (isNull(it)) null else getString(it) }
                    val dateRelated = getColumnIndex("dateRelated").let { if (isNull(it)) null else getString(it) }
                    // The time comes from a parsable dateTime first, else dateRelated, else the
                    // current moment; for example, with dateTime null and dateRelated parsable,
                    // calendar comes from dateRelated while dateTimeCalendar stays null.
                    var dateTimeCalendar = dateTime?.let { DateTimeHelper.convertToDateTimeForReminder(it) }
                    var calendar = dateRelated?.let { DateTimeHelper.convertToDate(it) }
                    if (dateTimeCalendar == null) {
                        if (calendar == null) {
                            dateTimeCalendar = Calendar.getInstance()
                            calendar = dateTimeCalendar
                        }
                    } else {
                        calendar = dateTimeCalendar
                    }
                    // Every branch above leaves calendar non-null; seconds are set to 0 so
                    // startTime and dtStart are built from the same adjusted instant.
                    calendar!!.set(Calendar.SECOND, 0)
                    val startTime = calendar.time.let { TimestampConverter.toString(it) }
                    // Only repeating rows get recurringStartTime; one-time rows keep just
                    // startTime.
                    val recurringStartTime = if (isRepeat) startTime else null
                    val recurringDataString = if (isRepeat) {
                        val repeatDatas = getColumnIndex("repeatDatas").let { if (isNull(it)) null else getString(it) }
                        // A null result from the converter is treated as an empty list, which
                        // gives a weekly rule with no weekdays.
                        RepeatDataConverter.toRepeatData(repeatDatas).let { days -> days?: listOf() }.run {
                            val data = arrayListOf<Int>()
                            val week = arrayListOf(false, false, false, false, false, false, false)
                            // The boolean array collapses duplicate stored days; each stored value
                            // must be between 0 and 6 to index it.
                            forEach { week[it.toInt()] = true }
                            // Shift the stored day index by one, wrapping the first day to 6
                            week.forEachIndexed { index, bool ->
                                if (bool) {
                                    // Example: stored days 0 and 2 give realDay 6 and then 1, so
                                    // byweekday holds the values for 6 and 1 in that order,
                                    // following the stored index rather than the shifted day; a
                                    // day for which find returns null is dropped.
                                    var realDay = index - 1
                                    if (realDay < 0 ) { realDay = 6 }
                                    RRuleDayInWeek.find(realDay)?.run { data.add(value) }
                                }
                            }
                            // The rule repeats weekly with no end date, and dtStart repeats the
                            // start time computed above.
                            RecurringRule(
                                freq = ScheduleFrequency.WEEKLY.value,
                                interval = 1,
                                until = null,
                                dtStart = calendar.time.let { TimestampConverter.toString(it) },
                                byweekday = data,
                                byHour = null,
                                bymonthday = null
                            )
                        }
                    } else {
                        // One-time rows pass a null rule through the converter.
                        null }.let { rule -> RecurringRuleConverter.toString(rule) }
                    val enable = getColumnIndex("enable").let { if (isNull(it)) null else getInt(it) }
                    // Only a stored 1 counts as enabled; NULL or any other value gives false.
                    val isEnable = enable == 1
                    try {
                        val values = ContentValues().apply {
                            put("userId", userId)
                            put("dmpId", dmpId)
                            put("dmpAlias", dmpAlias)
                            put("note", note)
                            put("isRecurring", isRepeat)
                            put("dateCreated", null as String?)
                            put("version", null as String?)
                            put("startTime", startTime)
                            put("endTime", null as String?)
                            put("recurringStartTime", recurringStartTime)
                            put("recurringEndTime", null as String?)
                            put("recurringRule", recurringDataString)
                            // Local rows always get reminder 0, while the scheduler rows below
                            // keep their stored value.
                            put("reminder", 0)
                            put("enable", isEnable)
                            put("schedule_id", null as String?)
                            put("source", ReminderSourceConverter.toString(ReminderSource.LOCAL))
                        }
                        // If insert throws, control jumps to the catch, so the delete below runs
                        // only after a successful insert.
                        insert("LocalReminderExtendRecord", SQLiteDatabase.CONFLICT_ROLLBACK, values)
                        delete("LocalReminderRecord", "id=$id", null)
                    } catch (e: Exception) {
                        // Logging and continuing keeps one bad row from stopping the loop; a
                        // skipped row is lost when the table is dropped below.
                        Timber.w("skip migrate LocalReminderRecord id=$id msg=${e.message}")
                    }
                }
            } }

            // Rows of other types and any skipped rows are discarded here; both drops run after
            // the cursor above has been closed by use.
            execSQL("DROP TABLE LocalReminderRecord")
            execSQL("DROP TABLE PatientScheduleRecord")

            // Copies every rule row regardless of patient, with patientId becoming userId.
            query("SELECT * FROM PatientScheduleRuleRecord").use { it.run {
                while (moveToNext()) {
                    val patientId = getColumnIndex("patientId").let { if (isNull(it)) null else getString(it) }
                    val version = getColumnIndex("version").let { if (isNull(it)) null else getString(it) }
                    val startTime = getColumnIndex("startTime").let { if (isNull(it)) null else getString(it) }
                    val endTime = getColumnIndex("endTime").let { if (isNull(it)) null else getString(it) }
                    val recurringStartTime = getColumnIndex("recurringStartTime").let { if (isNull(it)) null else getString(it) }
                    val recurringEndTime = getColumnIndex("recurringEndTime").let { if (isNull(it)) null else getString(it) }
                    val timezone = getColumnIndex("timezone").let { if (isNull(it)) null else getString(it) }
                    val title = getColumnIndex("title").let { if (isNull(it)) null else getString(it) }
                    val note = getColumnIndex("note").let { if (isNull(it)) null else getString(it) }
                    // NULL or any value other than 1 maps to false.
                    val isRecurring = getColumnIndex("isRecurring").let { if (isNull(it)) null else getInt(it) }.run {
                        this != null && this == 1
                    }
                    val recurringRule = getColumnIndex("recurringRule").let { if (isNull(it)) null else getString(it) }
                    val reminder = getColumnIndex("reminder").let { if (isNull(it)) null else getInt(it) }

                    try {
                        val values = ContentValues().apply {
                            put("userId", patientId)
                            put("title", title)
                            put("note", note)
                            put("isRecurring", isRecurring)
                            put("dateCreated", null as String?)
                            put("version", version)
                            put("startTime", startTime)
                            put("endTime", endTime)
                            put("recurringStartTime", recurringStartTime)
                            put("recurringEndTime", recurringEndTime)
                            put("recurringRule", recurringRule)
                            put("reminder", reminder)
                            // All copied schedule rows are enabled and have no dmpId, dmpAlias or
                            // schedule_id.
                            put("enable", true)
                            put("schedule_id", null as String?)
                            put("timezone", timezone)
                            put("source", ReminderSourceConverter.toString(ReminderSource.SCHEDULER))
                        }
                        insert("LocalReminderExtendRecord", SQLiteDatabase.CONFLICT_ROLLBACK, values)
                    } catch (e: Exception) {
                        Timber.w("skip migrate PatientScheduleRuleRecord msg=${e.message}")
                    }
                }
            } }
            // This table is dropped last because both the version lookup and the copy loop read
            // it.
            execSQL("DROP TABLE PatientScheduleRuleRecord")
        }
    }
}
