/*
 * Holds each patient's DmpRecord rows, matched by patientId and dmpId, through Room with Rx and
 * LiveData results. isExists tests for one exact version, setLastSetupAlarm stamps a single
 * record, and removeOldDmps prunes a patient's records down to a kept set of dmpIds.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.DmpRecord

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface DmpUserRecordDAO {

    @Query("SELECT * FROM DmpRecord WHERE patientId = :userId ORDER BY updatedAt DESC")
    fun getAllDmp(userId: String?): Single<List<DmpRecord>>

    @Query("SELECT * FROM DmpRecord WHERE patientId = :userId ORDER BY updatedAt DESC")
    fun getAllDmpLive(userId: String?): LiveData<List<DmpRecord>>

    /**
     * getDmp, getId and getItem fail with EmptyResultSetException when nothing matches; getId and
     * getItem have no LIMIT, so if several rows share the dmpId they take the first row SQLite
     * returns.
     */
    @Query("SELECT * FROM DmpRecord WHERE patientId = :userId AND dmpId = :dmpId LIMIT 1")
    fun getDmp(userId: String?, dmpId: String?): Single<DmpRecord>

    @Query("SELECT id FROM DmpRecord WHERE patientId = :userId AND dmpId = :dmp_id")
    fun getId(userId: String?, dmp_id: String?): Single<Long>

    @Query("SELECT * FROM DmpRecord WHERE patientId = :userId AND dmpId = :dmp_id")
    fun getItem(userId: String?, dmp_id: String?): Single<DmpRecord>

    /**
     * True only when the stored version equals the given one. An older version of the same
     * dmpId gives false.
     */
    @Query("SELECT EXISTS(SELECT * FROM DmpRecord WHERE patientId = :userId AND dmpId = :dmpId AND version = :version)")
    fun isExists(userId: String?, dmpId: String?, version: String?): Single<Boolean>

    /**
     * The CASE always yields one row of 1 or 0, so the LiveData gives true or false, never null,
     * and re-emits on every DmpRecord change.
     */
    @Query("SELECT CASE WHEN COUNT(id) !=0 THEN 1 ELSE 0 END FROM DmpRecord WHERE patientId = :userId")
    fun isExistsDataLive(userId: String?): LiveData<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(dmpConfig: DmpRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(dmpConfig: DmpRecord): Completable

    @Delete
    fun delete(dmpConfig: DmpRecord)

    /**
     * Completes even when no row matches; a null time clears the column.
     */
    @Query("UPDATE DmpRecord SET lastSetupAlarmAt=:time WHERE patientId = :userId AND dmpId = :dmpId")
    fun setLastSetupAlarm(userId: String?, dmpId: String?, time: Long?): Completable

    @Query("DELETE FROM DmpRecord")
    fun emptyDb(): Completable

    /**
     * Deletes the patient's records whose dmpId is not listed; an empty keepIds list deletes all
     * of that patient's records.
     */
    @Query("DELETE FROM DmpRecord WHERE patientId = :userId AND dmpId NOT IN (:keepIds)")
    fun removeOldDmps(userId: String?, keepIds: List<String>): Completable
}
