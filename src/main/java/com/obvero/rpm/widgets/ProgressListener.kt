package com.obvero.rpm.widgets

/**
 * Told by a progress widget when its countdown reaches the end.
 */
fun interface ProgressListener {
    fun onFinish()
}
