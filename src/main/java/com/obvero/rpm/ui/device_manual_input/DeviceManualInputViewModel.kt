/*
 * Turns a device's validation ranges into input rows, and turns the user's entries into one stored
 * and published patient log. loadDevice fetches the device, and onDeviceDataReceive then posts
 * that device's ranges to vitalSignRanges. Each edited row reports back through responseData,
 * which records the entry in inputs and recomputes canSave. save relies on mDevice from
 * loadDevice. It builds the log from the valid entries, converts units, attaches a single-event
 * session, publishes the log and emits the session id on saved.
 */
package com.obvero.rpm.ui.device_manual_input

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.BloodPressureManualInputData
import com.obvero.core.data.model.MeasureDataResultManualInputModel
import com.obvero.core.data.model.MeasureSession
import com.obvero.core.data.model.PeakFlowManualInput
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.omh.schema.custom.InputType
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Manual entry of a device's vital signs: the rows come from the validation ranges of the device's
 * model (the BYOD ranges when the model has none); what the user enters is stored and published as
 * one manual log.
 */
@HiltViewModel
class DeviceManualInputViewModel @Inject constructor(
    @ApplicationContext context: Context,
    mqttService: MqttService,
    repository: VitalSignMeasureRepository,
    private val vitalSignRepository: VitalSignRepository,
    private val userAuth: UserAuth,
    private val localizedUnit: LocalizedUnit
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * Posted from a coroutine. isComplete reads its current value, so required rows count only
     * once the ranges have arrived.
     */
    val vitalSignRanges = MutableLiveData<List<VitalSignRange>>()
    /** Whether every required row holds a valid value and at least one row holds one. */
    val canSave = MutableLiveData(false)
    /** The session id of the saved log. */
    val saved = SingleLiveEvent<Long>()

    /**
     * Keyed by vital sign, so a new report for a row replaces that row's previous entry.
     */
    private val inputs = LinkedHashMap<Int, MeasureDataResultManualInputModel>()

    /**
     * Loads the device by its hwid. Unlike getDevice, no driver or hardware entry is needed, so
     * BYOD devices (which have neither) work too.
     */
    fun loadDevice(hwid: String?) {
        viewModelScope.launch {
            // A failed lookup or a missing device ends the load with nothing posted, so the list
            // stays empty and canSave stays false.
            val device = runCatching { repository.getDeviceByIdSync(hwid) }.getOrNull() ?: return@launch
            mDevice = device
            onDeviceDataReceive(device)
        }
    }

    override fun onDeviceDataReceive(healthDevice: HealthDevice) {
        viewModelScope.launch {
            val record = vitalSignRepository.getVitalRiskRangeWithFallback(healthDevice.model)
            // A model with no ranges gives observers an empty list rather than null.
            vitalSignRanges.postValue(record?.vitalSign.orEmpty())
        }
    }

    fun responseData(vitalSign: Int, data: MeasureDataResultManualInputModel) {
        inputs[vitalSign] = data
        canSave.value = isComplete()
    }

    private fun isComplete(): Boolean {
        val ranges = vitalSignRanges.value.orEmpty()
        val required = ranges.filter { !it.optional }.map { VitalSigns.vitalSignOfKey(it.name) }
        // A required row counts only if it has an entry that passes both checks, so an untouched
        // required row fails. Example with heart rate required and weight optional: a valid weight
        // alone gives false, while a valid heart rate alone gives true.
        val requiredDone = required.all { inputs[it]?.let { input -> input.isValid && input.isValidInput() } == true }
        val anyEntered = inputs.values.any { it.isValid && it.isValidInput() }
        return requiredDone && anyEntered
    }

    /** Builds the manual log of the valid rows, stores and publishes it, then reports its session. */
    fun save() {
        // Rechecked here, so a call with an incomplete form writes nothing, whatever the button
        // shows.
        if (!isComplete()) return
        val now = System.currentTimeMillis()
        // A null basic log aborts the save, and no event is emitted.
        val log = LoggingService.generateBasic(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())
            ?: return
        log.inputType = InputType.MANUAL
        // Only entries passing both checks are written. An invalid optional row is skipped and
        // does not block the save.
        inputs.forEach { (key, input) -> if (input.isValid && input.isValidInput()) fill(log, key, input, now) }
        // The same now is used for every record, for the session and for measureTime, so all parts
        // of the log carry one time.
        val session = MeasureSession.singleEventSession(now)
        session.attachSessionInfo(log)
        log.measureTime = now
        publishPatientLog(log)
        // Emitted after publishPatientLog has been called; the fragment finishes the activity on
        // this event.
        saved.value = session.id
    }

    private fun fill(log: PatientLog, key: Int, input: MeasureDataResultManualInputModel, time: Long) {
        // Parsed once for the single-value signs, while blood pressure and peak flow read their
        // own fields. Text that is not a number leaves that field of the log unset.
        val number = input.value?.toDoubleOrNull()
        when (key) {
            // Whole-number signs truncate toward zero, so 72.9 is written as 72.
            VitalSigns.HEART_RATE -> number?.let { log.heartRate = RecordBuilder.createHeartRate(it.toInt(), time, time) }
            VitalSigns.BLOOD_PRESSURE -> (input as? BloodPressureManualInputData)?.let { bp ->
                val sys = bp.valueSystolic?.value?.toIntOrNull()
                val dia = bp.valueDiastolic?.value?.toIntOrNull()
                // Both halves must parse as integers; otherwise no blood pressure record is
                // written.
                if (sys != null && dia != null) log.bloodPressure = RecordBuilder.createBloodPressure(sys, dia, time)
            }
            VitalSigns.OXYGEN_SATURATION -> number?.let { log.oxygenSaturation = RecordBuilder.createSPO2(it.toInt(), time) }
            VitalSigns.BODY_TEMPERATURE -> number?.let { log.bodyTemperature = RecordBuilder.createBodyTemperature(toCelsius(it), time) }
            VitalSigns.BODY_WEIGHT -> number?.let { log.bodyWeight = RecordBuilder.createBodyWeight(toKilogram(it), time) }
            VitalSigns.BLOOD_GLUCOSE -> number?.let { log.bloodGlucose = RecordBuilder.createGlucose(toMgdl(it), time) }
            VitalSigns.RESPIRATORY_RATE -> number?.let { log.respiratoryRate = RecordBuilder.createRR(it, time) }
            VitalSigns.STEP_COUNT -> number?.let { log.stepCount = RecordBuilder.createStepCount(it.toInt(), time, time) }
            // Each peak-flow part goes to the builder as null when it is empty or not a number.
            VitalSigns.PEAK_FLOW -> (input as? PeakFlowManualInput)?.let { pf ->
                log.peakFlow = RecordBuilder.createPeakFlow(
                    pf.fvc?.value?.toDoubleOrNull(), pf.fev1?.value?.toDoubleOrNull(), pf.fev6?.value?.toDoubleOrNull(),
                    pf.fef2575?.value?.toDoubleOrNull(), pf.pef?.value?.toDoubleOrNull(), time, time
                )
            }
        }
    }

    /** The user types in their own units; logs hold °C, kg and mg/dL. */
    private fun toCelsius(value: Double): Double =
        if (localizedUnit.getConfig().temperatureUnit == "CELSIUS") value else (value - 32) * 5 / 9

    /**
     * Any weight unit other than KILOGRAM is divided by 2.2046225, so 154.32 becomes about 70.0.
     */
    private fun toKilogram(value: Double): Double =
        if (localizedUnit.getConfig().weightUnit == "KILOGRAM") value else value / 2.2046225

    /**
     * MMOL_L values are divided by 0.055 and rounded, so 5.5 becomes 100. Other units are
     * truncated, so 99.8 becomes 99.
     */
    private fun toMgdl(value: Double): Int =
        if (localizedUnit.getConfig().bloodGlucoseUnit == "MMOL_L") Math.round(value / 0.055).toInt() else value.toInt()
}
