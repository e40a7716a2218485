/*
 * Turns one MeasureRecord into a PatientLog for publishing. It starts from a basic log carrying
 * the device and the current user's login state, user id and clinic id, then copies in each vital
 * sign that VitalSignValidator accepts. The log is returned only if at least one sign passed;
 * otherwise the result is null.
 */
package com.obvero.rpm.ui.measure_watch

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LoggingService

import timber.log.Timber

class WatchDataComposer(val device: HealthDevice, val userAuth: UserAuth) {
    fun compose(
        record: MeasureRecord?
    ): PatientLog? {
        // The !! throws NullPointerException if generateBasic returns null.
        val log = LoggingService.generateBasic(
            device,
            userAuth.isUserLogin(),
            userAuth.userId(),
            userAuth.clinicId()
        )!!
        // Becomes true once any of the four checks passes. A null record leaves it false, so null
        // is returned.
        var valid = false
        if (record != null) {
            // pulse rate, blood pressure
            if (VitalSignValidator.isValidHeartRate(record.getHeartRate())) {
                valid = true
                // Heart rate is the only sign stored with both start and end time; the others use
                // only getTo.
                log.heartRate = (
                    RecordBuilder.createHeartRate(
                        record.getHeartRate(),
                        record.getFrom(), record.getTo()
                    )
                )
            }

            if (VitalSignValidator.isValidBloodPressure(record.getSystolic(), record.getDiastolic())) {
                valid = true
                log.bloodPressure = (
                    RecordBuilder.createBloodPressure(
                        record.getSystolic(),
                        record.getDiastolic(),
                        record.getTo()
                    )
                )
            }

            if (VitalSignValidator.isValidOxygenSaturation(record.getBloodOxygen())) {
                valid = true
                log.oxygenSaturation = (
                    RecordBuilder.createSPO2(
                        record.getBloodOxygen(),
                        record.getTo()
                    )
                )
            }

            if (VitalSignValidator.isValidTemp(record.getBodyThermal())) {
                valid = true
                log.bodyTemperature = (
                    RecordBuilder.createBodyTemperature(
                        record.getBodyThermal(), record.getTo()
                    )
                )
            }

            // Set even when every check failed, though that log is then discarded.
            log.measureTime = record.getTo()
        }

        // Logged before the validity check, so rejected logs appear here too.
        Timber.i("log: $log")
        if (valid) {
            return log
        }
        return null
    }
}
