/*
 * Throwable outside the Exception hierarchy, with no message or cause.
 */
package com.obvero.core.exceptions

class NotSupportDevice: Throwable()
