package com.obvero.core.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps a view (e.g. a WebView) from moving sideways: a touch move keeps the finger's first x.
 */
class DisableHorizontalScroll : View.OnTouchListener {
    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                event.setLocation(downX, event.y)
        }
        return false
    }
}
