/*
 * Stores GlucoseRecord readings per user and device hwid through Room. getLastRecordTime finds the
 * newest stored time, isExists tests one exact time, and emptyDb clears the whole table.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.GlucoseRecord

import io.reactivex.rxjava3.core.Single

@Dao
interface GlucoseRecordDAO {

    /**
     * Newest first, re-emitted as LiveData whenever GlucoseRecord changes.
     */
    @Query("SELECT * FROM GlucoseRecord WHERE user_id = :userId AND hwid = :hwid ORDER BY time DESC")
    fun getAllGlucoseRecord(userId: String?, hwid: String?): LiveData<List<GlucoseRecord>>

    /**
     * Newest time for this user and device. The Single fails with EmptyResultSetException
     * when the device has no record.
     */
    @Query("SELECT time FROM GlucoseRecord WHERE user_id = :userId AND hwid = :hwid ORDER BY time DESC LIMIT 1")
    fun getLastRecordTime(userId: String?, hwid: String?): Single<Long>

    /**
     * Matches only a time that is exactly equal.
     */
    @Query("SELECT EXISTS(SELECT * FROM GlucoseRecord WHERE user_id = :userId AND hwid = :hwid AND time = :time)")
    fun isExists(userId: String?, hwid: String?, time: Long?): Single<Boolean>

    /**
     * REPLACE removes any row that clashes on a unique key before inserting, so a re-added reading
     * overwrites the old one; emits the new row id.
     */
    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun add(device: GlucoseRecord): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(device: GlucoseRecord)

    @Delete
    fun delete(device: GlucoseRecord)

    /**
     * Blocking and unfiltered: clears every user's readings on the calling thread.
     */
    @Query("DELETE FROM GlucoseRecord")
    fun emptyDb()

}
