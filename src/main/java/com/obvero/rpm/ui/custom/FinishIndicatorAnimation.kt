package com.obvero.rpm.ui.custom

/**
 * Told when an indicator animation of [CustomProcessIndicator] has reached its end.
 */
interface FinishIndicatorAnimation {
    fun onFinish()
}
