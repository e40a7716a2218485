package com.obvero.core.exceptions

class NullBluetoothAdapter : BaseException(ErrorCode.NULL_BLUETOOTH_ADAPTER)
