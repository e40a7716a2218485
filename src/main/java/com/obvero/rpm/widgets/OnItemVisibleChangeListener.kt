package com.obvero.rpm.widgets

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that reports when the last completely visible item of a list with a
 * LinearLayoutManager changes.
 */
abstract class OnItemVisibleChangeListener : RecyclerView.OnScrollListener() {
    private var lastCompletelyVisible = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = manager.findLastCompletelyVisibleItemPosition()
        if (position != lastCompletelyVisible) {
            lastCompletelyVisible = position
            onLastCompletelyVisibleItemChange(recyclerView, position)
        }
    }

    abstract fun onLastCompletelyVisibleItemChange(recyclerView: RecyclerView, position: Int)
}
