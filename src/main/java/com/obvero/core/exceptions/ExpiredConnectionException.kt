/*
 * Throwable outside the Exception hierarchy, always carrying the message "Connection is expired!".
 */
package com.obvero.core.exceptions

class ExpiredConnectionException: Throwable(message = "Connection is expired!")
