package com.obvero.rpm.ui.authenticate.viewModel

import android.widget.EditText
import androidx.databinding.BindingAdapter

/**
 * Shows a field's validation message (one of the *ValidateMsg values of the form's view model) as
 * the field's error; null clears it.
 */
@BindingAdapter("validError")
fun setValidError(view: EditText, message: String?) {
    view.error = message
}
