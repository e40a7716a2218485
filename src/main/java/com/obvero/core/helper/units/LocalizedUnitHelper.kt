package com.obvero.core.helper.units

import android.text.TextUtils
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Helper object for managing localized units of measurement.
 */
object LocalizedUnitHelper {
    // Unit type constants
    const val LENGTH = 1
    const val WEIGHT = 2
    const val THERMAL = 3
    const val GLUCOSE = 4
    const val LANGUAGE = 5
    const val APPEARANCE_MODE = 6

    // Unit code constants
    const val MG_DL = "MG_DL"
    const val MMOL_L = "MMOL_L"
    const val FAHRENHEIT = "FAHRENHEIT"
    const val CELSIUS = "CELSIUS"
    const val POUND = "POUND"
    const val KILOGRAM = "KILOGRAM"
    const val CENTIMETER = "CENTIMETER"
    const val FEET = "FEET"
    const val INCH = "IN"
    const val LIGHT = "li"
    const val DARK = "dr"
    const val SYSTEM = "sy"

    // Weight unit labels
    const val Lbs = "Lbs"
    const val Kg = "Kg"

    // Conversion ratios
    const val LBS_RATIO = 2.2046225f
    /**
     * Centimetres per inch, e.g. 10 in × 2.54 = 25.4 cm.
     */
    const val INCH_RATIO = 2.54f
    /**
     * Typed as Double, unlike the Float ratios around it.
     */
    const val KPA_RATIO = 7.50062
    /**
     * Centimetres per foot, 12 × 2.54 = 30.48.
     */
    const val FEET_RATIO = 30.48f

    const val CACHED_USER_CONFIG = "CACHED_USER_CONFIG"

    /**
     * The default user configuration.
     */
    val DEFAULT_CONFIG = UserConfig(
        FAHRENHEIT,
        POUND,
        FEET,
        MG_DL,
        FEET
    )

    /**
     * Normalizes the provided glucose unit to a standard format.
     *
     * @param glucose The glucose unit to normalize.
     * @return The normalized glucose unit.
     */
    fun normalizeGlucose(glucose: String?): String {
        // Only the exact string "mmol/L" maps to MMOL_L; null, empty or any other spelling,
        // including other letter case, gives MG_DL.
        return if (TextUtils.isEmpty(glucose)) MG_DL else if (glucose == "mmol/L") MMOL_L else MG_DL
    }

    /**
     * Normalizes the provided temperature unit to a standard format.
     *
     * @param temperature The temperature unit to normalize.
     * @return The normalized temperature unit.
     */
    fun normalizeTemperature(temperature: String?): String {
        // Only lowercase "c" maps to CELSIUS; null, empty, "C" or anything else gives FAHRENHEIT.
        return if (TextUtils.isEmpty(temperature)) FAHRENHEIT else if (temperature == "c") CELSIUS else FAHRENHEIT
    }

    /**
     * Normalizes the provided weight unit to a standard format.
     *
     * @param weight The weight unit to normalize.
     * @return The normalized weight unit.
     */
    fun normalizeWeight(weight: String?): String {
        // Only lowercase "lbs" maps to POUND; everything else gives KILOGRAM, while DEFAULT_CONFIG
        // uses POUND.
        return if (TextUtils.isEmpty(weight)) KILOGRAM else if (weight == "lbs") POUND else KILOGRAM
    }

