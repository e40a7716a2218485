/*
 * Limits a height field to one feet digit plus up to two inch digits and shows it as feet and
 * inches, such as 5'11". onTextChanged records whether the new text fits the pattern.
 * afterTextChanged then either drops the last typed character or applies the quote marks again.
 * The quotes are never stored in the text: ReplacementSpans over the first and third characters
 * draw them, so the value stays plain digits such as 511. internalStopFlag keeps afterTextChanged
 * from reacting to edits this class makes itself.
 */
package com.obvero.core.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import timber.log.Timber
import java.util.regex.Pattern

/**
 * This component will apply input control for height input.
 * see: 5'11"
 */
class FeetInchesTextWatcher : TextWatcher {

    /**
     * Set while this watcher edits the text, so the callbacks those edits cause skip validation
     * and formatting.
     */
    private var internalStopFlag = false
    /**
     * Result of the latest check in onTextChanged, read by validate during afterTextChanged.
     */
    private var isValid = false
    /**
     * One feet digit, then optionally 10, 11, 0, or 0 followed by a digit. With hitEnd in
     * validateContent, prefixes such as 51 also pass, because the matcher ran out of input while
     * it still expected a 0 or 1.
     */
    private val feetInchPattern: Pattern = Pattern.compile("([0-9])(1[0-1]|0[0-9]?)?")

    companion object {
        // Text of length 4 or more is cut back by one character in format.
        private const val FEET_HEIGHT_MAX_LENGTH = 3
        // 1-based positions whose character gets the ' and " spans, which are the first and third
        // digits.
        private const val DIVIDER_INDEX_1 = 1
        private const val DIVIDER_INDEX_2 = 3
    }

    /**
     * on text changed
     * check the current string is valid
     *
     * @param s      string
     * @param start  start
     * @param before before
     * @param count  count
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        isValid = validateContent(s)
    }

    private fun validateContent(s: CharSequence): Boolean {
        val matcher = feetInchPattern.matcher(s)
        // Example: 52 neither matches nor hits the end, because the matcher read the 2 and failed,
        // so it is invalid. 5 and 51 count as incomplete but acceptable input.
        this.isValid = matcher.matches() || matcher.hitEnd()
        if (this.isValid && s.isNotEmpty()) {
            try {
                // 5'11"
                var feet = 0
                var inches = 0
                // The first character is the feet value and the rest, if any, is the inches; a
                // parse failure marks the text invalid.
                val sF = s.toString().substring(0, 1)
                feet = sF.toInt()
                if (s.isNotEmpty() && s.length > 1) {
                    val sI = s.toString().substring(1)
                    inches = sI.toInt()
                }
                Timber.i("s: %s feet=%d inches=%d", s.toString(), feet, inches)
            } catch (_: Exception) {
                this.isValid = false
            }

        }
        return this.isValid
    }

    /**
     * after text changed
     * check the current length of string
     * and adding the quotes
     *
     * @param s string
     */
    override fun afterTextChanged(s: Editable) {
        if (internalStopFlag) return  // for internal changes ignore
        val current = s.length
        if (!validate(current, s)) return
        format(s, s.length)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * @param textLength Current text length
     * @param editable   to update
     */
    private fun validate(textLength: Int, editable: Editable): Boolean {
        // Digits 2 to 9 cannot begin an inch value of 10, 11 or 0x, so 57 becomes 507 while 50 and
        // 51 stay as typed. When the Editable belongs to a field, the insert fires this watcher
        // again, so onTextChanged checks the padded text again before isValid is read below.
        val lst = listOf(2, 3, 4, 5, 6, 7, 8, 9)
        // Zero-pad a single inches digit that cannot start a two-digit value
        if (editable.length == 2 && lst.contains(pInteger(editable.toString()))) {
            // Insert the new text
            editable.insert(1, "0")
        }
        // Invalid non-empty text loses its last character while internalStopFlag is set, and false
        // comes back so that afterTextChanged skips format.
        if (!isValid) {
            if (textLength != 0) {
                internalStopFlag = true
                val b = onInvalidContent(editable)
                internalStopFlag = false
                return b
            }
        } else {
            return true
        }

        return false
    }

    /**
     * Returns the last character as a number, or -1 when the text is empty or that character is
     * not a digit.
     */
    private fun pInteger(s: String): Int {
        var c = -1
        try {
            val sString = s.substring(s.length - 1)
            c = sString.toInt()
        } catch (_: Exception) {

        }
        return c
    }

    /**
     * Removes only the last character.
     */
    private fun truncate(editable: Editable) {
        editable.replace(editable.length - 1, editable.length, "")
    }

    /**
     * on invalid string
     *
     * @param editable input string
     * @return A boolean value
     */
    private fun onInvalidContent(editable: Editable): Boolean {
        var result = false
        truncate(editable)
        return result
    }

    /**
     * Format text before display
     *
     * @param editable    input string
     * @param textLength  current text length
     */
    fun format(editable: Editable, textLength: Int) {

        // Keeps the span and truncate edits below from re-entering afterTextChanged.
        internalStopFlag = true
        // Old spans are cleared first so that each pass starts from plain text and positions do
        // not collect duplicate spans.
        removeAppliedMask(editable)
        // Example: 5111 has textLength 4, and 4 - 1 = 3 reaches the maximum, so the last 1 is
        // removed and 511 remains.
        if (FEET_HEIGHT_MAX_LENGTH <= textLength - 1) { // stop input
            truncate(editable)
        }
        // Only positions 1 and 3 take a span. For 511 the 5 draws as 5' and the second 1 as 1",
        // giving 5'11". textLength is the length before any truncation, but position 3 still
        // exists in the shortened text.
        for (i in DIVIDER_INDEX_1..textLength) {
            when (i) {
                DIVIDER_INDEX_1 -> applySingleQuote(editable, i)
                DIVIDER_INDEX_2 -> applyDoubleQuote(editable, i)
            }
        }
        internalStopFlag = false

    }

    private fun removeAppliedMask(str: Editable) {
        val spans = str.getSpans(0, str.length, ReplacementSpan::class.java)
        for (span in spans) {
            str.removeSpan(span)
        }
    }

    private fun applySingleQuote(string: Editable, i: Int) {
        string.setSpan(SingleQuoteSpan(), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun applyDoubleQuote(string: Editable, i: Int) {
        string.setSpan(DoubleQuoteSpan(), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Draws its covered character followed by an apostrophe. getSize adds the apostrophe's width
     * so the text after it is laid out past the mark.
     */
    class SingleQuoteSpan :
        ReplacementSpan() {
        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val p1 = paint.measureText(DIVIDER_1, 0, 1)
            val p2 = paint.measureText(text, start, end)
            return (p1 + p2).toInt()
        }

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            // The character and apostrophe are drawn as one string, starting at x on baseline y.
            val div = String.format("%s%s", text.subSequence(start, end), DIVIDER_1)
            canvas.drawText(div, x, y.toFloat(), paint)
        }

        companion object {
            private const val DIVIDER_1 = "'"
        }
    }

    /**
     * Works like SingleQuoteSpan but appends a double quote, used on the last inch digit.
     */
    class DoubleQuoteSpan : ReplacementSpan() {

        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val p1 = paint.measureText(DIVIDER_1, 0, 1)
            val p2 = paint.measureText(text, start, end)
            return (p1 + p2).toInt()
        }

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val div = String.format("%s%s", text.subSequence(start, end), DIVIDER_1)
            canvas.drawText(div, x, y.toFloat(), paint)
        }

        companion object {
            private const val DIVIDER_1 = "\""
        }
    }


}
