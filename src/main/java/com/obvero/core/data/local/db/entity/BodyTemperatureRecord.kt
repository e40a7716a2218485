/*
 * Room entity holding one body temperature reading per row. Each row is tied through the hwid and
 * user_id pair to a HealthDevice row, so deleting that device also deletes its readings. The
 * reading is stored as TEXT through OmhRecordConverter, and its time is copied into a separate
 * column. Equality and hashing use only hwid, userId and time, and the companion strings create
 * the table and its index directly.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.OmhRecordConverter
import com.obvero.omh.schema.BodyTemperature
import com.google.gson.annotations.Expose

/**
 * Body temperature records
 * depends on HealthDevice
 */
@Entity(
    tableName = "BodyTemperatureRecord",
    foreignKeys = [ForeignKey(
        entity = HealthDevice::class,
        parentColumns = ["hwid", "user_id"],
        childColumns = ["hwid", "user_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["hwid", "user_id"], name = "index_body_temperature_hwid_user_id")]
)
@TypeConverters(OmhRecordConverter::class)
data class BodyTemperatureRecord(
    var hwid: String,
    @ColumnInfo(name = "user_id")
    var userId: String,
    var time: Long?,
    @Expose
    @ColumnInfo(name = "body_temperature")
    var bodyTemperature: BodyTemperature? = null
) {

    @PrimaryKey(autoGenerate = true)
    var id = 0L

    /**
     * Takes the time from the reading's effective time frame; if that frame is null, the !! throws
     * NullPointerException before any record is built.
     */
    @Ignore
    constructor(
        hwid: String,
        userId: String,
        bodyTemperature: BodyTemperature
    ): this(hwid, userId, bodyTemperature.effectiveTimeFrame!!.time, bodyTemperature)

    /**
     * Two readings with the same device, user and time are equal even when their temperatures or
     * ids differ, so a set keeps only one of them.
     */
    override fun equals(other: Any?): Boolean =
        if (other is BodyTemperatureRecord) {
            other.hwid == hwid &&
                    other.userId == userId &&
                    other.time == time
        } else false

    /**
     * Hashes the same three fields that equals compares, with a null time adding 0, so equal
     * records always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + hwid.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BodyTemperatureRecord(hwid=$hwid, userId=$userId, time=$time, bodyTemperature=$bodyTemperature)"
    }

    companion object {

        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `BodyTemperatureRecord` (" +
                "`hwid` TEXT NOT NULL, " +
                "`user_id` TEXT NOT NULL, " +
                "`time` INTEGER, " +
                "`body_temperature` TEXT, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"

        const val Create_INDEX_CMD = "CREATE INDEX IF NOT EXISTS `index_body_temperature_hwid_user_id` ON BodyTemperatureRecord (`hwid`, `user_id`)"

    }

}
