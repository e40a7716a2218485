package com.obvero.core.exceptions

/**
 * Thrown from the private constructor of a class that only holds static members.
 */
class UtilityClassException : IllegalStateException("Utility class")
