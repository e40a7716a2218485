package com.obvero.rpm.ui.user_login

/**
 * Validation state of the login form: a string resource for the user name or password error, or
 * isDataValid when both pass.
 */
data class LoginFormState(
    val usernameError: Int? = null,
    val passwordError: Int? = null,
    val isDataValid: Boolean = false
) {
    constructor(isDataValid: Boolean) : this(null, null, isDataValid)
}
