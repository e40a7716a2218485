package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.ReminderSource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface LocalReminderExtendRecordDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(record: LocalReminderExtendRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: LocalReminderExtendRecord): Completable

    @Delete
    fun delete(record: LocalReminderExtendRecord): Completable

    /**
     * Deletes the reminders of every user.
     */
    @Query("DELETE FROM LocalReminderExtendRecord")
    fun emptyDb(): Completable

    /**
     * Fails with EmptyResultSetException when no row has this id.
     */
    @Query("SELECT * FROM LocalReminderExtendRecord WHERE id = :id")
    fun getReminder(id: Long?): Single<LocalReminderExtendRecord>

    @Query("SELECT * FROM LocalReminderExtendRecord WHERE userId = :userId AND dmpId = :dmpId AND dmpReminderId = :dmpReminderId AND source = :source LIMIT 1")
    fun getReminderByDmp(userId: String?, dmpId: String?, dmpReminderId: String?, source: String): Single<LocalReminderExtendRecord>

    @Query("SELECT * FROM LocalReminderExtendRecord WHERE userId = :userId AND schedule_id = :scheduleId AND source = :source LIMIT 1")
    fun getReminderByScheduleRule(userId: String?, scheduleId: String?, source: String): Single<LocalReminderExtendRecord>

    @Query("SELECT * FROM LocalReminderExtendRecord WHERE userId = :userId")
    fun getAllReminders(userId: String?): Single<List<LocalReminderExtendRecord>>

    @Query("SELECT * FROM LocalReminderExtendRecord WHERE userId = :userId")
    fun getAllRemindersLive(userId: String?): LiveData<List<LocalReminderExtendRecord>>

    /**
     * muteOnDates is the JSON of ListCalendarConverter. Emits the number of rows changed.
     */
    @Query("UPDATE LocalReminderExtendRecord SET muteOnDates = :muteOnDates WHERE id = :id")
    fun updateMuteOnDates(id: Long, muteOnDates: String?): Single<Int>

    /**
     * Deletes the DMP reminders whose dmpReminderId is not kept. An empty list deletes them all.
     */
    @Query("DELETE FROM LocalReminderExtendRecord WHERE source = :source AND (dmpReminderId IS NULL OR dmpReminderId NOT IN (:keepReminderIds))")
    fun clearDmpReminderKeepIds(keepReminderIds: List<String>, source: String = ReminderSource.DMP_REMINDER.value): Completable

    /**
     * Deletes the scheduler reminders whose schedule_id is not kept. An empty list deletes them all.
     */
    @Query("DELETE FROM LocalReminderExtendRecord WHERE source = :source AND (schedule_id IS NULL OR schedule_id NOT IN (:keepSchedulerIds))")
    fun clearScheduleRule(keepSchedulerIds: List<String>, source: String = ReminderSource.SCHEDULER.value): Completable
}
