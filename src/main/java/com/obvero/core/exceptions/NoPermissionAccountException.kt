/*
 * BaseException fixed to NO_PERMISSION_ACCOUNT_FAIL, using that entry's message text.
 */
package com.obvero.core.exceptions

class NoPermissionAccountException : BaseException(ErrorCode.NO_PERMISSION_ACCOUNT_FAIL.message,ErrorCode.NO_PERMISSION_ACCOUNT_FAIL)
