package com.obvero.core.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardHelper {

    /**
     * Hides the soft keyboard from the focused view (or the window) of the activity.
     */
    @JvmStatic
    fun hide(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    @JvmStatic
    fun focusAndShowKB(context: Context, view: View) {
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val target = view.findFocus() ?: view
        target.post { imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT) }
    }
}
