package com.obvero.core.devices.device_api.glucose

import java.util.UUID

/**
 * The Glucose Service characteristics a meter sends data on.
 */
enum class BleGlucoseService(val uuid: UUID) {
    MEASUREMENT(GeneralGlucose.MEASUREMENT_UUID),
    CONTEXT(GeneralGlucose.BG_CONTEXT_MEASUREMENT),
    RACP(GeneralGlucose.RACP_UUID)
}
