/*
 * Throwable outside the Exception hierarchy, always carrying the message "Connection empty".
 */
package com.obvero.core.exceptions

class EmptyConnectionException: Throwable(message = "Connection empty")
