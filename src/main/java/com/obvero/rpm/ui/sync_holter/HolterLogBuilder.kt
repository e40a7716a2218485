/*
 * Builds one PatientLog per kind of CheckMe record. Every builder takes the item's date as the
 * measure time and gets a base sync log for the device and the current user from LoggingService.
 * It then sets only the vitals that pass VitalSignValidator. A record whose values all fail still
 * yields a log, with no vitals set.
 */
package com.obvero.rpm.ui.sync_holter

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.holter.format.BloodPressureItem
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.devices.device_api.holter.format.GlucoseItem
import com.obvero.core.devices.device_api.holter.format.SPO2Item
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LoggingService

/**
 * Turns the records read from a CheckMe monitor into sync logs of the device, each stamped with
 * the record's own time. Values that fail validation are left out of the log.
 */
class HolterLogBuilder(private val device: HealthDevice?, private val userAuth: UserAuth) {

    /**
     * The !! makes every builder throw NullPointerException when LoggingService returns no base
     * log.
     */
    private fun base(time: Long): PatientLog =
        LoggingService.generateBasicSyncLog(device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId(), time)!!

    /**
     * Example: a valid glucose value sets bloodGlucose; an invalid one returns the log without it.
     */
    fun fromGlucose(item: GlucoseItem): PatientLog {
        val time = item.date.time
        val log = base(time)
        if (VitalSignValidator.isValidBloodGlucose(item.value)) {
            log.bloodGlucose = RecordBuilder.createGlucose(item.value, time)
        }
        return log
    }

    /**
     * Pressure and pulse are checked separately, so a valid pulse is kept even when the pressure
     * is rejected.
     */
    fun fromBloodPressure(item: BloodPressureItem): PatientLog {
        val time = item.date.time
        val log = base(time)
        if (VitalSignValidator.isValidBloodPressure(item.sys, item.dia)) {
            log.bloodPressure = RecordBuilder.createBloodPressure(item.sys, item.dia, time)
        }
        if (VitalSignValidator.isValidHeartRate(item.pr)) {
            log.heartRate = RecordBuilder.createHeartRate(item.pr, time, time)
        }
        return log
    }

    /**
     * Oxygen and pulse are validated separately, so either can be missing from the log.
     */
    fun fromOxy(item: SPO2Item): PatientLog {
        val time = item.date.time
        val log = base(time)
        if (VitalSignValidator.isValidOxygenSaturation(item.spo2)) {
            log.oxygenSaturation = RecordBuilder.createSPO2(item.spo2, time)
        }
        if (VitalSignValidator.isValidHeartRate(item.pr)) {
            log.heartRate = RecordBuilder.createHeartRate(item.pr, time, time)
        }
        return log
    }

    /**
     * A daily check holds heart rate, oxygen and, when the cuff value is absolute, systolic (the
     * flag field) over diastolic.
     */
    fun fromDlc(item: DailyCheckItem): PatientLog {
        // Each vital is checked on its own, so any mix of heart rate, oxygen and pressure can end
        // up in the log.
        val time = item.date.time
        val log = base(time)
        if (VitalSignValidator.isValidHeartRate(item.hr)) {
            log.heartRate = RecordBuilder.createHeartRate(item.hr, time, time)
        }
        if (VitalSignValidator.isValidOxygenSaturation(item.spo2)) {
            log.oxygenSaturation = RecordBuilder.createSPO2(item.spo2, time)
        }
        if (VitalSignValidator.isValidBloodPressure(item.bpFlag, item.bp)) {
            log.bloodPressure = RecordBuilder.createBloodPressure(item.bpFlag, item.bp, time)
        }
        return log
    }
}
