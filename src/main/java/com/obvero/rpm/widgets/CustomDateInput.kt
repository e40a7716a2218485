package com.obvero.rpm.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Date-of-birth field: the user types digits only and the text is kept in the form MM/dd/yyyy,
 * with the slashes put in as the digits come.
 */
class CustomDateInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var selfChange = false

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL
        keyListener = android.text.method.DigitsKeyListener.getInstance("0123456789/")
        filters = arrayOf(InputFilter.LengthFilter(10))
        hint = hint ?: "MM/dd/yyyy"
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (selfChange) return
                val formatted = format(s.toString())
                if (formatted != s.toString()) {
                    selfChange = true
                    s.replace(0, s.length, formatted)
                    selfChange = false
                }
            }
        })
    }

    companion object {
        /** Digits of [raw] laid out as MM/dd/yyyy (as far as they go). */
        fun format(raw: String): String {
            val digits = raw.filter { it.isDigit() }.take(8)
            val out = StringBuilder()
            digits.forEachIndexed { i, c ->
                if (i == 2 || i == 4) out.append('/')
                out.append(c)
            }
            return out.toString()
        }
    }
}
