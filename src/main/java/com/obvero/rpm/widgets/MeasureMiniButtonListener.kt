package com.obvero.rpm.widgets

/**
 * The start/stop button of MiniProgressWidget.
 */
interface MeasureMiniButtonListener {
    fun start()
    fun stop()
}
