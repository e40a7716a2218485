package com.obvero.rpm.data.local.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obvero.core.data.local.db.entity.CachedDmpPayload
import com.obvero.core.data.local.db.entity.MeasureHistoryHead
import com.obvero.core.data.local.db.entity.MeasureHistoryValue

/**
 * Adds the cache of DMP submissions waiting to be sent and the measurement history tables (a head
 * row per measurement session, its values in measure_history_value). The CREATE statements are
 * kept on the entities, so they match their Room schema.
 */
object MIGRATION_30_31 : Migration(30, 31) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(CachedDmpPayload.CREATE_SQL)
        database.execSQL(MeasureHistoryHead.CREATE_SQL)
        database.execSQL(MeasureHistoryValue.CREATE_SQL)
    }
}
