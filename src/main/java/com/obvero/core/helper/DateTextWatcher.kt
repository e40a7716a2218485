package com.obvero.core.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * Shapes typed digits into "MM/dd/yyyy": the slashes are put in as the user types.
 */
class DateTextWatcher : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val digits = s.filter { it.isDigit() }.take(8)
        val formatted = StringBuilder()
        digits.forEachIndexed { i, c ->
            if (i == 2 || i == 4) formatted.append('/')
            formatted.append(c)
        }
        if (formatted.toString() != s.toString()) {
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
        }
    }
}
