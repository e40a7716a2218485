package com.obvero.core.devices.enums

/**
 * Kind of a DMP answer in a frame; key is the type byte written before the answer.
 */
enum class DMPResponseType(val key: Int) {
    UNDEFINED(0),
    BOOLEAN(1),
    CHOICES(2),
    TEXT(3)
}
