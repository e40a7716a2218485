package com.obvero.core.devices.hardware

/**
 * Traits of a hardware model that change how pairing goes: SYNC_IMMEDIATE devices have their
 * stored readings synced right after pairing; PPG devices measure through an optical sensor the
 * user must wear during pairing.
 */
enum class HWAttribute {
    SYNC_IMMEDIATE,
    PPG
}
