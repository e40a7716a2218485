/*
 * Wraps a reminder DAO with upsert, per-date muting and next-schedule queries, passing through the
 * DAO's Rx types and moving some chains onto the IO scheduler. storeRecord first looks up an
 * existing row by a key that depends on the record's source. When a row is found, it copies that
 * row's id and mute dates onto the incoming record and updates it. When the lookup comes back
 * empty, it inserts the record and reloads it. storeScheduleRuleRecord converts a schedule rule
 * and sends it through that same path, and getScheduleNext filters the user's reminders through
 * ReminderHelper.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.room.rxjava3.EmptyResultSetException
import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.local.db.converter.ListCalendarConverter
import com.obvero.core.data.local.db.dao.LocalReminderExtendRecordDAO
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.ReminderSource
import com.obvero.core.helper.DateTimeHelper
import com.obvero.rpm.helper.ReminderHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject

class LocalReminderRepository @Inject constructor(
    private val dao: LocalReminderExtendRecordDAO,
) {
    /**
     * Completes the DAO update and then emits the instance that was passed in, so callers get back
     * their own object rather than a re-read row.
     */
    fun updateRecord(record: LocalReminderExtendRecord) = dao
        .update(record)
        .subscribeOn(Schedulers.io())
        .toSingleDefault(record)

    fun storeRecord(record: LocalReminderExtendRecord) = getReminderBy(record)
        .subscribeOn(Schedulers.io())
        .flatMap {
            record.id = it.id
            // Incoming mute dates win. If they are null, the stored ones are kept, and if both are
            // null an empty list is used, so the updated row never carries a null list.
            record.muteOnDates = record.muteOnDates ?: it.muteOnDates ?: arrayListOf()
            updateRecord(record)
        }
        .onErrorResumeNext {
            // Only an empty lookup counts as "not stored yet", and every other lookup error is
            // passed on unchanged.
            if (it is EmptyResultSetException) {
                // Inserts the record, then re-reads it by the generated id so the emitted record
                // is the stored row.
                dao.add(record)
                    .flatMap { createdId ->
                        dao.getReminder(createdId)
                    }
            } else {
                Single.error(it)
            }
        }

    fun storeScheduleRuleRecord(
        pRecord: PatientScheduleRule,
        userId: String?,
        cloudVersion: String?
    ) = ReminderHelper.toLocalReminderExtendRecord(pRecord, userId, cloudVersion)
        .let { storeRecord(it) }

    /**
     * DMP reminders match on user, dmpId, dmpReminderId and source value, and scheduler reminders
     * match on user, scheduleId and source. Any other source falls back to the record's own id.
     */
    private fun getReminderBy(record: LocalReminderExtendRecord) =
        (if (record.source == ReminderSource.DMP_REMINDER) {
            dao.getReminderByDmp(
                record.userId,
                record.dmpId,
                record.dmpReminderId,
                record.source.value,
            )
        } else if (record.source == ReminderSource.SCHEDULER) {
            dao.getReminderByScheduleRule(
                record.userId,
                record.scheduleId,
                record.source.value
            )
        } else {
            dao.getReminder(record.id)
        })

    fun getReminder(id: Long) = dao.getReminder(id)
    fun delete(record: LocalReminderExtendRecord) = dao.delete(record)
    fun update(reminder: LocalReminderExtendRecord) = dao.update(reminder)
    fun emptyDb() = dao.emptyDb()

    private fun getAllReminders(userId: String?) = dao.getAllReminders(userId)
    fun getAllRemindersLive(userId: String?) = dao.getAllRemindersLive(userId)

    /**
     * A disable call adds the date to the mute list, but a null date is never added. An enable
     * call removes every occurrence of the date.
     */
    fun onOffReminderOnDate(id: Long?, date: String?, enable: Boolean) = dao.getReminder(id).flatMap {
        val muteList = it.muteOnDates ?: arrayListOf()
        if (enable) {
            muteList.remove(date)
        } else {
            if (date != null) muteList.add(date)
        }

        // Only keep mute dates from today onwards
        val finalList = ArrayList<String>()
            .apply {
                // An entry is kept if its parsed time is after this instant or its text equals
                // today's formatted date. That second check lets today's entry survive even after
                // its parsed time has passed.
                val calendarNow = Calendar.getInstance()
                addAll(muteList.filter {
                    DateTimeHelper.convertToDate(it).after(calendarNow) ||
                        it == DateTimeHelper.convertToDateString(calendarNow)
                })
            }

        // Writes only the mute-date column for this reminder id, serialising the list through
        // ListCalendarConverter.
        dao.updateMuteOnDates(
            it.id,
            ListCalendarConverter.fromListCalendar(
                finalList
            )
        )
    }

    /**
     * flagNextDay goes unchanged to ReminderHelper.filterNextSchedulers, and its default is false.
     */
    fun getScheduleNext(userId: String?, flagNextDay: Boolean = false) =
        getAllReminders(userId)
            .subscribeOn(Schedulers.io())
            .map { reminders ->
                ReminderHelper.filterNextSchedulers(reminders, flagNextDay)
            }

    fun clearDmpReminderKeepIds(keepReminderIds: List<String>) = dao.clearDmpReminderKeepIds(keepReminderIds)

    fun clearScheduleRule(keepSchedulerIds: List<String>) = dao.clearScheduleRule(keepSchedulerIds)

    /**
     * Counts what getScheduleNext yields with flagNextDay left false.
     */
    fun getScheduleRuleNextCount(userId: String?) = getScheduleNext(userId)
        .map { it.size }
}
