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
internal interface RiskRangeRecordDAO {

    /**
     * MAX yields NULL when no row has this version; otherwise it yields the largest matching id.
     */
    @Query("SELECT MAX(id) FROM RiskRangeRecord WHERE version = :version")
    fun checkExistedVersion(version: String): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(device: RiskRangeRecord): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(device: RiskRangeRecord)

    @Delete
    fun delete(device: RiskRangeRecord)

    /**
     * Highest riskPriority first.
     */
    @Query("SELECT * FROM RiskRangeRecord WHERE vitalSign = :vitalSign ORDER BY riskPriority DESC")
    fun getVitalRiskRange(vitalSign: String): LiveData<List<RiskRangeRecord>>

    /**
     * Removes every other version. Rows whose version is NULL survive, because NOT(NULL = x) is
     * not true.
     */
    @Query("DELETE FROM RiskRangeRecord WHERE NOT(version = :keepVersion)")
    fun dropOldData(keepVersion: String): Completable

}
