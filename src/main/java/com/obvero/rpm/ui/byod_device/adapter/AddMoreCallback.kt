package com.obvero.rpm.ui.byod_device.adapter

/**
 * Called when the footer's "add" button of the vital-sign list is pressed.
 */
interface AddMoreCallback {
    fun addMore()
}
