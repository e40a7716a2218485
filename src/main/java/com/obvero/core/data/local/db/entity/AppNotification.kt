package com.obvero.core.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A notification the app posted to a user. The caller chooses the id, so posting the same kind of
 * notification again replaces the stored one.
 */
@Entity
class AppNotification {
    @PrimaryKey
    var id: Long = 0
    var userId: String? = null
    var name: String? = null
    var content: String? = null
    var appUrl: String? = null
    var isRead: Boolean = false
    var postedDate: Long = System.currentTimeMillis()

    companion object {
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `AppNotification` (" +
                "`id` INTEGER NOT NULL, " +
                "`userId` TEXT, " +
                "`name` TEXT, " +
                "`content` TEXT, " +
                "`appUrl` TEXT, " +
                "`isRead` INTEGER NOT NULL, " +
                "`postedDate` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))"
    }
}
