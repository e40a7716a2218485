package com.obvero.rpm.ui.watch_calibration

/**
 * The state of a validated input: accepted, not entered yet, or rejected with a message.
 */
sealed class ValidateResult {
    object Success : ValidateResult()
    object WaitInput : ValidateResult()
    data class Error(val errorMsg: String) : ValidateResult()
}
