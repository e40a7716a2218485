/*
 * Shared BLE values: the client characteristic configuration descriptor UUID and a minimum MTU of
 * 23.
 */
package com.obvero.core.ble

import java.util.UUID

class Constants {
    companion object {
        val CLIENT_CHARACTERISTIC_CONFIG_UUID: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        const val MINIMUM_MTU = 23
    }
}
