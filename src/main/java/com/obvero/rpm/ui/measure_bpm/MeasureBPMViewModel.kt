/*
 * Runs a blood-pressure measurement on an IAndesfitBP device and turns its reports into UI values
 * and a published patient log. startMeasure subscribes to the device stream on the io scheduler
 * and adds the subscription to disposablesWhenStopMeasure. Each report goes to onData until one
 * report ends the run. An error, or completion without a result, stops the run as failed. A final
 * record fills bpmResult and heartRateData, publishes a log with the validated values, updates the
 * device's last sync and stops the run as a success.
 */
package com.obvero.rpm.ui.measure_bpm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.bp.AndesfitBPData
import com.obvero.core.devices.device_api.bp.IAndesfitBP
import com.obvero.core.helper.VitalSignValidator
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Blood-pressure cuff: shows the live cuff pressure while it inflates, then the systolic/diastolic
 * result and the pulse, which are stored and published.
 */
@HiltViewModel
class MeasureBPMViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    idlBluetoothRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, idlBluetoothRepository, mqttService) {

    /** Pulse of the result. */
    val heartRateData = MutableLiveData<String>()

    /** "systolic/diastolic" of the result (shown with mmHg). */
    val bpmResult = MutableLiveData<String>()

    /** The live cuff pressure while measuring (shown without a unit). */
    val bpmResultWithoutUnit = MutableLiveData<String>()

    /**
     * The ready callback does nothing here; the measurement begins in startMeasure.
     */
    override fun onDeviceReady(mDevice: HealthDevice) {}

    override fun startMeasure() {
        // With any other device type, startMeasure returns before any state changes.
        val device = iDevice as? IAndesfitBP ?: return
        // Clears a previous error before the start state is shown.
        updateMeasureError(null as String?)
        updateMeasureState(MeasuringState.START)
        onStartMeasureSuccess()
        // Shared by the callbacks. Once a report has ended the run, later reports are ignored and
        // the completion does not stop the run again.
        var ended = false
        device.measureBloodPressure(getStartTime())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (!ended) ended = onData(it)
            }, { error ->
                Timber.w(error, "measure blood pressure")
                updateMeasureError(error)
                stopMeasure(isForceStop = false, isSuccess = false)
            }, {
                // The cuff ended the session without a result.
                if (!ended) stopMeasure(isForceStop = false, isSuccess = false)
            })
            .also { disposablesWhenStopMeasure.add(it) }
    }

    /** Handles one report of the cuff; true when it ended the measurement. */
    private fun onData(data: AndesfitBPData): Boolean {
        if (data.error != null) {
            // A cuff error ends the run as failed. Its key is wrapped in an exception so the
            // shared error handling can read it.
            updateMeasureError(MeasureErrorParserMessage(data.error))
            stopMeasure(isForceStop = false, isSuccess = false)
            return true
        }
        val record = data.record
        if (record == null) {
            updateMeasureState(MeasuringState.MEASURING)
            // Intermediate reports carry only the cuff pressure, which is posted while the state
            // stays MEASURING.
            bpmResultWithoutUnit.postValue(data.pressure.toString())
            return false
        }
        bpmResult.postValue("${record.systolic}/${record.diastolic}")
        heartRateData.postValue(record.pulse.toString())
        // Uses the record's own time, else the report's end time, else now. Example: record.time 0
        // and data.to 5000 give 5000.
        val time = if (record.time > 0) record.time else if (data.to > 0) data.to else System.currentTimeMillis()
        LoggingService.generateBasic(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())?.let { log ->
            if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
                log.bloodPressure = RecordBuilder.createBloodPressure(record.systolic, record.diastolic, time)
            }
            if (VitalSignValidator.isValidHeartRate(record.pulse)) {
                // When the report's start time is known, the heart rate spans from it to the
                // result time; otherwise it covers only the result time.
                log.heartRate = RecordBuilder.createHeartRate(record.pulse, if (data.from > 0) data.from else time, time)
            }
            log.measureTime = time
            publishPatientLog(log)
        }
        // Added to disposablesWhenDestroy rather than the measurement's set, so it is tied to the
        // view model's lifetime. A failure is only logged.
        disposablesWhenDestroy.add(
            updateLastSync(mDevice?.hwid).subscribe({}, { Timber.w(it) })
        )
        onMeasureSuccessSendLog()
        // Stops as a success even when the validators dropped both values from the log.
        stopMeasure(isForceStop = false, isSuccess = true)
        return true
    }

    /** The error key a cuff reports, as an exception the error parser understands. */
    private class MeasureErrorParserMessage(message: String?) : Exception(message)
}
