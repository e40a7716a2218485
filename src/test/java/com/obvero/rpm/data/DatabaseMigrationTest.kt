/*
 * Writes a version-6 database file by hand, with two tables, a scale row and a watch row, plus
 * shared preferences holding the old watch sync state. It then opens AppDatabase through Hilt, so
 * Room migrates the file, and checks the converted columns and that the final version is 33.
 */
package com.obvero.rpm.data

import android.database.sqlite.SQLiteDatabase
import com.obvero.core.helper.CryptoHelper
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.hilt
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's database opened over a version-6 file: every migration of the chain runs, then Room checks the schema. */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest : UiTest() {

    @Test
    fun version6DatabaseMigratesToTheCurrentSchema() {
        // The same file name UiTestEnv.db opens, so the app's Room database finds this file
        // instead of creating a new one.
        val file = TestBackend.app.getDatabasePath("idlogiq_rpm").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            // The tables as they stood at version 6: the device table without the columns the
            // migrations add, and the patient log table that MIGRATION_21_22 extends.
            db.execSQL(
                "CREATE TABLE `healthdevice` (`type` TEXT, `model` TEXT, `hwid` TEXT NOT NULL, `name` TEXT, " +
                    "`user_id` TEXT, `manufacturer` TEXT, `device_name` TEXT, `status` TEXT, `capabilities` TEXT, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastUpdateTime` INTEGER, `orderId` INTEGER NOT NULL DEFAULT 0)"
            )
            db.execSQL(
                "CREATE TABLE `patient_logs` (`user_id` TEXT, `hw_id` INTEGER, `sent_date` INTEGER, `log` TEXT, " +
                    "`sync_pending` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
            )
            db.execSQL(
                "INSERT INTO healthdevice (type, model, hwid, name, user_id) VALUES (?, ?, ?, ?, ?)",
                arrayOf("scale", "scalea", "AA:BB:CC:DD:EE:FF", "SCALEA", "1001")
            )
            // the watch of the old single-watch setup, whose last sync MIGRATION_7_8 carries over
            db.execSQL("INSERT INTO healthdevice (type, model, hwid, user_id) VALUES ('watch', 'watch', 'C0FFEE000001', '1001')")
            // Room reads this user version to decide which migrations to run, starting here from
            // 6.
            db.version = 6
        }
        // The preferences the migration reads: this hwid matches the watch row above, and
        // 1_700_000_000_000 is the time expected to land in its last_sync.
        TestBackend.app.getSharedPreferences("share_prefs", 0).edit()
            .putString("linked_watch_vn", "V1").putString("recently_synced_hwid", "C0FFEE000001")
            .putLong("last_raw_data_synced_time", 1_700_000_000_000).commit()

        // Getting the readable database below opens the file, and Room runs the migration chain on
        // that open.
        val database = hilt(AppDatabase::class.java)
        database.openHelper.readableDatabase.query("SELECT model, hw_identifier, measure_interval FROM healthdevice").use {
            assertTrue(it.moveToFirst())
            // The scale stored with model scalea must read back as scaleb, with its MAC turned
            // into a number by CryptoHelper.getNumberHwid and measure_interval set to 10.
            assertEquals("scaleb", it.getString(0))
            assertEquals(CryptoHelper.getNumberHwid("AA:BB:CC:DD:EE:FF"), it.getLong(1))
            assertEquals(10, it.getInt(2))
        }
        database.openHelper.readableDatabase.query("SELECT ask_to_sync_old_data, last_sync FROM healthdevice WHERE model = 'watch'").use {
            assertTrue(it.moveToFirst())
            // The watch row gets ask_to_sync_old_data set to 1, and its last_sync is copied from
            // the preference.
            assertEquals(listOf(1L, 1_700_000_000_000), listOf(it.getLong(0), it.getLong(1)))
        }
        assertEquals(33, database.openHelper.readableDatabase.version)
    }
}
