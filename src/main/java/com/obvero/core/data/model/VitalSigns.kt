package com.obvero.core.data.model

/**
 * The numeric type ids of the vital signs the result lists, widgets and manual input show, and
 * their mapping to the VSCapability keys of records and capabilities.
 */
object VitalSigns {
    const val HEART_RATE = 1
    const val BLOOD_PRESSURE = 2
    const val OXYGEN_SATURATION = 3
    const val BODY_TEMPERATURE = 4
    const val BODY_WEIGHT = 5
    const val BLOOD_GLUCOSE = 6
    const val RESPIRATORY_RATE = 9
    const val PI = 10
    const val STEP_COUNT = 11
    const val PEAK_FLOW = 12
    const val PEAK_FLOW_FVC = 13
    const val PEAK_FLOW_FEV1 = 14
    const val PEAK_FLOW_FEV6 = 15
    const val PEAK_FLOW_FEV1BYFVC = 16
    const val PEAK_FLOW_FEF2575 = 17
    const val PEAK_FLOW_PEF = 18
    const val PEAK_FLOW_FET = 19
    const val PEAK_FLOW_TRANSIENT = 20
    const val BODY_MASS_INDEX = 26
    const val BODY_FAT_PERCENTAGE = 27
    const val MUSCLE_MASS = 28
    const val WATER_PERCENTAGE = 29
    const val VISCERAL_FAT = 30
    const val BONE_MASS = 31
    const val BASAL_METABOLIC_RATE = 32
    const val PROTEIN_PERCENTAGE = 33
    const val FAT_LEVEL = 34
    const val SUBCUTANEOUS_FAT_PERCENTAGE = 35
    const val LEAN_BODY_MASS = 36
    const val BODY_TYPE = 37
    const val SUGGEST_WEIGHT = 38

    private val keys = linkedMapOf(
        HEART_RATE to VSCapability.HEART_RATE,
        BLOOD_PRESSURE to VSCapability.BLOOD_PRESSURE,
        OXYGEN_SATURATION to VSCapability.OXYGEN_SATURATION,
        BODY_TEMPERATURE to VSCapability.BODY_TEMPERATURE,
        BODY_WEIGHT to VSCapability.BODY_WEIGHT,
        BLOOD_GLUCOSE to VSCapability.BLOOD_GLUCOSE,
        RESPIRATORY_RATE to VSCapability.RESPIRATORY_RATE,
        PI to VSCapability.PI,
        STEP_COUNT to VSCapability.STEP_COUNT,
        PEAK_FLOW to VSCapability.PEAK_FLOW,
        PEAK_FLOW_FVC to VSCapability.PEAK_FLOW_FVC,
        PEAK_FLOW_FEV1 to VSCapability.PEAK_FLOW_FEV1,
        PEAK_FLOW_FEV6 to VSCapability.PEAK_FLOW_FEV6,
        PEAK_FLOW_FEV1BYFVC to VSCapability.PEAK_FLOW_FEV1BYFVC,
        PEAK_FLOW_FEF2575 to VSCapability.PEAK_FLOW_FEF2575,
        PEAK_FLOW_PEF to VSCapability.PEAK_FLOW_PEF,
        PEAK_FLOW_FET to VSCapability.PEAK_FLOW_FET,
        PEAK_FLOW_TRANSIENT to VSCapability.PEAK_FLOW_TRANSIENT,
        BODY_MASS_INDEX to VSCapability.BODY_MASS_INDEX,
        BODY_FAT_PERCENTAGE to VSCapability.BODY_FAT_PERCENTAGE,
        MUSCLE_MASS to VSCapability.CUSTOM_MUSCLE_MASS,
        WATER_PERCENTAGE to VSCapability.CUSTOM_WATER_PERCENTAGE,
        VISCERAL_FAT to VSCapability.CUSTOM_VISCERAL_FAT,
        BONE_MASS to VSCapability.CUSTOM_BONE_MASS,
        BASAL_METABOLIC_RATE to VSCapability.CUSTOM_BASAL_METABOLIC_RATE,
        PROTEIN_PERCENTAGE to VSCapability.CUSTOM_PROTEIN_PERCENTAGE,
        FAT_LEVEL to VSCapability.CUSTOM_FAT_LEVEL,
        SUBCUTANEOUS_FAT_PERCENTAGE to VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE,
        LEAN_BODY_MASS to VSCapability.CUSTOM_LEAN_BODY_MASS,
        BODY_TYPE to VSCapability.CUSTOM_BODY_TYPE,
        SUGGEST_WEIGHT to VSCapability.CUSTOM_SUGGEST_WEIGHT
    )

    /** The VSCapability key of a type id, or "" for an id with none. */
    @JvmStatic
    fun keyOfVitalSign(vitalSign: Int): String = keys[vitalSign]?.value ?: ""

    /** The type id of a VSCapability key, or -1 for a key with none. */
    @JvmStatic
    fun vitalSignOfKey(vitalKey: String): Int =
        keys.entries.firstOrNull { it.value.value == vitalKey }?.key ?: -1

    /** The vital signs a device reading can hold, in display order. */
    @JvmStatic
    fun deviceVitalSigns(): List<Int> = listOf(
        HEART_RATE, BLOOD_PRESSURE, OXYGEN_SATURATION, BODY_TEMPERATURE, BODY_WEIGHT,
        BLOOD_GLUCOSE, RESPIRATORY_RATE, PI, STEP_COUNT, PEAK_FLOW
    )

    /** The type ids of the capabilities that have one, in capability order, each once. */
    @JvmStatic
    fun fromCapabilities(capabilities: List<CapabilitiesEntity>): List<Int> =
        capabilities.map { vitalSignOfKey(it.vitalSign) }.filter { it != -1 }.distinct()

    /** Whole-number vital signs take digits only; the others (glucose in mmol/L too) may have decimals. */
    @JvmStatic
    fun vitalSignAndInputPattern(vitalSign: Int): NumberTypePattern = when (vitalSign) {
        HEART_RATE, BLOOD_PRESSURE, OXYGEN_SATURATION, STEP_COUNT,
        VISCERAL_FAT, BASAL_METABOLIC_RATE, BODY_TYPE -> NumberTypePattern.INT
        else -> NumberTypePattern.DOUBLE
    }
}
