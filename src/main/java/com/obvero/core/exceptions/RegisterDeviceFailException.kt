package com.obvero.core.exceptions

class RegisterDeviceFailException : BaseException(ErrorCode.REGISTER_DEVICE_FAIL)
