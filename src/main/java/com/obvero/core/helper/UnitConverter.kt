/*
 * Converts a height reading, given as a text value plus a unit code, into centimetres rounded to
 * one decimal place. The init block fills a map from unit code to a Converter whose lambda parses
 * the text for that unit, and it also picks the two-letter language code used elsewhere. The
 * public convertHeight looks up the converter for the reading's unit and runs it. The feet form
 * relies on parseInches to read fractional inches.
 */
package com.obvero.core.helper

import com.obvero.core.data.model.HealthData
import com.obvero.omh.HealthUnits
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

object UnitConverter {
    /**
     * Keyed by unit code; filled only in init, so unit codes not registered there have no
     * converter.
     */
    private val heightConverters = HashMap<String, Converter>()

    init {
        heightConverters[HealthUnits.CM.code] = Converter(HealthUnits.CM.code) { value, _ ->
            "%.1f".format(Locale.US, try {
                value.toFloat()
            } catch (ex: Exception) {
                -1f
            }).toFloat()
        }

        heightConverters[HealthUnits.FT.code] = Converter(HealthUnits.FT.code) { value, _ ->
            var feet = 0.0f
            var inches = 0.0f

            // Matches values such as 5'11" (feet and inches)
            val pattern =
                Pattern.compile(
                    "(?:^(?:(\\d+)')?(?:[-| ]*)(?:(\\d*(?: ?\\d+/\\d+)?|(?:\\d*\\.\\d+)?)?\")?$)",
                    Pattern.MULTILINE
                )
            val matcher = pattern.matcher(value)

            // Later matches overwrite earlier ones, so the values from the last match are kept.
            while (matcher.find()) {
                try {
                    feet = matcher.group(1)?.toDouble()?.toFloat() ?: 0f
                } catch (e: Exception) {
                    feet = 0f
                }
                try {
                    inches = matcher.group(2)?.let { parseInches(it) } ?: 0f
                } catch (e: Exception) {
                    inches = 0f
                }
            }

            // For example, 5'11" gives 5 × 30.48 + 11 × 2.54 = 180.34, which is rounded to 180.3.
            val sum = feet * 30.48f + inches * 2.54f
            "%.1f".format(Locale.US, sum).toFloat()
        }

        heightConverters[HealthUnits.INCH.code] = Converter(HealthUnits.INCH.code) { value, _ ->
            var inches = 0.0f
            try {
                // If parsing throws, inches stays 0, so the result is 0.0; for example, 70 gives
                // 177.8.
                inches = value?.toDouble()?.toFloat() ?: 0.0f
            } catch (ex: Exception) {
                inches
            }
            val sum = inches * 2.54f
            "%.1f".format(Locale.US, sum).toFloat()
        }
    }

    /**
     * Any language other than these seven falls back to "en".
     */
    fun parseLangCode(locale: Locale): String {
        return when (locale.language) {
            Locale("en").language -> "en"
            Locale("vi").language -> "vi"
            Locale("ru").language -> "ru"
            Locale("zh").language -> "zh"
            Locale("ja").language -> "ja"
            Locale("ko").language -> "ko"
            Locale("es").language -> "es"
            else -> "en"
        }
    }

    private fun parseInches(text: String): Float {
        val slash = text.indexOf('/')
        // Without a slash the text is a plain decimal number of inches.
        if (slash < 0) return text.toDouble().toFloat()
        // The whole part is whatever comes before the last space ahead of the slash; for example,
        // "5 1/2" gives 5 + 1/2 = 5.5, and "1/2" gives 0.5.
        val space = text.lastIndexOf(' ', slash)
        val whole = if (space < 0) 0f else text.substring(0, space).trim().toFloatOrNull() ?: 0f
        val numerator = text.substring(space + 1, slash).toFloat()
        val denominator = text.substring(slash + 1).toFloat()
        return whole + numerator / denominator
    }

    private fun convertHeight(value: String, unit: String): Float {
        val converter = heightConverters[unit]
            ?: throw UnsupportedOperationException("unsupported unit $unit")
        return converter.converter.convert(value, unit)
    }

    fun convertHeight(height: HealthData.Height): Float {
        return convertHeight(height.value, height.unit)
    }
}
