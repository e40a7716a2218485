package com.obvero.core.data.local.db.models

/**
 * Which value column of a MeasureHistoryValue row holds the reading.
 */
enum class MeasureDataType {
    INT,
    FLOAT,
    BLOB
}
