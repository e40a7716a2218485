package com.obvero.core.helper.units

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class representing the user's configuration settings.
 *
 * @property temperatureUnit The user's preferred temperature unit.
 * @property weightUnit The user's preferred weight unit.
 * @property heightUnit The user's preferred height unit.
 * @property bloodGlucoseUnit The user's preferred blood glucose unit.
 * @property distanceUnit The user's preferred distance unit.
 */
data class UserConfig (
    @SerializedName("temperature_unit")
    @Expose
    var temperatureUnit: String? = null,

    @SerializedName("weight_unit")
    @Expose
    var weightUnit: String? = null,

    @SerializedName("height_unit")
    @Expose
    var heightUnit: String? = null,

    @SerializedName("blood_glucose_unit")
    @Expose
    var bloodGlucoseUnit: String? = null,

    @SerializedName("distance_unit")
    @Expose
    var distanceUnit: String? = null
)
