/*
 * The states a device connection can be in, including an error state.
 */
package com.obvero.core.data.model

enum class ConnectionStatus {
    NONE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    ERROR
}
