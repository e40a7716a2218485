package com.obvero.core.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.obvero.core.data.local.db.entity.SyncRecord

import io.reactivex.rxjava3.core.Single

@Dao
interface SyncRecordDAO {

    /**
     * Every record of this file for the device and user; empty when it was never stored.
     */
    @Query("SELECT * FROM synced_files WHERE hwid = :hwid AND user_id = :userId AND name = :name")
    fun getRecords(hwid: String, userId: String, name: String): Single<List<SyncRecord>>

    @Insert
    fun insert(record: SyncRecord): Single<Long>

    /**
     * Clears the pending flag of every record of this file. Emits the number of rows changed.
     */
    @Query("UPDATE synced_files SET sync_pending = :pending, updated_at = :time WHERE hwid = :hwid AND user_id = :userId AND name = :name")
    fun markSynced(hwid: String, userId: String, name: String, time: Long, pending: Boolean = false): Single<Int>
}
