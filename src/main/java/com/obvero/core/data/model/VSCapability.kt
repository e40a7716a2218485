/*
 * Lists the vital-sign and device capability keys, each paired with a string value and, for
 * displayable ones, a name string resource and an icon drawable. Callers turn an incoming key into
 * an entry through fromValue, and read nameRes and drawableRes to show a label and icon. Entries
 * lacking resources hold null for both, so display code has to handle that case. INVALID sits last
 * as a placeholder entry with no resources.
 */
package com.obvero.core.data.model

import com.obvero.core.R

/**
 * nameRes and drawableRes default to null, so an entry gives either both resources or neither.
 */
enum class VSCapability(

    val value: String,
    val nameRes: Int? = null,
    val drawableRes: Int? = null,
) {
    HEART_RATE("heart_rate", R.string.heart_rate, R.drawable.ic_heart_rate),
    /**
     * Entries like this one carry no label or icon, so both resource fields read null.
     */
    HEART_RATE_VARIABILITY("heart_rate_variability"),
    RESPIRATORY_RATE("respiratory_rate", R.string.respiratory_rate, R.drawable.ic_respiratory_rate),
    BLOOD_PRESSURE("blood_pressure", R.string.blood_pressure, R.drawable.ic_blood_pressure),
    SYSTOLIC_BLOOD_PRESSURE("systolic_blood_pressure"),
    DIASTOLIC_BLOOD_PRESSURE("diastolic_blood_pressure"),

    BLOOD_GLUCOSE("blood_glucose", R.string.blood_glucose, R.drawable.ic_blood_glucose),
    /**
     * Dotted values name a sub-field under a parent key, e.g. "blood_glucose.meal" under
     * "blood_glucose"; fromValue still needs the full dotted string to match.
     */
    BLOOD_GLUCOSE_MEAL("blood_glucose.meal"),
    BLOOD_GLUCOSE_SLEEP("blood_glucose.sleep"),
    BLOOD_GLUCOSE_SPECIMEN("blood_glucose.specimen"),

    AMBIENT_TEMPERATURE("ambient_temperature"),
    BODY_TEMPERATURE("body_temperature", R.string.body_temperature, R.drawable.ic_temperature),
    OXYGEN_SATURATION("oxygen_saturation", R.string.blood_oxygen, R.drawable.ic_blood_oxygen),

    PI("pi", R.string.pi_value, R.drawable.ic_ratio),

    PLETH("pleth"),
    ELECTRO_CARDIO_GRAM("electro_cardio_gram"),

    BODY_WEIGHT("body_weight", R.string.body_weight, R.drawable.ic_body_weight),
    BODY_WEIGHT_CHANGE("body_weight_change"),


    STEP_COUNT("step_count", R.string.step, R.drawable.ic_step_count),

    BODY_MASS_INDEX("body_mass_index", R.string.bmi, R.drawable.home_ic_bmi_1),
    BODY_FAT_PERCENTAGE("body_fat_percentage", R.string.body_fat_percent, R.drawable.icon_body_fat),

    CUSTOM_MUSCLE_MASS("custom_muscle_mass", R.string.muscle_mass, R.drawable.icon_muscle_mass),

    CUSTOM_WATER_PERCENTAGE(
        "custom_water_percentage",
        R.string.body_water,
        R.drawable.icon_body_water
    ),
    CUSTOM_VISCERAL_FAT("custom_visceral_fat", R.string.visceral_fat, R.drawable.icon_visceral_fat),

    CUSTOM_BONE_MASS("custom_bone_mass", R.string.bone_mass, R.drawable.icon_bone_mass),

    CUSTOM_BASAL_METABOLIC_RATE("custom_basal_metabolic_rate"),

    CUSTOM_PROTEIN_PERCENTAGE("custom_protein_percentage", R.string.protein, R.drawable.icon_protein),
    CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE(
        "custom_subcutaneous_fat_percentage",
        R.string.subcutaneous_fat,
        R.drawable.icon_subcutaneous_fat
    ),
    CUSTOM_FAT_LEVEL("custom_fat_level", R.string.fat_level, R.drawable.icon_fat_level),
    CUSTOM_BODY_TYPE("custom_body_type", R.string.body_type, R.drawable.icon_body_type),
    CUSTOM_SUGGEST_WEIGHT(
        "custom_suggest_weight",
        R.string.standard_weight,
        R.drawable.icon_body_weight
    ),

    PEAK_FLOW("peak_flow", R.string.peak_flow, R.drawable.ic_spirometer),
    PEAK_FLOW_FVC("peak_flow_fvc", R.string.peak_flow_fvc, R.drawable.ic_spirometer),
    PEAK_FLOW_FEV1("peak_flow_fev1", R.string.peak_flow_fev1, R.drawable.ic_spirometer),
    PEAK_FLOW_FEV6("peak_flow_fev6", R.string.peak_flow_fev6, R.drawable.ic_spirometer),
    PEAK_FLOW_FEV1BYFVC("peak_flow_fev1byfvc", R.string.peak_flow_fev1byfvc, R.drawable.ic_spirometer),
    PEAK_FLOW_FEF2575("peak_flow_fef2575", R.string.peak_flow_fef2575, R.drawable.ic_spirometer),
    PEAK_FLOW_PEF("peak_flow_pef", R.string.peak_flow_pef, R.drawable.ic_spirometer),
    PEAK_FLOW_FET("peak_flow_fet", R.string.peak_flow_fet, R.drawable.ic_spirometer),

    /**
     * These bare spirometry entries reuse the PEAK_FLOW_* name strings and the same icon, so FVC
     * and PEAK_FLOW_FVC show identical labels while staying separate keys.
     */
    FVC("fvc", R.string.peak_flow_fvc, R.drawable.ic_spirometer),
    FEV1("fev1", R.string.peak_flow_fev1, R.drawable.ic_spirometer),
    FEV6("fev6", R.string.peak_flow_fev6, R.drawable.ic_spirometer),
    FEV1BYFVC("fev1byfvc", R.string.peak_flow_fev1byfvc, R.drawable.ic_spirometer),
    FEF2575("fef2575", R.string.peak_flow_fef2575, R.drawable.ic_spirometer),
    PEF("pef", R.string.peak_flow_pef, R.drawable.ic_spirometer),
    FET("fet", R.string.peak_flow_fet, R.drawable.ic_spirometer),
    /**
     * The value "peak_flow_tran" differs from the entry name, so lookups must use this exact
     * string.
     */
    PEAK_FLOW_TRANSIENT("peak_flow_tran", R.string.peak_flow_vs, R.drawable.ic_spirometer),

    SIMPLIFIED_ECG("simplified_ecg"),
    ECG("ecg"),

    PPG("ppg"),
    PPG_GREEN("ppg_green"),
    PPG_RED("ppg_red"),
    PPG_IR("ppg_ir"),
    BODY_COMPOSITION("body_composition"),

    CUSTOM_LEAN_BODY_MASS(
        "custom_lean_body_mass",
        R.string.lean_body_mass,
        R.drawable.icon_lean_body_mass
    ),

    CUSTOM_SKELETAL_MUSCLE_MASS("custom_skeletal_muscle_mass"),
    CUSTOM_BODY_FAT("custom_body_fat"),
    CUSTOM_BODY_FAT_IMPEDANCE("custom_body_fat.impedance"),
    CUSTOM_BODY_FAT_AGE("custom_body_fat.age"),
    CUSTOM_BODY_FAT_GENDER("custom_body_fat.gender"),
    CUSTOM_BODY_FAT_HEIGHT("custom_body_fat.height"),
    CUSTOM_BODY_FAT_WEIGHT("custom_body_fat.weight"),

    SLEEP_QUALITY("sleep_quality"),

    MEASURE_ALL("measure_all"),

    /**
     * SPO2 is a separate key from OXYGEN_SATURATION and has no resources; fromValue("spo2") yields
     * SPO2, never OXYGEN_SATURATION.
     */
    SPO2("spo2"),
    BATTERY("battery"),

    ECG_QRS("ecg_qrs"),
    ECG_ST("ecg_st"),
    ECG_PVC("ecg_pvc"),
    ECG_R_MARK("ecg_r_mark"),

    SPO2_PR("spo2_pr"),
    SPO2_PULSE_SOUND("spo2_pulse_sound"),

    /**
     * INVALID sets neither nameRes nor drawableRes, so both read null.
     */
    INVALID("");


    companion object {
        /**
         * Scans values() in declaration order and returns the first entry whose value equals key
         * exactly, or null if none does. The match is case-sensitive, unlike UserGender.find:
         * "heart_rate" gives HEART_RATE, but "Heart_Rate" gives null. values() builds a new array
         * on every call.
         */
        fun fromValue(key: String): VSCapability? {
            return values().find {
                it.value == key
            }
        }
    }
}
