/*
 * Enumerates the choices offered for unit, language and appearance settings, each tagged with a
 * category integer and a code string, mostly taken from LocalizedUnitHelper constants.
 * LocalizedUnitHelper's supported-unit properties and functions return fixed subsets of these
 * entries for each category. Each entry carries either a literal display name or a string resource
 * id, never both, so display code must fall back from one to the other.
 */
package com.obvero.core.helper.units

import androidx.annotation.StringRes
import com.obvero.core.R

/**
 * Enum representing different unit conversions.
 *
 * @property type The type of unit (e.g., WEIGHT, LENGTH, etc.).
 * @property code The code representing the specific unit.
 */
enum class Converter(val type: Int, val code: String, val displayName: String? = null, @StringRes val displayNameResId: Int? = null) {
    /**
     * Codes match what normalizeWeight returns, so a normalized stored weight unit can be compared
     * directly with an entry's code.
     */
    WEIGHT_KILOGRAM(LocalizedUnitHelper.WEIGHT, LocalizedUnitHelper.KILOGRAM, "Kilograms (kg)"),
    WEIGHT_POUND(LocalizedUnitHelper.WEIGHT, LocalizedUnitHelper.POUND, "Pounds (lbs)"),
    THERMAL_CELSIUS(LocalizedUnitHelper.THERMAL, LocalizedUnitHelper.CELSIUS, "Celsius (\u00b0C)"),
    THERMAL_FAHRENHEIT(LocalizedUnitHelper.THERMAL, LocalizedUnitHelper.FAHRENHEIT, "Fahrenheit (\u00b0F)"),
    LENGTH_CENTIMETER(LocalizedUnitHelper.LENGTH, LocalizedUnitHelper.CENTIMETER, "Centimeters (cm)"),
    LENGTH_FEET(LocalizedUnitHelper.LENGTH, LocalizedUnitHelper.FEET, "Feet (ft)"),
    LENGTH_INCH(LocalizedUnitHelper.LENGTH, LocalizedUnitHelper.INCH, "Inches (in)"),
    /**
     * Same type and code as the LENGTH centimeter and feet entries, so type and code alone cannot
     * tell a distance entry from a height entry.
     */
    DISTANCE_CENTIMETER(LocalizedUnitHelper.LENGTH, LocalizedUnitHelper.CENTIMETER, "Kilometers (km)"),
    DISTANCE_FEET(LocalizedUnitHelper.LENGTH, LocalizedUnitHelper.FEET, "Miles (mi)"),
    LANGUAGE_EN(LocalizedUnitHelper.LANGUAGE, "en", "English"),
    LANGUAGE_VI(LocalizedUnitHelper.LANGUAGE, "vi", "Ti\u1ebfng Vi\u1ec7t"),
    LANGUAGE_ES(LocalizedUnitHelper.LANGUAGE, "es", "Espa\u00f1ol"),
    LANGUAGE_CN(LocalizedUnitHelper.LANGUAGE, "zh", "\u4e2d\u6587"),
    LANGUAGE_KO(LocalizedUnitHelper.LANGUAGE, "ko", "\ud55c\uad6d\uc5b4"),
    LANGUAGE_JP(LocalizedUnitHelper.LANGUAGE, "ja", "\u65e5\u672c\u8a9e"),
    LANGUAGE_RU(LocalizedUnitHelper.LANGUAGE, "ru", "P\u0443\u0441\u0441\u043a\u0438\u0439"),
    LANGUAGE_FA(LocalizedUnitHelper.LANGUAGE, "fa", "\u0641\u0627\u0631\u0633\u06cc"),
    /**
     * displayName stays null here, so the label must come from the resource id.
     */
    APPEARANCE_LIGHT(LocalizedUnitHelper.APPEARANCE_MODE, LocalizedUnitHelper.LIGHT, displayNameResId = R.string.light_mode),
    APPEARANCE_DARK(LocalizedUnitHelper.APPEARANCE_MODE, LocalizedUnitHelper.DARK, displayNameResId = R.string.dark_mode),
    APPEARANCE_SYSTEM_DEFAULT(LocalizedUnitHelper.APPEARANCE_MODE, LocalizedUnitHelper.SYSTEM, displayNameResId = R.string.system_default)
}
