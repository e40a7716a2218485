/*
 * Turns parts of a CheckBox label into underlined, tappable links. Each link text gets a
 * ClickableSpan. Every occurrence of that text in the full label is replaced by a ^n placeholder,
 * and TextUtils.expandTemplate puts the spanned text back in. LinkMovementMethod makes the spans
 * receive taps.
 */
@file:JvmName("CheckBoxExtendKt")

package com.obvero.rpm.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox

fun CheckBox.addClickableLink(fullText : String,
                              linkText : SpannableString,
                              callback: () -> Unit) {
    linkText.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Cancels the view's pending click so that tapping the link does not also toggle the
            // checkbox.
            widget.cancelPendingInputEvents()
            callback.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }, 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The replacement is case-sensitive and covers every occurrence. If linkText does not appear
    // in fullText, the label shows fullText with no link.
    val template = fullText.replace(linkText.toString() , "^1", ignoreCase = false)
    text = TextUtils.expandTemplate(template , linkText)
    movementMethod = LinkMovementMethod.getInstance()
}

fun CheckBox.add2ClickableLinks(fullText : String,
                                linkTexts : ArrayList<SpannableString>,
                                callback: (Int) -> Unit) {
    linkTexts.forEachIndexed { index, spannable ->
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.cancelPendingInputEvents()
                // The index tells the callback which link was tapped, by its position in
                // linkTexts.
                callback.invoke(index)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    var template : String = fullText
    // Replacements run in list order, so the first link text becomes ^1 and the second becomes ^2.
    linkTexts.forEachIndexed { index, spannable ->
        template = template.replace(spannable.toString() , "^" + (index + 1), ignoreCase = false)
    }
    // Only the first two entries fill the template; a list with fewer than two throws.
    text = TextUtils.expandTemplate(template , linkTexts[0], linkTexts[1])
    movementMethod = LinkMovementMethod.getInstance()
}
