package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.SyncStatusConverter
import com.obvero.core.data.local.db.models.SyncStatus
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode

/**
 * One measure session of a device: the PatientLog fields that are not readings. The readings are
 * MeasureHistoryValue rows whose measure_id is this id. measureType is the vital sign the session
 * is looked up by. Most DAO queries read only id, userId, hwIdentifier, startTime, endTime,
 * measureType, deviceValue, isManual, isQuickCheck, appVersion, formatVersion and syncStatus, so
 * the other columns are nullable and read back null there.
 */
@Entity(tableName = "MeasureHistoryHead")
@TypeConverters(SyncStatusConverter::class)
data class MeasureHistoryHead(
    var userId: String,
    var companyId: String?,
    @ColumnInfo(name = "hwIdentifier")
    var hwId: Long,
    var deviceId: String?,
    var deviceModel: String?,
    var sentDate: Long?,
    var startTime: Long,
    var endTime: Long,
    var sequence: Long?,
    var ts: String?,
    var syncStatus: SyncStatus,
    var utcOffset: String?,
    var rpmPlatform: PlatformCode?,
    var inputType: InputType?,
    var sessionId: Long?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var measureType: String? = null

    var deviceValue: String? = null

    var isManual: Boolean = false

    var isQuickCheck: Boolean = false

    var appVersion: String? = null

    var formatVersion: String? = null

    companion object {
        /**
         * The table Room makes from this entity, for the migration that adds it.
         */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `MeasureHistoryHead` (" +
                "`userId` TEXT NOT NULL, " +
                "`companyId` TEXT, " +
                "`hwIdentifier` INTEGER NOT NULL, " +
                "`deviceId` TEXT, " +
                "`deviceModel` TEXT, " +
                "`sentDate` INTEGER, " +
                "`startTime` INTEGER NOT NULL, " +
                "`endTime` INTEGER NOT NULL, " +
                "`sequence` INTEGER, " +
                "`ts` TEXT, " +
                "`syncStatus` TEXT NOT NULL, " +
                "`utcOffset` TEXT, " +
                "`rpmPlatform` TEXT, " +
                "`inputType` TEXT, " +
                "`sessionId` INTEGER, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`measureType` TEXT, " +
                "`deviceValue` TEXT, " +
                "`isManual` INTEGER NOT NULL, " +
                "`isQuickCheck` INTEGER NOT NULL, " +
                "`appVersion` TEXT, " +
                "`formatVersion` TEXT)"
    }
}
