package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A file fetched from a device (an ECG recording) and whether its upload is still pending. Rows
 * go with their device: deleting the healthdevice row deletes them.
 */
@Entity(
    tableName = "synced_files",
    foreignKeys = [ForeignKey(
        entity = HealthDevice::class,
        parentColumns = ["hwid", "user_id"],
        childColumns = ["hwid", "user_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["hwid", "user_id"])]
)
data class SyncRecord(
    @ColumnInfo(name = "hwid")
    var hwid: String,
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "path")
    var path: String,
    @ColumnInfo(name = "user_id")
    var userId: String,
    @ColumnInfo(name = "sync_pending")
    var syncPending: Boolean,
    @ColumnInfo(name = "created_at")
    var createdAt: Long,
    @ColumnInfo(name = "updated_at")
    var updatedAt: Long?
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}
