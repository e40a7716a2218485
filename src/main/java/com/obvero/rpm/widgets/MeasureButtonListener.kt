package com.obvero.rpm.widgets

/**
 * The actions of MeasureButtonWidget's buttons (restart counts as start, next as close).
 */
interface MeasureButtonListener {
    fun start()
    fun stop()
    fun close()
}