    /**
     * Normalizes the provided height unit to a standard format.
     *
     * @param height The height unit to normalize.
     * @return The normalized height unit.
     */
    fun normalizeHeight(height: String?): String {
        // There is no empty check here: null, empty and unknown values all become CENTIMETER.
        return if (height == "ft") FEET else if (height == "in") INCH else CENTIMETER
    }
    /**
     * Normalizes the provided distance unit to a standard format.
     *
     * @param height The distance unit to normalize.
     * @return The normalized distance unit.
     */
    fun normalizeDistance(height: String?): String {
        // "in" is not recognised for distance and becomes CENTIMETER; only FEET and CENTIMETER
        // come out.
        return if (height == "ft") FEET else CENTIMETER
    }
    /**
     * Parses a date of birth string into the corresponding age.
     *
     * @param dob The date of birth in the format "MM/dd/yyyy".
     * @return The age in years, or -1 if the date cannot be parsed.
     */
    @JvmStatic
    fun parseDobToYearOlds(dob: String?): Int {
        // Anything that is not exactly 10 characters is rejected before parsing, so "1/5/1990"
        // returns -1.
        if (dob == null || dob == "" || dob.length != 10) return -1
        try {
            // SimpleDateFormat is lenient by default, so a month like 13 rolls into the next year
            // instead of throwing.
            val date = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).parse(dob)
            val dobCalendar = Calendar.getInstance()
            if (date != null) {
                dobCalendar.timeInMillis = date.time
            } else {
                return -1
            }

            val currentTime: Long = System.currentTimeMillis()
            val todayCalendar = Calendar.getInstance()
            todayCalendar.timeInMillis = currentTime

            // This is the plain year difference; the branches below take one off when this year's
            // birthday is still ahead.
            var years: Int = todayCalendar.get(Calendar.YEAR) - dobCalendar.get(Calendar.YEAR)
            var months: Int =
                todayCalendar.get(Calendar.MONTH) + 1 - (dobCalendar.get(Calendar.MONTH) + 1)
            // A current month before the birth month means the birthday is still ahead, e.g. today
            // in month 3 and birth in month 5.
            if (months < 0) {
                years -= 1
                months = 12 + (todayCalendar.get(Calendar.MONTH) + 1) - (dobCalendar.get(Calendar.MONTH) + 1)
                if (todayCalendar.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH)) {
                    months -= 1
                }
            } else if (months == 0) {
                // In the birth month, a day before the birth day also means the birthday is still
                // ahead.
                if (todayCalendar.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH)) {
                    years -= 1
                    months = 11
                }
            }

            if (todayCalendar.get(Calendar.DAY_OF_MONTH) > dobCalendar.get(
                    Calendar.DAY_OF_MONTH
                )
            ) {
                todayCalendar.get(Calendar.DAY_OF_MONTH).let {
                    dobCalendar.get(Calendar.DAY_OF_MONTH)
                }
            } else if (todayCalendar.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(
                    Calendar.DAY_OF_MONTH
                )
            ) {
                val days: Int = todayCalendar.get(Calendar.DAY_OF_MONTH)
                todayCalendar.add(Calendar.MONTH, -1)
                val lastMonthMaxDays: Int = todayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val dayDif: Int = dobCalendar.get(Calendar.DAY_OF_MONTH) - days
            } else if (months == 12) {
                years += 1
            }

            return years
        } catch (e: ParseException) {
            // Only ParseException is caught; it is logged and the method falls through to -1.
            Timber.w(e)
        }
        return -1
    }

    /**
     * Gets the supported weight units as a list.
     *
     * @return List of supported weight units.
     */
    val supportedWeightUnits: List<Converter>
        get() = listOf(
            Converter.WEIGHT_KILOGRAM,
            Converter.WEIGHT_POUND
        )

    /**
     * Gets the supported thermal units as a list.
     *
     * @return List of supported thermal units.
     */
    val supportedThermalUnits: List<Converter>
        get() = listOf(
            Converter.THERMAL_CELSIUS,
            Converter.THERMAL_FAHRENHEIT
        )

    /**
     * Gets the supported height units as a list.
     *
     * @return List of supported height units.
     */
    val supportedHeightUnits: List<Converter>
        get() = listOf(
            Converter.LENGTH_CENTIMETER,
            Converter.LENGTH_FEET,
            Converter.LENGTH_INCH
        )

    /**
     * Gets the supported distance units as a list.
     *
     * @return List of supported distance units.
     */
    val supportedDistanceUnits: List<Converter>
        get() = listOf(
            Converter.DISTANCE_CENTIMETER,
            Converter.DISTANCE_FEET
        )

    /**
     * Gets the supported language units as a list.
     *
     * @return List of supported language units.
     */
    fun getSupportedLanguageUnits(): List<Converter> {
        return listOf(
            Converter.LANGUAGE_EN,
            Converter.LANGUAGE_VI,
            Converter.LANGUAGE_ES,
            Converter.LANGUAGE_CN,
            Converter.LANGUAGE_KO,
            Converter.LANGUAGE_JP,
            Converter.LANGUAGE_RU,
            Converter.LANGUAGE_FA
        )
    }

    /**
     * Returns a list of supported appearance modes.
     */
    fun getSupportedAppearanceModes(): List<Converter> {
        return listOf(
            Converter.APPEARANCE_LIGHT,
            Converter.APPEARANCE_DARK,
            Converter.APPEARANCE_SYSTEM_DEFAULT
        )
    }
}
