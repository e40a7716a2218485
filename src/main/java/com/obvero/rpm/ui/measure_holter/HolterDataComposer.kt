package com.obvero.rpm.ui.measure_holter

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LoggingService

/**
 * Turns a holter record into a patient log: heart rate, SpO2 (with its pleth samples and PI) and
 * the ECG samples, each only when valid. A record with none of them gives null.
 */
class HolterDataComposer(val device: HealthDevice, val userAuth: UserAuth) {
    fun compose(record: MeasureRecord?): PatientLog? {
        record ?: return null
        val log = LoggingService.generateBasic(
            device,
            userAuth.isUserLogin(),
            userAuth.userId(),
            userAuth.clinicId()
        ) ?: return null
        val time = if (record.to > 0) record.to else System.currentTimeMillis()
        var valid = false
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            valid = true
            log.heartRate = RecordBuilder.createHeartRate(record.heartRate, if (record.from > 0) record.from else time, time)
        }
        if (VitalSignValidator.isValidOxygenSaturation(record.bloodOxygen)) {
            valid = true
            log.oxygenSaturation = RecordBuilder.createSPO2WithPoints(
                record.bloodOxygen, record.pi, record.pleth ?: emptyList(), time
            )
        }
        val ecgs = record.ecgs
        if (!ecgs.isNullOrEmpty()) {
            valid = true
            log.electroCardioGram = ElectroCardioGram.fromPoints(ecgs)
        }
        log.measureTime = time
        return if (valid) log else null
    }
}
