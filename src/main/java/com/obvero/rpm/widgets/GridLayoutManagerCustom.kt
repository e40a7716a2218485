package com.obvero.rpm.widgets

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid of result items. When the last row holds a single item (hasRemainingSpan) that item takes
 * the whole row; a fixed-span grid does not scroll, it shows all its rows.
 */
class GridLayoutManagerCustom(
    context: Context,
    spanCount: Int,
    private var hasRemainingSpan: Boolean,
    private var isFixedSpan: Boolean
) : GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (this@GridLayoutManagerCustom.hasRemainingSpan && position == itemCount - 1) this@GridLayoutManagerCustom.spanCount else 1
        }
    }

    fun update(spanCount: Int, hasRemainingSpan: Boolean, isFixedSpan: Boolean) {
        this.hasRemainingSpan = hasRemainingSpan
        this.isFixedSpan = isFixedSpan
        setSpanCount(spanCount)
        spanSizeLookup.invalidateSpanIndexCache()
    }

    override fun canScrollVertically(): Boolean = !isFixedSpan && super.canScrollVertically()
}
