package com.obvero.core.devices.device_method

/**
 * What a device can be used for. handler tells whether the device page lists the method as an
 * entry of its own; SETTING is added by the page itself.
 */
enum class DeviceMethod(val handler: Boolean = true) {
    MEASURE_ALL,
    HEART_RATE,
    HEART_RATE_REALTIME,
    BLOOD_PRESSURE,
    BLOOD_PRESSURE_ADVANCED,
    BLOOD_PRESSURE_REALTIME,
    BLOOD_PRESSURE_SYNC,
    OXY_SATURATION,
    OXY_SATURATION_ADVANCED,
    OXY_SATURATION_REALTIME,
    BODY_TEMPERATURE,
    BODY_TEMPERATURE_ADVANCED,
    BODY_TEMPERATURE_REALTIME,
    BODY_TEMPERATURE_SYNC,
    BODY_WEIGHT_ADVANCED,
    UNI_SCALE_SYNC,
    BLOOD_GLUCOSE,
    CONTURE_ONE_SYNC,
    CLOUD_DEXCOM_GLUCOSE,
    STEP_COUNT,
    HCV_ECG,
    HOLT_ECG,
    VBEAT_ECG,
    SYNC_VBEAT,
    SYNC_VITOM,
    E80_SYNC,
    MANUAL_INPUT,
    SETTING(false)
}
