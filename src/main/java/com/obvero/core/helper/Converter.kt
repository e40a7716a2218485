package com.obvero.core.helper

/**
 * Turns a value typed in one unit (its code, e.g. "cm" or "ft") into the stored number.
 */
class Converter(val code: String, val converter: ValueConverter) {

    fun interface ValueConverter {
        fun convert(value: String, unit: String): Float
    }
}
