package com.obvero.core.exceptions

class NoSignalException : BaseException(ErrorCode.NO_SIGNAL_DETECTED)
