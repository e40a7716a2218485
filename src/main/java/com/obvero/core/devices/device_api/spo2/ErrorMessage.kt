/*
 * Device errors and waiting states, each carrying the key the screens match to a text. They cover
 * oximeter finger and probe faults as well as cuff inflation and sleeve problems.
 */
package com.obvero.core.devices.device_api.spo2

/**
 * Messages are snake_case keys that the screens match to texts.
 */
enum class ErrorMessage(val message: String) {
    INVALID_DATA_RECEIVED("invalid_data_received"),
    WAITING_FOR_DATA("waiting_for_data"),
    NO_SIGNAL_DETECTED("no_signal_detected"),
    FINGER_NOT_DETECTED("finger_not_detected"),
    PROBE_UNPLUGGED("probe_unplugged"),
    EEPROM_ABNORMAL("eeprom_abnormal"),
    HEART_BEAT_SMALL("heart_beat_small"),
    NOISE_INTERFERENCE("noise_interference"),
    INFLATING_TIME_TOO_LONG("inflating_time_too_long"),
    RESULT_ABNORMAL("result_abnormal"),
    CORRECTION_ANOMALY("correction_anomaly"),
    POWER_LOW("power_low"),
    ABNORMAL_BP("abnormal_bp"),
    SLEEVE_LOSE("sleeve_lose"),
    DEVICE_PAIRING_REQUIRED("device_pairing_required"),
    DEVICE_TIMEOUT("device_timeout"),
    /**
     * Unlike every other entry, its key is not its name in lower case.
     */
    UN_EXP("unexpected_error")
}
