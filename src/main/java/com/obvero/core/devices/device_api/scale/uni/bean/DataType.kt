package com.obvero.core.devices.device_api.scale.uni.bean

/** Byte 9 of a real-time frame: the weight is still settling (processing) or locked. */
enum class DataType(val value: Byte) {
    DATA_PROCESSING(0x00),
    DATA_LOCK(0x01),
    UNDEFINED_DATA_TYPE(-1);

    companion object {
        @JvmStatic
        fun getDataTypeByValue(value: Byte): DataType =
            entries.find { it.value == value && it != UNDEFINED_DATA_TYPE } ?: UNDEFINED_DATA_TYPE
    }
}
