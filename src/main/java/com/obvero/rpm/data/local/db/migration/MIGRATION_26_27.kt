package com.obvero.rpm.data.local.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obvero.core.data.local.db.entity.AppNotification

/**
 * Adds the table of in-app notifications. The CREATE statement is kept on the entity, so it
 * matches its Room schema.
 */
object MIGRATION_26_27 : Migration(26, 27) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(AppNotification.CREATE_SQL)
    }
}
