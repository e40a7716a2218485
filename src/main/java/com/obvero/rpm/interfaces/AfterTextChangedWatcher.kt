package com.obvero.rpm.interfaces

import android.text.TextWatcher

/**
 * A TextWatcher for listeners that only care about the text after a change.
 */
interface AfterTextChangedWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
