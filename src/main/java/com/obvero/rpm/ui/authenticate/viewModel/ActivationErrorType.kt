package com.obvero.rpm.ui.authenticate.viewModel

/**
 * Error types the OTP request returns in its error body; [value] is the server's type code.
 * AuthN005 stands for any code not listed.
 */
enum class ActivationErrorType(val value: String) {
    AuthN000("AuthN000"),
    AuthN001("AuthN001"),
    AuthN002("AuthN002"),
    AuthN003("AuthN003"),
    AuthN004("AuthN004"),
    AuthN005("AuthN005")
}
