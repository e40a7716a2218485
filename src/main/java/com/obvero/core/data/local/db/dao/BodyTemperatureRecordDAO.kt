package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvero.core.data.local.db.entity.BodyTemperatureRecord

import io.reactivex.rxjava3.core.Single

@Dao
interface BodyTemperatureRecordDAO {

    @Query("SELECT * FROM BodyTemperatureRecord WHERE user_id = :userId AND hwid = :hwid ORDER BY time DESC")
    fun getAllRecord(userId: String?, hwid: String?): LiveData<List<BodyTemperatureRecord>>

    /**
     * Newest time for this user and device. The Single fails with EmptyResultSetException when
     * the device has no record.
     */
    @Query("SELECT time FROM BodyTemperatureRecord WHERE user_id = :userId AND hwid = :hwid ORDER BY time DESC LIMIT 1")
    fun getLastRecordTime(userId: String?, hwid: String?): Single<Long>

    /**
     * Matches only a time that is exactly equal.
     */
    @Query("SELECT EXISTS(SELECT * FROM BodyTemperatureRecord WHERE user_id = :userId AND hwid = :hwid AND time = :time)")
    fun isExists(userId: String?, hwid: String?, time: Long?): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(record: BodyTemperatureRecord): Single<Long>

    /**
     * Blocking, and clears every user's records.
     */
    @Query("DELETE FROM BodyTemperatureRecord")
    fun emptyDb()
}
