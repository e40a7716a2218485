/*
 * Declares the Room database behind the app's local health data and hands out one DAO per table
 * group, plus the hand-written steps that carry an older database file up to the current schema.
 * Each Migration runs raw SQL on a SupportSQLiteDatabase; some only add columns, tables or
 * indexes, while others walk rows with a cursor and rewrite them. Many steps catch exceptions and
 * log them through Timber, so a failed statement does not stop the upgrade. MIGRATION_7_8 is a
 * factory rather than a value, because its data update needs values from UserAuth and SharedPrefs
 * that live outside the database. A shared four-thread executor for database writes sits alongside
 * the migrations.
 */
package com.obvero.rpm.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obvero.core.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.core.data.local.db.dao.AppNotificationDAO
import com.obvero.core.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO
import com.obvero.core.data.local.db.dao.DeviceTemplateDAO
import com.obvero.core.data.local.db.dao.DmpUserRecordDAO
import com.obvero.core.data.local.db.dao.GlucoseRecordDAO
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.core.data.local.db.dao.LocalReminderExtendRecordDAO
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.core.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.core.data.local.db.dao.SyncRecordDAO
import com.obvero.core.data.local.db.dao.VitalSignRangeDAO
import com.obvero.core.data.local.db.converter.DmpConverter
import com.obvero.core.data.local.db.converter.ListCalendarConverter
import com.obvero.core.data.local.db.converter.PointArrayConverter
import com.obvero.core.data.local.db.converter.RecurringRuleConverter
import com.obvero.core.data.local.db.converter.ReminderSourceConverter
import com.obvero.core.data.local.db.converter.RepeatDataConverter
import com.obvero.core.data.local.db.converter.SleepQualityConverter
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.data.local.db.entity.AlarmPendingRequest
import com.obvero.core.data.local.db.entity.AppNotification
import com.obvero.core.data.local.db.entity.BodyTemperatureRecord
import com.obvero.core.data.local.db.entity.CachedDmpPayload
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.MeasureHistoryHead
import com.obvero.core.data.local.db.entity.MeasureHistoryValue
import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.core.data.local.db.entity.SyncRecord
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.helper.CryptoHelper
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.GsonProvider
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Room compares version 33 with the version stored in the file, and an older file needs a chain of
 * migrations that reaches 33. With autoMigrations empty, no step is generated, so each step has to
 * come from the Migration objects below.
 */
@Database(
    entities = [
        DmpRecord::class,
        SyncRecord::class,
        CachedDmpPayload::class,
        MeasureHistoryHead::class,
        MeasureHistoryValue::class,
        HealthDevice::class,
        BodyTemperatureRecord::class,
        GlucoseRecord::class,
        RiskRangeRecord::class,
        VitalSignRangeRecord::class,
        AppNotification::class,
        LocalReminderExtendRecord::class,
        DeviceTemplateRecord::class,
        AlarmPendingRequest::class
    ],
    version = 33,
    autoMigrations = []
)
/**
 * These converters apply to every entity and DAO in this database. Room picks one by matching a
 * field's type to a converter method's parameter and return types, which lets non-SQLite types be
 * stored as columns.
 */
