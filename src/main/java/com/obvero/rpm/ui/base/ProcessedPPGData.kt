/*
 * Parses a PPG server payload string in its constructor and turns the optional blood pressure and
 * respiratory rate sections into record objects. Each property stays null when its section is
 * missing from the response.
 */
package com.obvero.rpm.ui.base

import com.obvero.coreui.ui.measure_spo2.model.PPGDataParser
import com.obvero.coreui.ui.measure_spo2.model.PPGServerResponse
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.RespiratoryRate

class ProcessedPPGData(dataPacket: String) {
    var bloodPressure: BloodPressure? = null
    var respiratoryRate: RespiratoryRate? = null

    init {
        val response: PPGServerResponse =
            PPGDataParser.parse(dataPacket)
        val bp = response.data.bloodPressure
        val rr = response.data.respiratoryRate

        bp?.let {
            bloodPressure =
                RecordBuilder.createBloodPressure(
                    it.systolic,
                    it.diastolic,
                    it.dateTime
                )
        }
        rr?.let {
            respiratoryRate = RecordBuilder.createRR(it.value, it.dateTime)
        }


    }
}
