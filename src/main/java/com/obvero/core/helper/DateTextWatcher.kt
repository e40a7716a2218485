package com.obvero.core.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the typed date as at most eight digits, "MMddyyyy", the form its caller parses.
 */
class DateTextWatcher : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val formatted = s.filter { it.isDigit() }.take(8)
        if (formatted.toString() != s.toString()) {
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
        }
    }
}
