/*
 * Room entity holding the classification ranges for one vital sign and gender pair. The list of
 * ranges goes through OmhRecordConverter to fit the TEXT column, and the unique index allows at
 * most one row for each pair.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.OmhRecordConverter
import com.obvero.omh.schema.advance.ClassificationRange
import com.google.gson.annotations.Expose

import java.util.ArrayList

@Entity(indices = [Index(value = ["vitalSign", "gender"], unique = true)])
@TypeConverters(OmhRecordConverter::class)
data class RiskRangeRecord(
    @Expose var vitalSign: String,
    @Expose var gender: String,
    @Expose var classificationRanges: ArrayList<ClassificationRange>? = null,
    @Expose var version: String? = null
) {
    /**
     * Starts at 0 so that Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object{
        /**
         * Hand-written table definition that repeats the entity's columns, with vitalSign and
         * gender NOT NULL to match their non-null Kotlin types.
         */
        var Create_SQL_CMD=
            "CREATE TABLE IF NOT EXISTS `RiskRangeRecord` (" +
            "`vitalSign` TEXT NOT NULL, " +
            "`gender` TEXT NOT NULL, " +
            "`classificationRanges` TEXT, " +
            "`version` TEXT, " +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"

        var Create_INDEX_CMD=
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_RiskRangeRecord_vitalSign_gender` " +
            "ON `RiskRangeRecord` (`vitalSign`, `gender`)"
    }
}
