/*
 * Room entity that holds an API payload until it is synced. Converters store the payload and its
 * SyncStatus as TEXT columns.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.local.db.converter.SyncStatusConverter
import com.obvero.core.data.local.db.models.SyncStatus

private const val TABLE_NAME = "CachedDmpPayload"

/**
 * Cached payloads that are not synced yet
 */
@Entity(tableName = TABLE_NAME)
@TypeConverters(PayloadToApiSubmitConverter::class, SyncStatusConverter::class)
data class CachedDmpPayload (
    var payload: PayloadToApiSubmit? = null,
    @ColumnInfo(name = "sync_status")
    var syncStatus: SyncStatus = SyncStatus.PENDING
) {
    @PrimaryKey(autoGenerate = true)
    var id = 0L

    override fun toString(): String {
        return "CachedDmpPayload(payload=$payload, syncStatus=$syncStatus)"
    }

    companion object {

        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE_NAME` (" +
            "`payload` TEXT, " +
            "`sync_status` TEXT NOT NULL, " +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
            ")"

    }
}
