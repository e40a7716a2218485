package com.obvero.core.exceptions.ble

/**
 * A failed BLE operation: its code, the device it concerns and, when there is one, the cause.
 */
class BleError(
    val errorCode: BleErrorCode,
    message: String? = null,
    val deviceID: String? = null,
    cause: Throwable? = null
) : RuntimeException(message ?: errorCode.name, cause)
