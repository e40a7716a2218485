package com.obvero.core.exceptions

/**
 * Raised when a record read from a device was already sent, so a sync step can skip it.
 */
class AlreadySyncedException : Exception("Already synced")
