package com.obvero.omh

import com.google.gson.annotations.SerializedName

/**
 * Units of the health records. code is the unit's name in records, settings and the local history,
 * symbol is the text shown next to a value, key is the unit's byte in the binary vital-sign frame.
 */
enum class HealthUnits(val code: String, val symbol: String, val key: Int) {
    @SerializedName("beats/min") BPM("beats/min", "bpm", 1),
    @SerializedName("breaths/min") BRPM("breaths/min", "brpm", 2),
    @SerializedName("mmHg") MM_HG("mmHg", "mmHg", 3),
    @SerializedName("%") PERCENT("%", "%", 4),
    @SerializedName("C") CELSIUS("C", "°C", 5),
    @SerializedName("F") FAHRENHEIT("F", "°F", 6),
    @SerializedName("kg") KG("kg", "kg", 7),
    @SerializedName("lbs") LBS("lbs", "lbs", 8),
    @SerializedName("mg/dL") GLUCOSE("mg/dL", "mg/dL", 9),
    @SerializedName("mmol/L") MMOL_L("mmol/L", "mmol/L", 10),
    @SerializedName("steps") STEPS("steps", "steps", 11),
    @SerializedName("kcal") KCAL("kcal", "kcal", 12),
    @SerializedName("cm") CM("cm", "cm", 13),
    @SerializedName("ft") FT("ft", "ft", 14),
    @SerializedName("in") INCH("in", "in", 15),
    @SerializedName("L") LITER("L", "L", 16),
    @SerializedName("L/s") LITER_PER_SECOND("L/s", "L/s", 17),
    @SerializedName("s") SECONDS("s", "s", 18),
    @SerializedName("mV") MV("mV", "mV", 19),
    @SerializedName("ms") MS("ms", "ms", 20),
    @SerializedName("raw") RAW("raw", "", 21);

    companion object {
        /** The unit whose code is [code] exactly, or null for null or an unknown code. */
        @JvmStatic
        fun fromCode(code: String?): HealthUnits? = values().find { it.code == code }
    }
}
