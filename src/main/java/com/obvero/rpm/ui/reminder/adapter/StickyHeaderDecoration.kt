/*
 * Draws the month title of the top visible scheduler row as a header pinned over the list. On each
 * frame, onDrawOver asks the adapter for the title of the first child, then measures and lays out
 * a separate header view to the list's width. It then draws the header onto the canvas, shifted up
 * when the next row pushes against it.
 */
package com.obvero.rpm.ui.reminder.adapter

import android.graphics.Canvas
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.helper.MetricsHelper
import com.obvero.rpm.databinding.ItemScheduleMonthStickyTitleBinding

class StickyHeaderDecoration(
    private val adapter: SchedulerAdapter, root: View
) : RecyclerView.ItemDecoration() {

    /**
     * Bound to the view passed in, which is measured, laid out and drawn by hand here rather than
     * by the list's own layout.
     */
    private val headerBinding: ItemScheduleMonthStickyTitleBinding by lazy {
        ItemScheduleMonthStickyTitleBinding.bind(root)
    }

    private val headerView: View
        get() {
            return headerBinding.root
        }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val topView = parent.getChildAt(0)
        val secondChild = parent.getChildAt(1)
        // This is -1 when the child has no adapter position; the adapter then returns an empty
        // title and the text is hidden.
        val currentPos = parent.getChildAdapterPosition(topView)

        adapter.getHeaderForCurrentPosition(currentPos).also {
            headerBinding.tvTitle.text = it
            headerBinding.tvTitle.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        layoutHeaderView(topView, parent)
        drawHeaderView(canvas, topView, secondChild)
    }

    private fun layoutHeaderView(topView: View?, parent: View?) {
        parent?.let { root ->
            val widthSpec = View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY)
            // The width is forced to the list's width and the height is left unspecified, so the
            // header takes its content height; it is placed at y 0 and moved by the canvas
            // translation.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            headerView.measure(widthSpec, heightSpec)
            headerView.layout(root.left, 0, root.right, headerView.measuredHeight)
        }
    }

    private fun drawHeaderView(c: Canvas, topView: View?, secondChild: View?) {
        // Saving and restoring keeps the translation from affecting later drawing on the same
        // canvas.
        c.save()
        c.translate(0f, calculateHeaderTop(topView, secondChild))
        headerView.draw(c)
        c.restore()
    }

    private fun calculateHeaderTop(topView: View?, secondChild: View?): Float {
        return if (secondChild != null) {
            // Example: a header bottom of 40px plus 8dp (16px at density 2) gives 56, so a second
            // child with top 30 yields -26 and slides the header up.
            val headerOffset = MetricsHelper.dpToPx(8) + headerView.bottom

            // The next child pushes the header up unless its own header view is hidden
            val shouldPushHeader = null == secondChild
                .findViewById<View>(headerView.id)
                ?.takeIf {
                    it.visibility == View.GONE
                } && secondChild.top <= headerOffset

            // Otherwise the header follows the top child only while that child is below the list
            // top; a negative top is clamped to 0.
            if (shouldPushHeader) secondChild.top.toFloat() - headerOffset
            else Math.max(topView?.top ?: 0, 0).toFloat()
        } else {
            Math.max(topView?.top ?: 0, 0).toFloat()
        }
    }
}
