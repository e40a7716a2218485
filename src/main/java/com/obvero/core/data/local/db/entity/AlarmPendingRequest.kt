/*
 * Room entity for a user's reminder alarm request, with its creation and due times stored as epoch
 * milliseconds. A companion DDL string creates the same table and columns that the annotations
 * describe.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import java.util.Calendar

@Entity
data class AlarmPendingRequest(
    @ColumnInfo(name = "user_id")
    var userId: String?,
    @ColumnInfo(name = "local_reminder_id")
    var localReminderId: Long?,
    @ColumnInfo(name = "created_at")
    var createdAt : Long? = Calendar.getInstance().timeInMillis,
    @ColumnInfo(name = "remind_at")
    var remindAt : Long? = null
) {

    @PrimaryKey(autoGenerate = true)
    var id = 0L

    override fun toString() : String {
        val gsonFormat = Gson()
        return gsonFormat.toJson(this)
    }

    companion object {

        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `AlarmPendingRequest` (" +
                "`user_id` TEXT, " +
                "`local_reminder_id` INTEGER, " +
                "`created_at` INTEGER, " +
                "`remind_at` INTEGER," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
            ")"

    }

}
