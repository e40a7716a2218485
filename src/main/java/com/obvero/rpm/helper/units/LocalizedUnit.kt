/*
 * Converts health readings and heights into the units saved in the user's config, formats them for
 * display, and stores the app's light or dark appearance choice. All conversions read the config
 * through getConfig, which loads it from SharedPrefs once and then keeps it in memory.
 * updateConfig replaces both the in-memory and the stored copy from a UserProfile, so later calls
 * follow the new units. Inputs without a raw unit are taken as Celsius, kilograms or mg/dL. The
 * Completable-returning methods write only when subscribed.
 */
package com.obvero.rpm.helper.units

import androidx.appcompat.app.AppCompatDelegate

import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.core.helper.units.UserConfig
import com.obvero.rpm.data.local.prefs.SharedPrefs

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.ceil
import kotlin.math.roundToInt

class LocalizedUnit(val sharedPrefs: SharedPrefs) {
    /**
     * Null until the first getConfig call; updateConfig can set it back to null, which makes
     * getConfig read SharedPrefs again.
     */
    private var cachedConfig: UserConfig? = null

    /**
     * Falls back to "sy" both when the key is missing and when the stored value is null.
     */
    fun currentAppearanceCode(): String {
        return sharedPrefs.getString(
            "_current_appearance_mode",
            "sy"
        ) ?: "sy"
    }

