package com.obvero.rpm.interfaces

import android.widget.AdapterView

/**
 * A spinner listener that reacts to a chosen item only; clearing the choice is ignored.
 */
interface StrictItemSelected : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
