package com.obvero.core.exceptions

class InternalServerException(message: String?) : BaseException(message, ErrorCode.INTERNAL_SERVER_FAIL)