    /**
     * "li" gives MODE_NIGHT_NO and "dr" gives MODE_NIGHT_YES; any other code, including the "sy"
     * default, follows the system.
     */
    fun currentAppearanceMode(): Int {
        return when (currentAppearanceCode()) {
            "li" -> AppCompatDelegate.MODE_NIGHT_NO
            "dr" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    fun updateAppearanceMode(code: String): Completable {
        // An unchanged code completes at once without writing. Otherwise the write sits inside
        // map, so nothing is stored until subscription, and it runs on the subscribing thread
        // because no scheduler is set.
        return if (code == currentAppearanceCode()) Completable.complete()
        else Single.just(1)
            .map {
                sharedPrefs.put(
                    "_current_appearance_mode",
                    code
                )
                return@map true
            }
            .ignoreElement()
    }

    /**
     * Once a config is cached it is returned without reading SharedPrefs again; only updateConfig
     * can replace it.
     */
    fun getConfig(): UserConfig {
        if (cachedConfig == null) {
            cachedConfig = sharedPrefs.get(
                "CACHED_USER_CONFIG",
                UserConfig::class.java,
                null
            )
        }

        // Covers a missing stored config, so callers never receive null.
        if (cachedConfig == null)
            cachedConfig = LocalizedUnitHelper.DEFAULT_CONFIG

        return cachedConfig!!
    }

    fun updateConfig(profile: UserProfile): Completable {
        // A profile without settings leaves the current config untouched.
        return if (profile.settings == null) Completable.complete()
        else Single.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                cachedConfig = profile.settings?.configs
                sharedPrefs.put(
                    "CACHED_USER_CONFIG",
                    profile.settings?.configs
                )

                return@map true
            }
            .ignoreElement()
    }

    /**
     * Only "CELSIUS" keeps the input; any other unit, including unknown ones, converts to
     * Fahrenheit, e.g. 37 gives 37 × 1.8 + 32 = 98.6.
     */
    fun getTemperature(cel: Float): Float {
        return when (getConfig().temperatureUnit) {
            "CELSIUS" -> cel
            "FAHRENHEIT" -> cel * 1.8f + 32
            else -> cel * 1.8f + 32
        }
    }

    /**
     * rawUnit "F" marks a Fahrenheit reading and any other rawUnit counts as Celsius; the value is
     * converted only when it differs from the configured unit, e.g. 100 with "F" under CELSIUS
     * gives (100 − 32) × 0.5555556 ≈ 37.8.
     */
    fun getTemperature(value: Int?, rawUnit: String): Float? {
        if (value == null) return null

        return when (getConfig().temperatureUnit) {
            "CELSIUS" ->
                if (rawUnit == "F") f2C(value) else value.toFloat()
            else ->
                if (rawUnit == "F") value.toFloat() else c2F(value)
        }
    }

    fun getTemperatureDisplay1Digit(cel: Float): String {
        val temperatureTmp = getTemperature(cel)
        return StringHelper.format("%.01f", temperatureTmp)
    }

    /**
     * Unknown units show °F, matching the Fahrenheit fallback in getTemperature.
     */
    val temperatureUnitDisplay: String get() = when (getConfig().temperatureUnit) {
        "CELSIUS" -> "\u00B0C"
        "FAHRENHEIT" -> "\u00B0F"
        else -> "\u00B0F"
    }

    fun getWeightDisplay(value: Double, rawUnit: String): String {
        return StringHelper.format("%.02f", getWeight(value, rawUnit))
    }

    fun getWeightDisplay(value: Double): String {
        return StringHelper.format("%.02f", getWeight(value))
    }

    /**
     * Any unit other than "KILOGRAM" is treated as pounds, e.g. 70 kg gives about 154.32.
     */
    fun getWeight(value: Double): Double {
        // value is in kilograms
        return when (getConfig().weightUnit) {
            "KILOGRAM" -> value
            else -> value * 2.2046225f
        }
    }

    /**
     * Converts through kilograms: only "Kg" is read as kilograms and any other rawUnit as pounds,
     * e.g. 154 in pounds under KILOGRAM gives 154 / 2.2046225 ≈ 69.85.
     */
    fun getWeight(value: Double, rawUnit: String): Double {
        val unit = getConfig()

        // Normalize the raw value to kilograms first
        val result = when (rawUnit) {
            "Kg" -> value
            else -> value / 2.2046225f
        }

        return when (unit.weightUnit) {
            "KILOGRAM" -> result
            else -> result * 2.2046225f
        }
    }

    val weightUnitDisplay: String get() = when (getConfig().weightUnit) {
        "KILOGRAM" -> "Kg"
        else -> "Lbs"
    }

    fun detectConfig(userProfile: UserProfile) {
        // The Completable is subscribed here, and the caller never sees its result.
        updateConfig(userProfile).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Splits a height into whole feet and rounded-up inches, e.g. 168 cm is 66.14 in: 5 ft, with
     * 6.14 rounded to 6 and then raised to 7 because 66.14 > 66; 182 cm gives 11.65 → 12 inches,
     * which carries to 6 ft 0 in.
     */
    fun cmToFeet(value: Float): String {
        val totalInch = value / 2.54f
        var feet: Int = (totalInch / 12).toInt()
        var inches = (totalInch - feet * 12).roundToInt()

        // roundToInt may round down; this bump makes any fractional remainder count as a full
        // inch.
        if (totalInch > feet * 12 + inches) {
            inches++
        }

        // Rounding can reach 12 inches, which rolls over into another foot.
        if (inches >= 12) {
            inches -= 12
            feet++
        }

        return StringHelper.format("%d%d", feet, inches)
    }

    /**
     * Rounds to the nearest inch, e.g. 170 cm is 66.93 in, giving "67".
     */
    fun cmToInch(value: Float): String {
        val inch = value / 2.54f
        return StringHelper.format("%d", inch.roundToInt())
    }


    /**
     * Under "MMOL_L" the mg/dL input is scaled by 0.055, e.g. 100 gives 5.5; every other unit
     * returns it unchanged.
     */
    fun getBloodGlucose(value: Int): Float {
        return when (getConfig().bloodGlucoseUnit) {
            "MMOL_L" -> (value * 0.055).toFloat()
            "MG_DL" -> value.toFloat()
            else -> value.toFloat()
        }
    }

    fun getBloodGlucoseDisplay(value: Int): String {
        val glucose = getBloodGlucose(value)
        // mmol/l keeps one decimal, while mg/dl is truncated to a whole number by toInt.
        return if (getConfig().bloodGlucoseUnit == "MMOL_L") StringHelper.format("%.01f", glucose)
        else StringHelper.format("%d", glucose.toInt())
    }

    val bloodGlucoseUnitDisplay: String get() = when (getConfig().bloodGlucoseUnit) {
        "MMOL_L" -> "mmol/l"
        "MG_DL" -> "mg/dl"
        else -> "mg/dl"
    }

    fun c2F(cel: Int): Float {
        // EXACT FORMULA: °F = (9/5) × °C + 32
        return (cel * 1.8f) + 32
    }

    fun f2C(f: Int): Float {
        // EXACT FORMULA: °C = 5/9 * (°F − 32)
        return (f - 32) * 0.5555556f
    }

    fun isWeightMetric(): Boolean {
        return "KILOGRAM" == getConfig().weightUnit
    }

    /**
     * For 90 cm, FEET gives 35.43 in, which is 2 ft 11.43 in; the remainder is bumped to 12.43 and
     * carried, showing 3'0". IN rounds 35.43 up to 36", and any other unit shows "90 cm".
     */
    fun displayMinHeight(): String {
        val defaultMinCm = 90

        return when (getConfig().heightUnit) {
            "FEET" -> {
                val totalInch = defaultMinCm / 2.54f
                var feet: Int = (totalInch / 12).toInt()
                var inches = totalInch - feet * 12

                // A remainder that would round down is pushed up instead.
                if (inches > inches.roundToInt()) {
                    inches++
                }

                // More than 11 inches is shown as the next whole foot with 0 inches.
                if (inches > 11f) {
                    inches = 0f
                    feet++
                }

                StringHelper.format(
                    "%d'%d\"",
                    feet,
                    inches.roundToInt()
                )
            }
            "IN" -> {
                StringHelper.format("%d\"", ceil(defaultMinCm / 2.54f).roundToInt())
            }
            else -> StringHelper.format("%d cm", defaultMinCm)
        }
    }

    /**
     * The 250 cm maximum rounds to the nearest inch instead: 98.43 in shows as 98" for IN, and as
     * 8 ft 2.43 in, shown 8'2", for FEET.
     */
    fun displayMaxHeight(): String {
        val defaultMaxHeightCm = 250
        val heightUnit = getConfig().heightUnit

        if (heightUnit == "IN") {
            return StringHelper.format("%d\"", (defaultMaxHeightCm / 2.54f).roundToInt())
        }

        if (heightUnit == "FEET") {
            val totalInch = defaultMaxHeightCm / 2.54f
            val feet: Int = (totalInch / 12).toInt()
            val inches = (totalInch - feet * 12).roundToInt()
            return StringHelper.format("%d'%d\"", feet, inches)
        }

        return StringHelper.format("%d cm", defaultMaxHeightCm)
    }
}
