package com.obvero.core.devices.device_api.spirometer

/**
 * A spirometer value is either a live flow sample taken during the blow (TRANSIENT) or part of
 * the test's final result (RESULT).
 */
enum class MeasureDataType {
    TRANSIENT,
    RESULT
}
