package com.obvero.core.helper

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a field hold at most digitsBeforeDot digits before the decimal point and digitsAfterDot
 * after it, e.g. (4, 1) accepts "1234.5" but not "12345" or "12.34".
 */
class DecimalDigitsInputFilter(private val digitsBeforeDot: Int, private val digitsAfterDot: Int) : InputFilter {
    private val pattern = Regex("^\\d{0,$digitsBeforeDot}([.,]\\d{0,$digitsAfterDot})?$")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        return if (pattern.matches(result)) null else ""
    }
}
