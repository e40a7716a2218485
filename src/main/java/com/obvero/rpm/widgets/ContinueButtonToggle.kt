package com.obvero.rpm.widgets

/**
 * Told when the continuous-measurement switch of a progress widget changes.
 */
fun interface ContinueButtonToggle {
    fun onToggle(isContinuous: Boolean)
}
