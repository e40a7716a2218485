/*
 * The wrist a watch is worn on, used in WatchCalibration.
 */
package com.obvero.core.data.model

enum class WatchPosition {
    LEFT_HAND,
    RIGHT_HAND
}
