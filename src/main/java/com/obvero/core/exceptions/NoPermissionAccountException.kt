package com.obvero.core.exceptions

/**
 * Takes no arguments, so every instance has the same code and message.
 */
class NoPermissionAccountException : BaseException(ErrorCode.INTERNAL_SERVER_FAIL.message,ErrorCode.INTERNAL_SERVER_FAIL)
