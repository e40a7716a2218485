package com.obvero.rpm.services

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.MeasureSession
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Builds the patient logs the app stores and publishes: the basic log that names the user, the
 * clinic and the device, and the log of one measure record of a band.
 */
object LoggingService {

    private val OFFSET_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("xxx")

    /**
     * The basic log of a live measurement, or null when there is no device or no logged-in user.
     */
    @JvmStatic
    fun generateBasic(
        device: HealthDevice?,
        isLoggedIn: Boolean,
        userId: String?,
        clinicId: String?
    ): PatientLog? {
        if (device == null || !isLoggedIn) return null
        return PatientLog(
            userId = userId,
            companyId = clinicId,
            hwId = device.hwIdentifier,
            deviceId = device.hwid,
            deviceModel = device.model,
            sentDate = System.currentTimeMillis(),
            utcOffset = OFFSET_FORMAT.format(ZoneId.systemDefault().rules.getOffset(java.time.Instant.now())),
            rpmPlatform = PlatformCode.MOBILE,
            inputType = InputType.WIRELESS
        )
    }

    /**
     * The basic log of one record read back from a device's history: a session of its own that
     * starts and ends at the record's time.
     */
    @JvmStatic
    fun generateBasicSyncLog(
        device: HealthDevice?,
        isLoggedIn: Boolean,
        userId: String?,
        clinicId: String?,
        time: Long
    ): PatientLog? {
        val log = generateBasic(device, isLoggedIn, userId, clinicId) ?: return null
        MeasureSession.singleEventSession(time).attachSessionInfo(log)
        log.measureTime = time
        return log
    }

    /**
     * The log of a band's measure record, in a session from the record's start to its end,
     * holding each vital sign that passes validation, or null when none does (or no basic log can
     * be made).
     */
    @JvmStatic
    fun composePatientLog(
        record: MeasureRecord,
        device: HealthDevice,
        isLoggedIn: Boolean,
        userId: String?,
        clinicId: String?
    ): PatientLog? {
        val log = generateBasic(device, isLoggedIn, userId, clinicId) ?: return null
        MeasureSession().apply { startTime.set(record.from); endTime.set(record.to) }.attachSessionInfo(log)
        var valid = false
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            valid = true
            log.heartRate = RecordBuilder.createHeartRate(record.heartRate, record.from, record.to)
        }
        if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
            valid = true
            log.bloodPressure = RecordBuilder.createBloodPressure(record.systolic, record.diastolic, record.to)
        }
        if (VitalSignValidator.isValidOxygenSaturation(record.bloodOxygen)) {
            valid = true
            log.oxygenSaturation = RecordBuilder.createSPO2(record.bloodOxygen, record.to)
        }
        if (VitalSignValidator.isValidTemp(record.bodyThermal)) {
            valid = true
            log.bodyTemperature = RecordBuilder.createBodyTemperature(record.bodyThermal, record.to)
        }
        log.measureTime = record.to
        return if (valid) log else null
    }
}
