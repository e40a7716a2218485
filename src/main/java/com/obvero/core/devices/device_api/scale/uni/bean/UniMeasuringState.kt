package com.obvero.core.devices.device_api.scale.uni.bean

/** Phases of one weighing on the heart-rate scale, in order. */
enum class UniMeasuringState {
    MEASURING_WEIGHT_IMPEDANCE,
    LOCK_WEIGHT_IMPEDANCE,
    MEASURING_HEART_RATE,
    LOCK_HEART_RATE,
    SHUTDOWN_SOON
}
