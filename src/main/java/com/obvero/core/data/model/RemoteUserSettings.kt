/*
 * Maps a UserConfig's unit strings to short unit labels for JSON, and maps them back through
 * configs. Each label is fixed at construction, and any null or unmatched unit gets a default, so
 * a round trip turns such units into those defaults.
 */
package com.obvero.core.data.model

import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.core.helper.units.UserConfig
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoteUserSettings(config: UserConfig) {

    @SerializedName("height")
    @Expose
    private val height: String = if (config.heightUnit == "FEET") {
        "ft"
    } else if (config.heightUnit == "IN") {
        "in"
    } else {
        "cm"
    }

    @SerializedName("weight")
    @Expose
    private val weight: String =
        if (config.weightUnit != null && config.weightUnit == "POUND") {
            "lbs"
        } else {
            "kg"
        }

    @SerializedName("temperature")
    @Expose
    private val temperature: String =
        if (config.temperatureUnit != null && config.temperatureUnit == "CELSIUS") {
            "c"
        } else {
            "f"
        }

    @SerializedName("distance")
    @Expose
    private val distance: String =
        if (config.distanceUnit != null && config.distanceUnit == "FEET") {
            "ft"
        } else {
            "cm"
        }

    @SerializedName("blood_glucose")
    @Expose
    private val glucose: String =
        if (config.bloodGlucoseUnit != null && config.bloodGlucoseUnit == "MG_DL") {
            "mg/dl"
        } else {
            "mmol/L"
        }

    /**
     * Rebuilt on every read from the stored labels, so it yields normalized units rather than the
     * config passed in.
     */
    val configs: UserConfig
        get() = UserConfig(
            temperatureUnit = LocalizedUnitHelper.normalizeTemperature(temperature),
            weightUnit = LocalizedUnitHelper.normalizeWeight(weight),
            heightUnit = LocalizedUnitHelper.normalizeHeight(height),
            bloodGlucoseUnit = LocalizedUnitHelper.normalizeGlucose(glucose),
            distanceUnit = LocalizedUnitHelper.normalizeDistance(distance)
        )
}
