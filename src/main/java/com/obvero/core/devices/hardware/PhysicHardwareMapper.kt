/*
 * Builds a fixed table from model code to hardware description when the object is first used, and
 * get looks a code up in it. Each entry combines a shared capability list, built by caps through
 * CapabilitiesBuilder, with a list of method names made by methods from DeviceMethod constants.
 * Most entries also take per-type defaults for attributes and tutorial. The picture is not stored;
 * it is derived from the entry's type each time it is read. Every entry uses its map key as its
 * name, so a lookup by code returns hardware whose name is that same code.
 */
package com.obvero.core.devices.hardware

import com.obvero.core.R
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.DeviceConstants
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.DeviceConstants.Types
import com.obvero.core.devices.DeviceConstants.VACommonNameDevices
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.CapabilitiesBuilder

/**
 * The Bluetooth hardware models DeviceModelDetector recognises, by model code.
 */
object PhysicHardwareMapper {

    /**
     * Private, so callers only see IHardware. No entry passes a tutorial, so every tutorial here
     * is the empty string. An entry that omits attributes gets an empty list, which means no
     * special pairing steps.
     */
    private data class Hardware(
        override val type: String,
        override val name: String,
        override val manufacturer: String,
        override val commonName: String,
        override val capabilities: List<CapabilitiesEntity>,
        override val methods: List<String>,
        override val attributes: List<HWAttribute> = emptyList(),
        override val tutorial: String = "",
    ) : IHardware {
        /**
         * Computed on each read rather than kept in a field, so it always follows type. Types.BAND
         * and any type not listed fall to the smart watch picture. For example, the T1 Watch entry
         * uses Types.BAND and shows ic_type_health_smart_watch.
         */
        override val image: Int
            get() = when (type) {
                Types.PHYSICAL_GLUCOSE -> R.drawable.ic_type_blood_glucose_meter
                Types.SPIROMETER -> R.drawable.ic_type_spirometer
                Types.HOLTER -> R.drawable.ic_type_multiparameter_holter
                Types.THERMO -> R.drawable.ic_type_thermometer
                Types.BPM -> R.drawable.ic_type_blood_pressure_monitor
                Types.SPO2 -> R.drawable.ic_type_finger_pulse_oximeter
                Types.SCALE -> R.drawable.ic_type_weight_scale
                Types.PEDOMETER -> R.drawable.ic_type_pedometer
                else -> R.drawable.ic_type_health_smart_watch
            }
    }

    /**
     * Adds the capabilities to a single builder in argument order and returns whatever build
     * yields. Any merging or ordering of entries is left to CapabilitiesBuilder.
     */
    private fun caps(vararg vs: VSCapability): List<CapabilitiesEntity> =
        vs.fold(CapabilitiesBuilder()) { b, c -> b.add(c) }.build()

    /**
     * Stores enum names, such as "BLOOD_PRESSURE_ADVANCED", rather than the constants. Renaming a
     * DeviceMethod constant therefore changes the strings these lists carry.
     */
    private fun methods(vararg m: DeviceMethod) = m.map { it.name }

    /**
     * These shared lists are built once and reused by several entries.
     */
    private val BPM_CAPS = caps(
        VSCapability.BLOOD_PRESSURE, VSCapability.SYSTOLIC_BLOOD_PRESSURE,
        VSCapability.DIASTOLIC_BLOOD_PRESSURE, VSCapability.HEART_RATE
    )
    /**
     * Each capability the builder returns is copied with ts set to 20. The other shared lists keep
     * the builder's values unchanged.
     */
    private val SPO2_CAPS = caps(VSCapability.OXYGEN_SATURATION, VSCapability.HEART_RATE, VSCapability.PI, VSCapability.PLETH).map { it.copy(ts = 20) }
    private val THERMO_CAPS = caps(VSCapability.BODY_TEMPERATURE)
    private val GLUCOSE_CAPS = caps(VSCapability.BLOOD_GLUCOSE)
    private val WEIGHT_CAPS = caps(VSCapability.BODY_WEIGHT)
    private val BAND_CAPS = caps(
        VSCapability.HEART_RATE, VSCapability.BLOOD_PRESSURE, VSCapability.SYSTOLIC_BLOOD_PRESSURE,
        VSCapability.DIASTOLIC_BLOOD_PRESSURE, VSCapability.OXYGEN_SATURATION
    )

