package com.obvero.rpm.ui.adapter

/**
 * Told after each tick of a history row: whether every row is now selected, and how many are.
 */
fun interface OnAllSelectedChangedListener {
    fun onAllSelected(isAllSelected: Boolean, selectedItemCount: Int)
}
