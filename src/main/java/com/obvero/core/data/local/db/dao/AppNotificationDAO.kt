/*
 * Stores and lists a user's AppNotification rows through Room: the list is observed as LiveData,
 * inserts return an Rx Single, and update and delete are blocking calls.
 */
package com.obvero.core.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.core.data.local.db.entity.AppNotification

import io.reactivex.rxjava3.core.Single

@Dao
interface AppNotificationDAO {

    /**
     * Re-emits the newest-first list each time the AppNotification table changes.
     */
    @Query("SELECT * FROM AppNotification WHERE userId = :userId ORDER BY postedDate DESC")
    fun getAppNotifications(userId: String?): LiveData<List<AppNotification>>

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun add(notification: AppNotification): Single<Long>

    @Update(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun update(notification: AppNotification)

    @Delete
    fun delete(notification: AppNotification)

}
