/*
 * Treats CachedDmpPayload rows as a queue by sync_status: getUnSyncedPayloads hands out the oldest
 * pending row, and that row stays first until update changes its status or deleteById removes it.
 */
package com.obvero.core.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.CachedDmpPayload
import com.obvero.core.data.local.db.models.SyncStatus

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface CachedDmpPayloadDAO {

    /**
     * Returns the lowest id only; the Single fails with EmptyResultSetException once no row has
     * the status.
     */
    @Query("SELECT * FROM CachedDmpPayload WHERE sync_status = :status ORDER BY id ASC LIMIT 1")
    fun getUnSyncedPayloads(status: String = SyncStatus.PENDING.code): Single<CachedDmpPayload>

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun add(payload: CachedDmpPayload): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(payload: CachedDmpPayload): Completable

    /**
     * Emits the number of rows removed, 0 when the id is absent.
     */
    @Query("DELETE FROM CachedDmpPayload WHERE id = :id")
    fun deleteById(id: Long): Single<Int>
}
