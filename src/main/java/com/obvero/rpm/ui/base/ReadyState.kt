package com.obvero.rpm.ui.base

/**
 * Connection state of the PPG socket: OPENING while connecting, OPEN once connected, CLOSED
 * after a disconnect or an error.
 */
enum class ReadyState {
    OPENING,
    OPEN,
    CLOSED
}
