package com.obvero.core.devices.device_api.holter

/**
 * How an ECG was taken (lead): between the hands, hand to chest, or with external leads.
 */
enum class HolterEcgType(val code: Int) {
    HAND_HAND(1),
    HAND_CHEST(2),
    EXTERNAL_LEADS(3),
    OTHER(0);

    companion object {
        @JvmStatic
        fun from(code: Int): HolterEcgType = entries.find { it.code == code } ?: OTHER
    }
}
