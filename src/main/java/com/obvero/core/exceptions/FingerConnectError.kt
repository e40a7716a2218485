/*
 * Unchecked RuntimeException with no message, cause or error code.
 */
package com.obvero.core.exceptions

class FingerConnectError : RuntimeException() {
}
