package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.OmhRecordConverter
import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The vital signs a device model may be entered with, and their ranges, as the server publishes
 * them under a version. One row per model. The model is stored in the vitalSign column, the column
 * the DAO looks a model up by; the ranges in vitalSignRanges.
 */
@Entity(indices = [Index(value = ["vitalSign"], unique = true)])
@TypeConverters(OmhRecordConverter::class)
data class VitalSignRangeRecord(
    @Expose
    @SerializedName("model")
    @ColumnInfo(name = "vitalSign")
    var model: String,
    @Expose
    @SerializedName("vitalSign")
    @ColumnInfo(name = "vitalSignRanges")
    var vitalSign: ArrayList<VitalSignRange>,
    @Expose
    @SerializedName("version")
    var version: String? = null
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `VitalSignRangeRecord` (" +
                "`vitalSign` TEXT NOT NULL, " +
                "`vitalSignRanges` TEXT NOT NULL, " +
                "`version` TEXT, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"

        /**
         * One row per model, so storing a model again replaces its row.
         */
        const val Create_INDEX_CMD = "CREATE UNIQUE INDEX IF NOT EXISTS `index_VitalSignRangeRecord_vitalSign` " +
                "ON `VitalSignRangeRecord` (`vitalSign`)"
    }
}
