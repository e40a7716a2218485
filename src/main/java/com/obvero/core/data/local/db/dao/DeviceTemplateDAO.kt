/*
 * Room generates the queries that read, clear and bulk-store device templates, each deferred as an
 * RxJava Single or Completable that runs when subscribed.
 */
package com.obvero.core.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvero.core.data.local.db.entity.DeviceTemplateRecord

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface DeviceTemplateDAO {

    /**
     * Emits an empty list, not an error, when no template is stored.
     */
    @get:Query("SELECT * FROM DeviceTemplateRecord")
    val allDeviceTemplate: Single<List<DeviceTemplateRecord>>

    @Query("DELETE FROM DeviceTemplateRecord")
    fun emptyDb(): Completable

    /**
     * One template per device type: a template of a stored type replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(templates: List<DeviceTemplateRecord>): Single<List<Long>>
}
