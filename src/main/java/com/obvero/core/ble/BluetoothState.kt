/*
 * Bluetooth adapter states, each paired with a fixed string code.
 */
package com.obvero.core.ble

enum class BluetoothState(val code: String) {
    POWERED_OFF("PoweredOff"),
    POWERED_ON("PoweredOn"),
    RESETTING("Resetting"),
    UNKNOWN("Unknown"),
    UNAUTHORIZED("Unauthorized"),
    UNSUPPORTED("Unsupported")
}
