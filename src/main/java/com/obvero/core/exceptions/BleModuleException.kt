/*
 * Unchecked exception with no message, cause or error code.
 */
package com.obvero.core.exceptions

class BleModuleException : RuntimeException() {

}
