package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvero.core.data.local.db.models.MeasureDataType

/**
 * One reading of a measure session. vitalSign names the group and attribute the sub-value
 * (VSCapability values); dataType tells which of intValue, floatValue and dataBlob holds it. The
 * table and value_start_time are the names MIGRATION_33_34's clean-up trigger uses.
 */
@Entity(tableName = "measure_history_value")
data class MeasureHistoryValue(
    @ColumnInfo(name = "measure_id")
    var measureId: Long,
    @ColumnInfo(name = "vital_sign")
    var vitalSign: String,
    @ColumnInfo(name = "attribute")
    var attribute: String,
    @ColumnInfo(name = "data_type")
    var dataType: MeasureDataType,
    @ColumnInfo(name = "int_value")
    var intValue: Int? = null,
    @ColumnInfo(name = "float_value")
    var floatValue: Float? = null,
    @ColumnInfo(name = "data_blob", typeAffinity = ColumnInfo.BLOB)
    var dataBlob: ByteArray? = null,
    @ColumnInfo(name = "unit")
    var unit: String,
    @ColumnInfo(name = "value_start_time")
    var startTime: Long?,
    @ColumnInfo(name = "value_end_time")
    var endTime: Long
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "value_id")
    var id: Long = 0

    companion object {
        /**
         * The table Room makes from this entity, for the migration that adds it.
         */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `measure_history_value` (" +
                "`measure_id` INTEGER NOT NULL, " +
                "`vital_sign` TEXT NOT NULL, " +
                "`attribute` TEXT NOT NULL, " +
                "`data_type` TEXT NOT NULL, " +
                "`int_value` INTEGER, " +
                "`float_value` REAL, " +
                "`data_blob` BLOB, " +
                "`unit` TEXT NOT NULL, " +
                "`value_start_time` INTEGER, " +
                "`value_end_time` INTEGER NOT NULL, " +
                "`value_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}
