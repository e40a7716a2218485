package com.obvero.core.ble

/**
 * How BleAdapter.connectToDevice connects: autoConnect lets the stack wait for the device to
 * appear; timeout (ms), when set, is how long the link may take to come up before the
 * connection fails with BleErrorCode.OperationTimedOut.
 */
data class ConnectionOptions(
    val autoConnect: Boolean,
    val timeout: Long? = null
)
