package com.obvero.core.devices.device_api.holter

/**
 * The monitor's verdict on a check: SMILE (normal), CRY (abnormal), OTHER (no verdict).
 */
enum class HolterEcgFace(val code: Int) {
    SMILE(0),
    CRY(1),
    OTHER(0xFF);

    companion object {
        @JvmStatic
        fun from(code: Int): HolterEcgFace = entries.find { it.code == code } ?: OTHER
    }
}