    /**
     * MANUAL_INPUT comes last in each list. Entries that add a sync method, such as Blood Pressure
     * Monitor B, insert it before MANUAL_INPUT instead of using these lists.
     */
    private val BPM_METHODS = methods(DeviceMethod.BLOOD_PRESSURE_ADVANCED, DeviceMethod.MANUAL_INPUT)
    private val SPO2_METHODS = methods(DeviceMethod.OXY_SATURATION_ADVANCED, DeviceMethod.MANUAL_INPUT)
    private val THERMO_METHODS = methods(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.MANUAL_INPUT)
    private val GLUCOSE_METHODS = methods(DeviceMethod.BLOOD_GLUCOSE, DeviceMethod.MANUAL_INPUT)
    private val SCALE_METHODS = methods(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.MANUAL_INPUT)
    /**
     * Watch entries extend this list with +, which appends. For example, the T1S Watch ends up
     * with MEASURE_ALL, HEART_RATE, BLOOD_PRESSURE, OXY_SATURATION and BODY_TEMPERATURE.
     */
    private val BAND_METHODS = methods(
        DeviceMethod.MEASURE_ALL, DeviceMethod.HEART_RATE, DeviceMethod.BLOOD_PRESSURE, DeviceMethod.OXY_SATURATION
    )

