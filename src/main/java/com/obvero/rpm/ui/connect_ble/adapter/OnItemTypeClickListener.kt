package com.obvero.rpm.ui.connect_ble.adapter

/**
 * Clicks on the device-type list: a type row, or the "see more" row.
 */
interface OnItemTypeClickListener {
    fun onItemClick(data: String)
    fun onSeeMoreClick()
}
