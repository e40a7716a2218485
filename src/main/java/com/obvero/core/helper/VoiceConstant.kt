/*
 * Checks a spoken or typed answer against an expected one, accepting an exact match, any comma,
 * AND or OR separated piece, or an equal leading number. The two ten-entry lists hold words and
 * digit strings in the same order.
 */
package com.obvero.core.helper

import java.util.regex.Pattern

object VoiceConstant {
    val INDEX_TEXT = arrayListOf(
        "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN"
    )

    val INDEX_NUMBER_TEXT = arrayListOf(
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    )

    /**
     * Returns the first run of digits, or null when there is none; for example, "A12B3" gives
     * "12".
     */
    private fun detectNumber(str: String): String? {
        val p = Pattern.compile("(\\d+)")
        val m = p.matcher(str)
        return if (m.find()) if (m.groupCount() > 0) m.group(1) else null else null
    }

    fun checkAnswer(input: String, perfectAnswer: String): Boolean {
        if (input == perfectAnswer) {
            return true
        }
        // For "7, 8" against "8" the pieces are "7" and "8", so this returns true. The AND and OR
        // splits below are case-sensitive.
        val splitOr = input.split(",").map { it.trim() }
        if (splitOr.contains(perfectAnswer)) {
            return true
        }

        val splitAnd = input.split("AND").map { it.trim() }
        if (splitAnd.contains(perfectAnswer)) {
            return true
        }

        val splitOr2 = input.split("OR").map { it.trim() }
        if (splitOr2.contains(perfectAnswer)) {
            return true
        }

        // Accept when the first number in the input equals the expected number
        val numPerfect = detectNumber(perfectAnswer)?.toInt()
        val numUserAnswer = detectNumber(input)
        return if (numPerfect != null && numUserAnswer != null) {
            // The whole run of digits is compared, not its single characters.
            numUserAnswer.toIntOrNull() == numPerfect
        } else
            false
    }
}
