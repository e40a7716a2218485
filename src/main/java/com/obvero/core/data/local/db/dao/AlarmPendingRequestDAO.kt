/*
 * Reads and writes AlarmPendingRequest rows through Room, scoped by user_id for lookups, with
 * RxJava results that run when subscribed. emptyDb and resetSequence together clear the table and
 * restart its id counter.
 */
package com.obvero.core.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.AlarmPendingRequest

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface AlarmPendingRequestDAO {

    /**
     * Fails with EmptyResultSetException when no row has both this user and id; a null userId
     * never matches, since = NULL is not true in SQL.
     */
    @Query("SELECT * FROM AlarmPendingRequest WHERE user_id = :userId AND id = :id")
    fun getAlarmPendingRequest(userId: String?, id: Long): Single<AlarmPendingRequest>

    @Query("SELECT * FROM AlarmPendingRequest WHERE user_id = :userId")
    fun getAlarmPendingRequests(userId: String?): Single<List<AlarmPendingRequest>>

    @Query("SELECT * FROM AlarmPendingRequest WHERE user_id = :userId AND local_reminder_id = :local_reminder_id")
    fun getPendingRequestOfReminder(userId: String?, local_reminder_id: Long): Single<List<AlarmPendingRequest>>

    @Query("DELETE FROM AlarmPendingRequest")
    fun emptyDb(): Completable

    /**
     * Removing this table's sqlite_sequence entry restarts its AUTOINCREMENT counter; call it
     * after emptyDb, because while rows remain a new id still goes past the largest existing one.
     */
    @Query("DELETE FROM sqlite_sequence WHERE name = 'AlarmPendingRequest'")
    fun resetSequence(): Completable

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun add(request: AlarmPendingRequest): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(request: AlarmPendingRequest): Completable

    @Delete
    fun delete(request: AlarmPendingRequest): Completable
}