    /**
     * Object properties are initialised in the order they are written. The map therefore has to
     * stay below the shared lists it reads; placed above them, it would be built while those lists
     * are still null. If two entries share a key, mapOf keeps the later one. The three E-series
     * watches differ only in model and display name. The spirometer offers manual input only.
     */
    @JvmStatic
    val mapper: Map<String, IHardware> = mapOf(
        Models.BPMA to Hardware(Types.BPM, Models.BPMA, DeviceConstants.OEM, "Blood Pressure Monitor A", BPM_CAPS, BPM_METHODS),
        Models.BPMB to Hardware(Types.BPM, Models.BPMB, DeviceConstants.OEM, "Blood Pressure Monitor B", BPM_CAPS,
            methods(DeviceMethod.BLOOD_PRESSURE_ADVANCED, DeviceMethod.BLOOD_PRESSURE_SYNC, DeviceMethod.MANUAL_INPUT)),
        Models.BPMC to Hardware(Types.BPM, Models.BPMC, DeviceConstants.OEM, "Blood Pressure Monitor C", BPM_CAPS, BPM_METHODS),
        Models.BPMD to Hardware(Types.BPM, Models.BPMD, DeviceConstants.OEM, "Blood Pressure Monitor D", BPM_CAPS, BPM_METHODS),
        Models.BPMF to Hardware(Types.BPM, Models.BPMF, "A&D", VACommonNameDevices.BPMF_NAME, BPM_CAPS, BPM_METHODS),
        Models.WTA to Hardware(Types.BAND, Models.WTA, DeviceConstants.OEM, "T1S Watch",
            caps(VSCapability.HEART_RATE, VSCapability.BLOOD_PRESSURE, VSCapability.SYSTOLIC_BLOOD_PRESSURE,
                VSCapability.DIASTOLIC_BLOOD_PRESSURE, VSCapability.OXYGEN_SATURATION, VSCapability.BODY_TEMPERATURE),
            BAND_METHODS + methods(DeviceMethod.BODY_TEMPERATURE), listOf(HWAttribute.PPG)),
        Models.WTB to Hardware(Types.BAND, Models.WTB, DeviceConstants.OEM, "T1 Watch", BAND_CAPS, BAND_METHODS, listOf(HWAttribute.PPG)),
        Models.WVA to Hardware(Types.BAND, Models.WVA, DeviceConstants.OEM, "V19 Watch", BAND_CAPS, BAND_METHODS, listOf(HWAttribute.PPG)),
        Models.WSA to Hardware(Types.BAND, Models.WSA, DeviceConstants.OEM, "SWB Watch", BAND_CAPS, BAND_METHODS, listOf(HWAttribute.PPG)),
        Models.WEA to Hardware(Types.BAND, Models.WEA, DeviceConstants.OEM, "E80 Watch",
            BAND_CAPS + caps(VSCapability.ECG, VSCapability.SLEEP_QUALITY),
            BAND_METHODS + methods(DeviceMethod.HCV_ECG, DeviceMethod.E80_SYNC), listOf(HWAttribute.PPG, HWAttribute.SYNC_IMMEDIATE)),
        Models.WEB to Hardware(Types.BAND, Models.WEB, DeviceConstants.OEM, "Kumowe Watch",
            BAND_CAPS + caps(VSCapability.ECG, VSCapability.SLEEP_QUALITY),
            BAND_METHODS + methods(DeviceMethod.HCV_ECG, DeviceMethod.E80_SYNC), listOf(HWAttribute.PPG, HWAttribute.SYNC_IMMEDIATE)),
        Models.WEC to Hardware(Types.BAND, Models.WEC, DeviceConstants.OEM, "E90 Watch",
            BAND_CAPS + caps(VSCapability.ECG, VSCapability.SLEEP_QUALITY),
            BAND_METHODS + methods(DeviceMethod.HCV_ECG, DeviceMethod.E80_SYNC), listOf(HWAttribute.PPG, HWAttribute.SYNC_IMMEDIATE)),
        Models.GLUCOA to Hardware(Types.PHYSICAL_GLUCOSE, Models.GLUCOA, "Ascensia", "Contour Next One", GLUCOSE_CAPS,
            methods(DeviceMethod.BLOOD_GLUCOSE, DeviceMethod.CONTURE_ONE_SYNC, DeviceMethod.MANUAL_INPUT)),
        Models.GLUCOC to Hardware(Types.PHYSICAL_GLUCOSE, Models.GLUCOC, "Roche", VACommonNameDevices.GLUCOC_NAME, GLUCOSE_CAPS, GLUCOSE_METHODS),
        Models.GLUCOD to Hardware(Types.PHYSICAL_GLUCOSE, Models.GLUCOD, DeviceConstants.OEM, "TrueAir", GLUCOSE_CAPS, GLUCOSE_METHODS),
        Models.SPO2A to Hardware(Types.SPO2, Models.SPO2A, "BerryMed", "BerryMed Pulse Oximeter", SPO2_CAPS, SPO2_METHODS),
        Models.SPO2B to Hardware(Types.SPO2, Models.SPO2B, DeviceConstants.OEM, "Medical Pulse Oximeter", SPO2_CAPS, SPO2_METHODS),
        Models.SPO2C to Hardware(Types.SPO2, Models.SPO2C, "Nonin", VACommonNameDevices.SPO2C_NAME, SPO2_CAPS, SPO2_METHODS),
        Models.SCALEA to Hardware(Types.SCALE, Models.SCALEA, DeviceConstants.OEM, "Smart Scale A", WEIGHT_CAPS, SCALE_METHODS),
        Models.SCALEB to Hardware(Types.SCALE, Models.SCALEB, DeviceConstants.OEM, "Heart Rate Scale",
            caps(VSCapability.BODY_WEIGHT, VSCapability.BODY_FAT_PERCENTAGE, VSCapability.HEART_RATE, VSCapability.BODY_COMPOSITION),
            methods(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.UNI_SCALE_SYNC, DeviceMethod.MANUAL_INPUT)),
        Models.SCALEC to Hardware(Types.SCALE, Models.SCALEC, "A&D", VACommonNameDevices.SCALEC_NAME, WEIGHT_CAPS, SCALE_METHODS),
        Models.THERMOA to Hardware(Types.THERMO, Models.THERMOA, DeviceConstants.OEM, "Thermometer A", THERMO_CAPS, THERMO_METHODS),
        Models.THERMOB to Hardware(Types.THERMO, Models.THERMOB, "A&D", "A&D UT-201BLE", THERMO_CAPS, THERMO_METHODS),
        Models.THERMOC to Hardware(Types.THERMO, Models.THERMOC, "FORA", VACommonNameDevices.THERMOC_NAME, THERMO_CAPS,
            methods(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.BODY_TEMPERATURE_SYNC, DeviceMethod.MANUAL_INPUT),
            listOf(HWAttribute.SYNC_IMMEDIATE)),
        Models.HOLTA to Hardware(Types.HOLTER, Models.HOLTA, "Viatom", "CheckMe Pro",
            caps(VSCapability.ECG, VSCapability.HEART_RATE, VSCapability.OXYGEN_SATURATION, VSCapability.PLETH),
            methods(DeviceMethod.HOLT_ECG, DeviceMethod.SYNC_VITOM)),
        Models.HOLTB to Hardware(Types.HOLTER, Models.HOLTB, "Viatom", "VBeat ECG",
            caps(VSCapability.ECG, VSCapability.HEART_RATE), methods(DeviceMethod.VBEAT_ECG, DeviceMethod.SYNC_VBEAT)),
        Models.HOLTC to Hardware(Types.HOLTER, Models.HOLTC, DeviceConstants.OEM, "HR03 Holter",
            caps(VSCapability.ECG, VSCapability.HEART_RATE), methods(DeviceMethod.HOLT_ECG)),
        Models.PEDOA to Hardware(Types.PEDOMETER, Models.PEDOA, "A&D", VACommonNameDevices.PEDOA_NAME,
            caps(VSCapability.STEP_COUNT), methods(DeviceMethod.STEP_COUNT)),
        Models.SPIROA to Hardware(Types.SPIROMETER, Models.SPIROA, "MIR", VACommonNameDevices.SPIROA_NAME,
            caps(VSCapability.PEAK_FLOW, VSCapability.PEAK_FLOW_FVC, VSCapability.PEAK_FLOW_FEV1,
                VSCapability.PEAK_FLOW_FEV6, VSCapability.PEAK_FLOW_FEF2575, VSCapability.PEAK_FLOW_PEF),
            methods(DeviceMethod.MANUAL_INPUT)),
    )

    /**
     * Returns null for a null model or for any code that has no entry. Callers must handle that
     * case instead of assuming every DeviceModel code is present in the table.
     */
    @JvmStatic
    fun get(model: String?): IHardware? = mapper[model]
}
