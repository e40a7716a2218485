/*
 * Stores RiskRangeRecord rows tagged with a version and observed per vital sign as LiveData. Any
 * version can be tested for presence, and dropOldData prunes the table to a single kept version.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.RiskRangeRecord

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface RiskRangeRecordDAO {

    @Query("SELECT EXISTS(SELECT * FROM RiskRangeRecord WHERE version = :version)")
    fun checkExistedVersion(version: String): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(device: RiskRangeRecord): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(device: RiskRangeRecord)

    @Delete
    fun delete(device: RiskRangeRecord)

    @Query("SELECT * FROM RiskRangeRecord WHERE vitalSign = :vitalSign")
    fun getVitalRiskRange(vitalSign: String?): LiveData<List<RiskRangeRecord>>

    /**
     * Keeps only rows of keepVersion. A null keepVersion deletes nothing because NOT(NULL) is not
     * true, and if no row has keepVersion, every row with a version is deleted.
     */
    @Query("DELETE FROM RiskRangeRecord WHERE NOT(version = :keepVersion)")
    fun dropOldData(keepVersion: String?): Completable

}
