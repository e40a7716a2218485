package com.obvero.core.exceptions

class NotWearingDeviceException : BaseException(ErrorCode.NOT_WEAR_DEVICE)
