package com.obvero.core.exceptions

/**
 * Raised when the connected device does not offer the requested operation.
 */
class UnSupportedOperation : UnsupportedOperationException("Operation is not supported by this device")
