package com.obvero.core.helper

/**
 * Emptiness checks; the work is done by commons-lang3.
 */
object ObjectUtils {
    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean = org.apache.commons.lang3.ObjectUtils.isNotEmpty(value)
}