@TypeConverters(
    TimestampConverter::class,
    DmpConverter::class,
    ListCalendarConverter::class,
    PointArrayConverter::class,
    RecurringRuleConverter::class,
    ReminderSourceConverter::class,
    RepeatDataConverter::class,
    SleepQualityConverter::class,
)
/**
 * Room generates the concrete subclass, and that generated class implements each abstract DAO
 * accessor against this database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun healthDeviceDAO(): HealthDeviceDAO
    abstract fun syncRecordDAO(): SyncRecordDAO
    abstract fun measureHistoryDAO(): MeasurementHistoryDAO
    abstract fun cachedDmpPayloadDAO(): CachedDmpPayloadDAO
    abstract fun riskRangeRecordDAO(): RiskRangeRecordDAO
    abstract fun vitalSignRangeRecordDAO(): VitalSignRangeDAO
    abstract fun bodyTemperatureRecordDAO(): BodyTemperatureRecordDAO
    abstract fun glucoseRecordDAO(): GlucoseRecordDAO
    abstract fun appNotificationDAO(): AppNotificationDAO
    abstract fun dmpUserRecordDAO(): DmpUserRecordDAO
    abstract fun deviceTemplateDAO(): DeviceTemplateDAO
    abstract fun alarmPendingRequestDAO(): AlarmPendingRequestDAO
    abstract fun localReminderExtendRecordDAO(): LocalReminderExtendRecordDAO

    /**
     * The migrations are kept in the companion so the database builder can register them without
     * an AppDatabase instance. Room runs one only when its start and end versions lie on the path
     * from the stored version to 33.
     */
    companion object {
        /**
         * Adds a nullable TEXT column with no default, so existing devices get NULL. There is no
         * catch here, so a failing ALTER aborts the upgrade.
         */
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE healthdevice" +
                        " ADD COLUMN manufacturer_data TEXT"
                )
            }
        }

        // Add ask_to_sync_old_data and last_sync columns to HealthDeviceRecord (healthdevice) table
        fun MIGRATION_7_8(userAuth: UserAuth, sharedPrefs: SharedPrefs): Migration {
            // Marks the previously linked watch so that its old data is offered for sync
            fun migrateOldWatchOption(db: SupportSQLiteDatabase) {
                // Both values come from UserAuth. A null or "?" linked watch means there is
                // nothing to mark, so the function returns without touching any row.
                val linkedWatchVN = userAuth.linkedWatchVN
                if (linkedWatchVN == null || linkedWatchVN == "?") return
                // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale. The CASE
                // applies only when hwid is longer than 12 characters: it uppercases hwid, cuts
                // from the first ':', removes the colons and keeps up to 12 characters from
                // position 3. For example, "x:0x001122334455" becomes "0X001122334455" and then
                // "001122334455". Only rows whose model is "watch" and whose hwid matches
                // recentlySyncedHwid are changed.
                val str = String.format(
                    Locale.ENGLISH,
                    "UPDATE healthdevice SET ask_to_sync_old_data=1, last_sync=%d " +
                        "WHERE model='%s' AND " +
                        "(CASE WHEN length(hwid)>12 THEN '' || substr(replace(substr(upper(hwid),instr(upper(hwid),':')),':', ''),3,12) ELSE hwid END)= '%s'",
                    sharedPrefs.lastRawDataSyncedTime,
                    "watch",
                    userAuth.recentlySyncedHwid
                )
                // Runs inside the migration, on the same connection, after the columns are added
                // in migrate.
                db.execSQL(str)
            }

            // The returned Migration captures userAuth and sharedPrefs. The caller must therefore
            // build it with those objects before passing it to the database builder, and the
            // UPDATE reads them at migration time, not at construction time.
            return object : Migration(7, 8) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // The columns must exist before migrateOldWatchOption runs its UPDATE, so these
                    // ALTERs have to come first. Rows the update does not match stay at -1 and 0.
                    db.execSQL("ALTER TABLE healthdevice ADD COLUMN ask_to_sync_old_data INTEGER NOT NULL DEFAULT -1")
                    db.execSQL("ALTER TABLE healthdevice ADD COLUMN last_sync INTEGER NOT NULL DEFAULT 0")
                    migrateOldWatchOption(db)
                }
            }
        }

        /**
         * Renames devices of model "scalea" to "scaleb" and sets their display name. Rows of any
         * other model are left as they are.
         */
        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "UPDATE healthdevice" +
                            " SET model='scaleb', name='SCALEB'" +
                            " WHERE model='scalea'"
                    )
                } catch (e: Exception) {
                    // The exception is swallowed, so migrate returns normally and the upgrade
                    // moves on to the next step with the rows unchanged.
                    Timber.e("migration version 8 to 9 failed! handle strategy: ignored")
                }
            }
        }

        /**
         * Existing rows get measure_interval 10 from the default. SQLite accepts ADD without the
         * COLUMN keyword.
         */
        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "ALTER TABLE healthdevice" +
                            " ADD measure_interval INTEGER NOT NULL DEFAULT 10"
                    )
                } catch (e: Exception) {
                    // A duplicate-column or other error is only logged, so version 10 is reached
                    // either way.
                    Timber.e("migration version 9 to 10 failed! handle strategy: ignored")
                }
            }
        }

        /**
         * Adds a numeric hw_identifier and a nullable metadata column, then fills hw_identifier
         * for each existing device from its string hwid.
         */
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Create new column as Number HWID
                    database.execSQL(
                        "ALTER TABLE healthdevice" +
                            " ADD COLUMN hw_identifier INTEGER NOT NULL DEFAULT 0"
                    )
                    // Nullable with no default, so existing rows hold NULL metadata.
                    database.execSQL("ALTER TABLE healthdevice ADD COLUMN metadata TEXT")

                    // Update number HWID for the exists records
                    val cursor = database.query("SELECT * FROM healthdevice")
                    // moveToFirst returns false for an empty table, so the do-while body never
                    // runs on a cursor that has no row.
                    if (cursor.moveToFirst()) {
                        do {
                            // getColumnIndex returns -1 when the column is absent. takeIf then
                            // yields null, and the whole chain is skipped for that row.
                            val hwidIndex = cursor.getColumnIndex("hwid")
                            hwidIndex.takeIf { it >= 0 }
                                ?.let { cursor.getString(hwidIndex) as String }
                                ?.let {
                                    // Pairs the number derived by CryptoHelper.getNumberHwid with
                                    // the original hwid, which becomes the WHERE key of the
                                    // update.
                                    CryptoHelper.getNumberHwid(it) to it
                                }
                                ?.let {
                                    // The update is keyed on hwid alone, so every row sharing that
                                    // hwid, for any user, receives the same number. Such a row is
                                    // written again when the cursor reaches it.
                                    database.execSQL(
                                        "UPDATE healthdevice SET hw_identifier=? WHERE hwid=?",
                                        arrayOf<Any?>(it.first, it.second)
                                    )
                                }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (e: Exception) {
                    // Statements that ran before the failure stay applied, so the new columns
                    // exist and rows not yet reached keep hw_identifier 0.
                    Timber.e("migration version 10 to 11 failed! handle strategy: ignored")
                }
            }
        }

        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL needs a default, so existing devices start with last_sync 0. A database
                // that came through MIGRATION_7_8 already has this column.
                try {
                    database.execSQL(
                        "ALTER TABLE healthdevice" +
                            " ADD COLUMN last_sync INTEGER NOT NULL DEFAULT 0"
                    )
                } catch (e: Exception) {
                    // On a database that came through MIGRATION_7_8, the ALTER fails with a
                    // duplicate column error, which ends up here and is ignored.
                    Timber.e("migration version 11 to 12 failed! handle strategy: ignored")
                }
            }
        }

        /**
         * Nullable calibration text column; existing rows get NULL, and a failure aborts the
         * upgrade.
         */
        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE healthdevice" + " ADD COLUMN watch_calib TEXT")
            }
        }

        /**
         * Existing devices get paired_at 0 through the NOT NULL default.
         */
        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE healthdevice" +
                        " ADD COLUMN paired_at INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * Creates the unique (hwid, user_id) index before the child table, because SQLite foreign
         * keys need a unique index on the parent columns they reference. If existing rows hold a
         * duplicate pair, index creation fails and, with no catch, the upgrade stops.
         */
        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_healthdevice_hwid_user_id` ON `healthdevice` (`hwid`, `user_id`)"
                )
                // The composite foreign key with ON DELETE CASCADE ties each synced file to one
                // device row for one user, so deleting that device row deletes its files. IF NOT
                // EXISTS makes a repeated run a no-op.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `synced_files` (`hwid` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `user_id` TEXT NOT NULL," +
                        " `sync_pending` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER," +
                        " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES " +
                        "`healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
            }
        }

        /**
         * Uses the same (hwid, user_id) cascade link as synced_files. Reading time and
         * blood_glucose are nullable.
         */
        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `GlucoseRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL," +
                        " `time` INTEGER, `blood_glucose` TEXT," +
                        " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES " +
                        "`healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
            }
        }

        /**
         * The table and index SQL come from RiskRangeRecord. The table must be created first,
         * because the index refers to it.
         */
        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(RiskRangeRecord.Create_SQL_CMD)
                database.execSQL(RiskRangeRecord.Create_INDEX_CMD)
            }
        }

        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // A database that came through MIGRATION_7_8 already has this column.
                try {
                    db.execSQL(
                        "ALTER TABLE healthdevice" +
                            " ADD COLUMN ask_to_sync_old_data INTEGER NOT NULL DEFAULT -1"
                    )
                } catch (e: Exception) {
                    // A database that already has the column reaches this branch, and the upgrade
                    // continues.
                    Timber.e("migration version 17 to 18 failed! handle strategy: ignored")
                }
            }
        }

        /**
         * Indexes the foreign-key columns of the two child tables, so lookups and cascade deletes
         * by (hwid, user_id) do not scan the whole child table.
         */
        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_synced_files_hwid_user_id` ON synced_files (`hwid`, `user_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_glucose_records_hwid_user_id` ON GlucoseRecord (`hwid`, `user_id`)")
            }
        }

        /**
         * Creates the body temperature table with the same cascade link to healthdevice. Its index
         * is created right after, for the same reason as in MIGRATION_18_19.
         */
        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `BodyTemperatureRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL," +
                        " `time` INTEGER, `body_temperature` TEXT," +
                        " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES " +
                        "`healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_body_temperature_hwid_user_id` ON BodyTemperatureRecord (`hwid`, `user_id`)"
                )
            }
        }

        /**
         * Besides the vital sign range table and its index, this step adds capabilities_manual,
         * the column that MIGRATION_22_23 later rewrites for "byod" devices.
         */
        val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(VitalSignRangeRecord.Create_SQL_CMD)
                database.execSQL(VitalSignRangeRecord.Create_INDEX_CMD)
                database.execSQL("ALTER TABLE healthdevice" + " ADD COLUMN capabilities_manual TEXT")
            }
        }

        /**
         * Adds the DMP table and a unique index on (dmpId, patientId). SQLite treats NULLs as
         * distinct in a unique index, so rows with a null dmpId or patientId do not collide.
         */
        val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `DmpRecord` (`patientId` TEXT, `dmpId` TEXT, `status` TEXT, `version` TEXT," +
                        " `updatedAt` TEXT, `dmpSetting` TEXT, `lastSetupAlarmAt` INTEGER," +
                        " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_DmpRecord_dmpId_patientId` ON DmpRecord (`dmpId`, `patientId`)"
                )
                // Existing log rows get session_id 0 from the default.
                database.execSQL("ALTER TABLE patient_logs ADD COLUMN session_id INTEGER DEFAULT 0")
                // hour, min and type are NOT NULL, while repeatDatas is plain TEXT that a
                // converter maps to and from its Kotlin type.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `LocalReminderRecord` (`userId` TEXT, `dmpId` TEXT, `dmpAlias` TEXT, `note` TEXT," +
                        " `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, `type` TEXT NOT NULL, `enable` INTEGER," +
                        " `repeatDatas` TEXT, `createdAt` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
                )
                // Links a pending alarm to a reminder only through local_reminder_id. There is no
                // foreign key, so deleting a reminder does not remove its alarms here.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `AlarmPendingRequest` (`user_id` TEXT, `local_reminder_id` INTEGER," +
                        " `created_at` INTEGER, `remind_at` INTEGER,`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
                )
            }
        }

        /**
         * For "byod" devices, turns the stored JSON list of VitalSignRange into a flat JSON list
         * of CapabilitiesEntity and uppercases the device name.
         */
        val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val cursor = database.query("SELECT * FROM healthdevice WHERE model = 'byod'")
                // A new cursor starts before the first row, so moveToNext covers both the first
                // row and an empty result.
                while (cursor.moveToNext()) {
                    // Each value is read as null when its column holds NULL, and the null checks
                    // are left to the try block below.
                    val capabilitiesString = cursor.getColumnIndex("capabilities_manual")
                        .takeIf { !cursor.isNull(it) }
                        ?.let { cursor.getString(it) }
                    val hwid = cursor.getColumnIndex("hwid")
                        .takeIf { !cursor.isNull(it) }
                        ?.let { cursor.getString(it) }
                    val name = cursor.getColumnIndex("name")
                        .takeIf { !cursor.isNull(it) }
                        ?.let { cursor.getString(it) }

                    try {
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // Gson needs to build VitalSignRange objects, not raw maps.
                        val listTypeToken =
                            object : TypeToken<ArrayList<VitalSignRange>>() {}.type
                        // A null capabilitiesString gives null from Gson, which fails the cast.
                        // That failure, malformed JSON, or a null name or hwid at the !! operators
                        // all throw inside the try, so only that row is skipped.
                        val supportedVitalSignRanges = GsonProvider.get().fromJson(
                            capabilitiesString,
                            listTypeToken
                        ) as List<VitalSignRange>
                        // fromTemplate yields a collection per range, and flatten joins them. For
                        // example, two ranges giving 2 and 3 entities produce one list of 5.
                        val supportedCapabilitiesEntity = supportedVitalSignRanges.map {
                            CapabilitiesEntity.fromTemplate(it)
                        }.let {
                            ArrayList<CapabilitiesEntity>().apply { addAll(it.flatten()) }
                        }

                        val updatedCapabilities = GsonProvider.get()
                            .toJson(supportedCapabilitiesEntity)

                        // The update is keyed on hwid alone, so every row with that hwid receives
                        // the values read from the current row.
                        database.execSQL(
                            "UPDATE healthdevice SET capabilities_manual=?, name=? WHERE hwid=?",
                            arrayOf<Any?>(
                                updatedCapabilities,
                                name!!.uppercase(),
                                hwid!!
                            )
                        )
                    } catch (e: Exception) {
                        Timber.w("skip migrate healthdevice id=${hwid} msg=${e.message}")
                    }
                }
                // The cursor is closed after the loop ends.
                cursor.close()
            }
        }

        /**
         * Renames device type "glucose" to "cloud_glucose", updating one hwid per loop pass.
         */
        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val cursor = database.query("SELECT * FROM healthdevice WHERE type = 'glucose'")
                while (cursor.moveToNext()) {
                    val hwid = cursor.getColumnIndex("hwid")
                        .takeIf { !cursor.isNull(it) }
                        ?.let { cursor.getString(it) }

                    // A null hwid makes !! throw here, so the row is logged and skipped while the
                    // rest continue.
                    try {
                        database.execSQL(
                            "UPDATE healthdevice SET type=? WHERE hwid=?",
                            arrayOf<Any?>(
                                "cloud_glucose",
                                hwid!!
                            )
                        )
                    } catch (e: Exception) {
                        Timber.w("skip migrate healthdevice id=${hwid} msg=${e.message}")
                    }
                }
                cursor.close()
            }
        }

        /**
         * Both columns are nullable, so existing reminders start with NULL for each.
         */
        val MIGRATION_24_25: Migration = object : Migration(24, 25) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE LocalReminderRecord ADD COLUMN dateRelated TEXT")
                db.execSQL("ALTER TABLE LocalReminderRecord ADD COLUMN notificationTitle TEXT")
            }
        }

        /**
         * Creates the schedule table whose rows MIGRATION_27_28 later deletes.
         */
        val MIGRATION_25_26: Migration = object : Migration(25, 26) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PatientScheduleRecord` (`patientId` TEXT, `dateFetch` TEXT, `version` TEXT," +
                        " `title` TEXT, `patientNote` TEXT, `startTime` TEXT, `reminder` INTEGER," +
                        " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
                )
            }
        }

        /**
         * Empties PatientScheduleRecord, adds dateTime to reminders, and fills it for reminders
         * that have a dateRelated.
         */
        val MIGRATION_27_28: Migration = object : Migration(27, 28) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Every cached schedule row is removed, not only those of one patient.
                db.execSQL("Delete from PatientScheduleRecord")
                db.execSQL("ALTER TABLE LocalReminderRecord ADD COLUMN dateTime TEXT")
                // migrate date for reminder before add field datetime
                val cursor = db.query("SELECT * FROM LocalReminderRecord WHERE dateRelated is not null")
                // use closes the cursor even when a read outside the inner try throws.
                cursor.use { while (cursor.moveToNext()) {
                    val dateRelated =
                        cursor.getColumnIndex("dateRelated")
                            .takeIf { !cursor.isNull(it) }
                            ?.let { cursor.getString(it) }
                    // The SQL already excludes NULL, so this check mainly skips empty strings,
                    // which cannot be parsed into a date.
                    if (dateRelated.isNullOrEmpty()) continue
                    val id = cursor.getLong(cursor.getColumnIndex("id"))
                    val hour = cursor.getInt(cursor.getColumnIndex("hour"))
                    val min = cursor.getInt(cursor.getColumnIndex("min"))
                    // The parsed Calendar keeps its date, and its hour and minute are replaced by
                    // the stored columns. For example, a dateRelated day with hour 8 and min 30
                    // becomes 08:30 on that day before DateTimeHelper formats it.
                    val dateTime = DateTimeHelper.convertToDate(dateRelated).apply {
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, min)
                    }.run {
                        DateTimeHelper.convertToDateTimeReminderString(this)
                    }

                    // A failed update skips only this reminder, whose dateTime stays NULL.
                    try {
                        db.execSQL(
                            "UPDATE LocalReminderRecord SET dateTime=? WHERE id=?",
                            arrayOf<Any?>(dateTime, id)
                        )
                    } catch (e: Exception) {
                        Timber.w("skip migrate LocalReminderRecord id=${id} msg=${e.message}")
                    }
                } }
            }
        }

        /**
         * Creates the recurring schedule rule table. Every column except id is nullable.
         */
        val MIGRATION_28_29: Migration = object : Migration(28, 29) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `PatientScheduleRuleRecord` (`patientId` TEXT, `dateFetch` TEXT, `version` TEXT," +
                        " `startTime` TEXT, `endTime` TEXT, `recurringStartTime` TEXT, `recurringEndTime` TEXT," +
                        " `timezone` TEXT, `title` TEXT, `patientNote` TEXT, `isRecurring` INTEGER, `recurringRule` TEXT," +
                        " `reminder` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
                )
            }
        }

        /**
         * The table and index SQL come from DeviceTemplateRecord and are run in that order, table
         * first.
         */
        val MIGRATION_32_33: Migration = object : Migration(32, 33) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(DeviceTemplateRecord.Create_SQL_CMD)
                db.execSQL(DeviceTemplateRecord.Create_INDEX_CMD)
            }
        }

        /**
         * Fixed pool size, so at most four submitted write tasks run at once.
         */
        private const val NUMBER_OF_THREADS = 4

        /**
         * The pool is created when the companion object is first initialized, and nothing here
         * shuts it down. Tasks submitted while all four threads are busy wait in the pool's queue.
         */
        val databaseWriteExecutor: ExecutorService =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS)
    }
}
