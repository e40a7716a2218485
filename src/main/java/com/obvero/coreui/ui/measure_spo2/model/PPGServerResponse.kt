package com.obvero.coreui.ui.measure_spo2.model

/**
 * What the PPG processing server sends on "monitoring": the readings it derived from the pulse
 * wave, each with the time (ms) it applies to. A reading the server did not derive is absent.
 */
class PPGServerResponse(val data: Data = Data()) {

    class Data(
        val bloodPressure: BloodPressure? = null,
        val respiratoryRate: RespiratoryRate? = null
    )

    class BloodPressure(val systolic: Int, val diastolic: Int, val dateTime: Long)

    class RespiratoryRate(val value: Float, val dateTime: Long)
}
