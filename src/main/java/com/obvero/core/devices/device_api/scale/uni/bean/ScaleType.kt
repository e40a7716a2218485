package com.obvero.core.devices.device_api.scale.uni.bean

/**
 * Header byte (byte 0) of a real-time frame from the heart-rate scale: a weighing frame, or the
 * notice that the scale is about to drop the link.
 */
enum class ScaleType(val value: Int) {
    BODY_FAT_SCALE(0xCF),
    DISCONNECT_BLE(0xCE),
    UNDEFINED_SCALE(-1);

    companion object {
        @JvmStatic
        fun getScaleTypeByValue(value: Int): ScaleType = entries.find { it.value == value } ?: UNDEFINED_SCALE
    }
}
