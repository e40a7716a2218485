/*
 * Connection priority levels, each mapped to an integer code 0–2.
 */
package com.obvero.core.ble

enum class ConnectionPriority(val code: Int) {
    BALANCED(0), HIGH(1), LOW_POWER(2)
}
