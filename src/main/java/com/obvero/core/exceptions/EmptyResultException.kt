package com.obvero.core.exceptions

/**
 * Throwable outside the Exception hierarchy, always carrying the message "Empty result".
 */
class EmptyResultException : Throwable(message = "Empty result") {

}
