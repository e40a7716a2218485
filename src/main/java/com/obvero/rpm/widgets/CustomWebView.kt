package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

/**
 * WebView that tells a listener once the page has been scrolled to within a given number of
 * pixels of its bottom.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    interface OnBottomReachedListener {
        fun onBottomReached(v: View)
    }

    private var bottomListener: OnBottomReachedListener? = null
    private var minDistance = 0

    fun setOnBottomReachedListener(listener: OnBottomReachedListener?, allowedDifference: Int) {
        bottomListener = listener
        minDistance = allowedDifference
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val contentBottom = (contentHeight * scale).toInt()
        if (bottomListener != null && contentBottom - (height + t) <= minDistance) {
            bottomListener?.onBottomReached(this)
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
