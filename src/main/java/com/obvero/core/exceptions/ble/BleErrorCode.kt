package com.obvero.core.exceptions.ble

/**
 * What went wrong in a BLE operation of the BLE layer.
 */
enum class BleErrorCode {
    DeviceNotConnected,
    DeviceDisconnected,
    OperationTimedOut
}
