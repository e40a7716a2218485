package com.obvero.core.exceptions

class DeviceNotMeasuring : BaseException(ErrorCode.DEVICE_NOT_MEASURING)
