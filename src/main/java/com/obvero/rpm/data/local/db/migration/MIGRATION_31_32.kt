/*
 * Rebuilds the DMP-sourced reminders for the current user while upgrading the schema from 31 to
 * 32. After adding two columns, it deletes every row whose source is dmp_reminder. For a logged-in
 * user, it then loads that user's DmpRecord rows and keeps the active ones that have reminders. It
 * expands each reminder into one or more LocalReminderExtendRecord rows through ReminderHelper and
 * inserts them. Polling through LocalAlarmWorker starts only after those inserts, so a logged-out
 * user ends with no DMP reminders and no polling started here.
 */
package com.obvero.rpm.data.local.db.migration

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obvero.core.data.local.db.converter.DmpConverter
import com.obvero.core.data.local.db.converter.RecurringRuleConverter
import com.obvero.core.data.local.db.converter.ReminderSourceConverter
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.rpm.helper.ReminderHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.worker.LocalAlarmWorker

import timber.log.Timber

data class MIGRATION_31_32(
    val context: Context,
    val userAuth: UserAuth,
): Migration(31, 32) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.run {
            // Both new columns are nullable; muteOnDates is never written here, so it is NULL on
            // every row after this migration.
            execSQL("ALTER TABLE LocalReminderExtendRecord ADD COLUMN dmpReminderId TEXT")
            execSQL("ALTER TABLE LocalReminderExtendRecord ADD COLUMN muteOnDates TEXT")
            // Delete all DMP reminders in db
            delete("LocalReminderExtendRecord", "source='dmp_reminder'", null)
            if (!userAuth.isUserLogin()) { return }
            val cur = query(
                "SELECT * FROM DmpRecord " +
                        "WHERE patientId = ? " +
                        "ORDER by dmpId DESC, updatedAt DESC",
                arrayOf<Any?>(userAuth.userId())
            )
            val sqlRecords = mutableListOf<LocalReminderExtendRecord>()
            // use closes the cursor once every row has been turned into a DmpRecord, before any
            // insert runs.
            val dmpRecords = cur.use { mutableListOf<DmpRecord>().apply {
                while (cur.moveToNext()) {
                    val patientId = cur.getColumnIndex("patientId").let { if (cur.isNull(it)) null else cur.getString(it) }
                    val dmpId = cur.getColumnIndex("dmpId").let { if (cur.isNull(it)) null else cur.getString(it) }
                    val status = cur.getColumnIndex("status").let { if (cur.isNull(it)) null else cur.getString(it) }
                    val version = cur.getColumnIndex("version").let { if (cur.isNull(it)) null else cur.getString(it) }
                    val updatedAt = cur.getColumnIndex("updatedAt").let { if (cur.isNull(it)) null else cur.getString(it) }
                    val dmpSetting = cur.getColumnIndex("dmpSetting").let { if (cur.isNull(it)) null else cur.getString(it) }.run {
                        DmpConverter.toDmpSetting(this)
                    }
                    val lastSetupAlarmAt = cur.getColumnIndex("lastSetupAlarmAt").let { if (cur.isNull(it)) null else cur.getLong(it) }
                    val item = DmpRecord(
                        patientId = patientId,
                        dmpId = dmpId,
                        status = status,
                        version = version,
                        updatedAt = updatedAt,
                        dmpSetting = dmpSetting,
                        lastSetupAlarmAt = lastSetupAlarmAt
                    )
                    add(item)
                }
            } }
            // Keeps records whose isActive() returns true and whose settings hold a non-empty
            // reminders list.
            dmpRecords
                .filter { it.isActive() }
                .filterNot { it.dmpSetting == null || it.dmpSetting?.reminders.isNullOrEmpty() }
                .forEach { dmpRecord ->
                    dmpRecord.dmpSetting?.reminders?.let { list ->
                        list.forEach {
                            // One reminder item can yield several records, hence addAll; the
                            // template alias is passed along when present.
                            val records = ReminderHelper.toLocalReminderExtendRecord(
                                item = it,
                                dmpId = dmpRecord.dmpId,
                                dmpAlias = dmpRecord.dmpSetting?.dmpTemplate?.alias
                            )
                            sqlRecords.addAll(records)
                        }
                    }
                }
            sqlRecords.forEach {
                try {
                    val v = ContentValues().apply {
                        put("userId", it.userId)
                        put("title", it.title)
                        put("note", it.note)
                        put("isRecurring", it.isRecurring)
                        // The converters turn the timestamps and the rule into their stored string
                        // forms before they go into the values.
                        put("dateCreated", TimestampConverter.toString(it.dateCreated))
                        put("version", it.version)
                        put("startTime", TimestampConverter.toString(it.startTime))
                        put("endTime", TimestampConverter.toString(it.endTime))
                        put("recurringStartTime", TimestampConverter.toString(it.recurringStartTime))
                        put("recurringEndTime", TimestampConverter.toString(it.recurringEndTime))
                        put("recurringRule", RecurringRuleConverter.toString(it.recurringRule))
                        put("reminder", it.reminder)
                        put("enable", it.enable)
                        put("schedule_id", it.scheduleId)
                        put("dmpReminderId", it.dmpReminderId)
                        put("timezone", it.timezone)
                        put("source", ReminderSourceConverter.toString(it.source))
                    }
                    insert("LocalReminderExtendRecord", SQLiteDatabase.CONFLICT_ROLLBACK, v)
                } catch (e: Exception) {
                    // A failed insert is logged and skipped, and the remaining records are still
                    // tried.
                    Timber.w("skip migrate LocalReminderExtendRecord msg=${e.message}")
                }
            }
            // This is reached only for a logged-in user, after all inserts.
            LocalAlarmWorker.startPollingReminder(context)
        }
    }
}
