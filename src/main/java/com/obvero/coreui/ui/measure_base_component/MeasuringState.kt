package com.obvero.coreui.ui.measure_base_component

/**
 * The steps of a measuring screen, from connecting the device to the end of the measurement.
 */
enum class MeasuringState {
    NOT_READY,
    BLE_SETUP,
    PAIRING,
    PAIR_COMPLETED,
    READY,
    START,
    START_AND_WAIT_DATA_RESPONSE,
    MEASURING,
    MEASURING_WITH_RESUME_UI,
    MEASURING_HEART_RATE,
    LOCK_HEART_RATE,
    MEASURING_WEIGHT_IMPEDANCE,
    LOCK_WEIGHT_IMPEDANCE,
    MEASURED_WAIT_META,
    SHUTDOWN_SOON,
    STOPPING,
    STOP,
    STOP_WITH_SUCCESS,
    STOP_WITH_FAIL,
    RETRY;

    fun isStop(): Boolean = this == STOP || this == STOP_WITH_SUCCESS || this == STOP_WITH_FAIL

    /**
     * From the start of a measurement until it has stopped; STOPPING still counts as measuring.
     */
    fun isMeasuring(): Boolean = ordinal in START.ordinal..STOPPING.ordinal || this == RETRY
}
