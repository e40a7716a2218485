package com.obvero.core.exceptions

/**
 * Raised when the same request is already running, e.g. a second download of one file.
 */
class DuplicatedRequestException : Exception("Request is already in progress")
