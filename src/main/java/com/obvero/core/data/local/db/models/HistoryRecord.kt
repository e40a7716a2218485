package com.obvero.core.data.local.db.models

import androidx.room.Embedded
import androidx.room.Relation
import com.obvero.core.data.local.db.entity.MeasureHistoryHead
import com.obvero.core.data.local.db.entity.MeasureHistoryValue

/**
 * A measure head with all of its values, the rows of measure_history_value whose measure_id is the
 * head's id. Room reads the values in a second query, hence @Transaction on the DAO queries.
 */
data class HistoryRecord(
    @Embedded
    val head: MeasureHistoryHead,
    @Relation(parentColumn = "id", entityColumn = "measure_id")
    val values: List<MeasureHistoryValue>
) {
    val measureId: Long
        get() = head.id

    val deviceModel: String?
        get() = head.deviceModel
}
