package com.obvero.core.exceptions

class ScaleStepOffException : BaseException(ErrorCode.SCALE_STEP_OFF_EXCEPTION)
