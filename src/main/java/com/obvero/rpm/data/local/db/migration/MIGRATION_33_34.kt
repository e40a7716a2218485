/*
 * Upgrades the database from version 33 to 34 by replacing two cleanup triggers. After each insert
 * into measure_history_head or measure_history_value, the trigger deletes that table's rows whose
 * start time is more than 30 days before now.
 */
package com.obvero.rpm.data.local.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MIGRATION_33_34 : Migration(33, 34){
    override fun migrate(database: SupportSQLiteDatabase) {
        // The old triggers are dropped first because CREATE TRIGGER IF NOT EXISTS would otherwise
        // keep an existing trigger of the same name with its old body.
        database.execSQL("DROP TRIGGER IF EXISTS Trg_Clean_MeasureHistoryHead")
        database.execSQL("DROP TRIGGER IF EXISTS Trg_Clean_MeasureHistoryValue")

        // start_time is read as epoch milliseconds, so it is divided by 1000 to get seconds for
        // 'unixepoch'; for example, 1700000000000 becomes 1700000000.
        database.execSQL("Create Trigger IF NOT EXISTS Trg_Clean_MeasureHistoryHead " +
                "    AFTER Insert On `measure_history_head`   " +
                " Begin " +
                "    Delete From `measure_history_head` WHERE datetime(start_time/1000, 'unixepoch') < datetime('now','-30 days');    " +
                " END")


        database.execSQL("Create Trigger IF NOT EXISTS Trg_Clean_MeasureHistoryValue " +
                "    AFTER Insert On `measure_history_value`   " +
                " Begin " +
                "    Delete From `measure_history_value` WHERE datetime(value_start_time/1000, 'unixepoch') < datetime('now','-30 days');    " +
                " END")
    }
}
