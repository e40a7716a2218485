/*
 * Stores VitalSignRangeRecord rows tagged with a version, looks one up by vital sign as a blocking
 * call, and can prune the table to a single kept version.
 */
package com.obvero.core.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.VitalSignRangeRecord

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface VitalSignRangeDAO {

    @Query("SELECT EXISTS(SELECT * FROM VitalSignRangeRecord WHERE version = :version)")
    fun checkExistedVersion(version: String): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(vitalSignRange: VitalSignRangeRecord): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(vitalSignRange: VitalSignRangeRecord)

    @Delete
    fun delete(vitalSignRange: VitalSignRangeRecord)

    /**
     * The model argument is matched against vitalSign. Returns null when nothing matches, and with
     * no ORDER BY the row picked among several is not fixed.
     */
    @Query("SELECT * FROM VitalSignRangeRecord WHERE vitalSign = :model LIMIT 1")
    fun getVitalSignRangeByModel(model: String?): VitalSignRangeRecord?

    @Query("DELETE FROM VitalSignRangeRecord WHERE NOT(version = :keepVersion)")
    fun dropOldData(keepVersion: String?): Completable

}
