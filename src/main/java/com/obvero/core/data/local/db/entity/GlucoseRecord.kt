/*
 * Stores one blood glucose reading per row, keyed to a device by the (hwid, user_id) pair that the
 * healthdevice table also uses. The reading's time is copied into its own time column beside the
 * full BloodGlucose object.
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
import com.obvero.omh.schema.BloodGlucose

/**
 * Blood glucose readings synced from a meter's history. Rows go with their device: deleting the
 * healthdevice row deletes them.
 */
@Entity(
    tableName = "GlucoseRecord",
    foreignKeys = [ForeignKey(
        entity = HealthDevice::class,
        parentColumns = ["hwid", "user_id"],
        childColumns = ["hwid", "user_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["hwid", "user_id"], name = "index_glucose_records_hwid_user_id")]
)
@TypeConverters(OmhRecordConverter::class)
data class GlucoseRecord(
    @ColumnInfo(name = "hwid")
    var hwid: String,
    @ColumnInfo(name = "user_id")
    var userId: String,
    @ColumnInfo(name = "time")
    var time: Long?,
    @ColumnInfo(name = "blood_glucose")
    var bloodGlucose: BloodGlucose? = null
) {
    /**
     * Left at 0, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id = 0L

    /**
     * Takes time from the reading's effective time frame. It throws NullPointerException when that
     * frame is null, so only readings that have one may use this constructor.
     */
    @Ignore
    constructor(
        hwid: String,
        userId: String,
        bloodGlucose: BloodGlucose
    ) : this(hwid, userId, bloodGlucose.effectiveTimeFrame!!.time, bloodGlucose)
}
