package com.obvero.core.exceptions

/**
 * Raised when a device file that should hold an ECG record has none.
 */
class NullEcgException : Exception("No ECG data")
