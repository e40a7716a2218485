/*
 * Room entity storing one template per device type. Its vital sign list is kept as TEXT through
 * OmhRecordConverter, and its Gson names match the JSON keys device_type and vital_sign.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.api.response.VitalSignsBYOD
import com.obvero.core.data.local.db.converter.OmhRecordConverter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index allows each device type only once, so inserting a second row with the same type
 * breaks the constraint.
 */
@Entity(indices = [Index(value = ["device_type"], unique = true, name = "index_DeviceTemplateRecord_deviceType")])
@TypeConverters(OmhRecordConverter::class)
data class DeviceTemplateRecord (
    @SerializedName("device_type")
    @Expose
    @ColumnInfo(name = "device_type")
    var deviceType: String,
    @SerializedName("vital_sign")
    @Expose
    @ColumnInfo(name = "vital_sign")
    var vitalSigns: ArrayList<VitalSignsBYOD>?
) {

    @PrimaryKey(autoGenerate = true)
    var id = 0L

    companion object {

        var Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `DeviceTemplateRecord` (" +
                "`device_type` TEXT NOT NULL, " +
                "`vital_sign` TEXT, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")"

        var Create_INDEX_CMD = "CREATE UNIQUE INDEX IF NOT EXISTS `index_DeviceTemplateRecord_deviceType` ON `DeviceTemplateRecord` (`device_type`)"

    }

}
