/*
 * The three states a device connection can be in.
 */
package com.obvero.core.ble

enum class ConnectionState {
    DISCONNECTED,
    CONNECTED,
    CONNECTING
}
