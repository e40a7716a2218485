package com.obvero.core.devices.device_api.scale.uni.bean

/** Byte 8 of a frame: the unit the scale displays. */
enum class UniWeightUnit(val value: Byte) {
    KG(0x00),
    LB(0x01),
    ST(0x02),
    JIN(0x03),
    UNDEFINED_WEIGHT(-1);

    companion object {
        @JvmStatic
        fun getWeightUnitByValue(value: Byte): UniWeightUnit =
            entries.find { it.value == value && it != UNDEFINED_WEIGHT } ?: UNDEFINED_WEIGHT
    }
}
