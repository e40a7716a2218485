/*
 * Drives an ECG measurement on a band. onDeviceReady wraps the base class's iDevice in an
 * E80DeviceRepository and bridges its ECG point stream into ecgPoints. startMeasure subscribes to
 * the repository's ECG measurement and hands each successful record to onRecord, which posts it
 * and publishes a patient log built from it. Every stop goes through sendStop, which asks the
 * repository to stop the ECG and only then runs the base stop. deviceRepository exists only after
 * onDeviceReady, so start does nothing before then and stop falls straight to the base.
 */
package com.obvero.rpm.ui.measure_ecg

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.repository.E80DeviceRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * ECG on an E80-family band: streams the ECG to the chart and publishes, once a second, the
 * averaged vitals of the band's records with their ECG samples.
 */
@HiltViewModel
class MeasureECGViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository,
    val peripheralService: PeripheralService
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Assigned only in onDeviceReady. startMeasure and sendStop check isInitialized before using
     * it.
     */
    private lateinit var deviceRepository: E80DeviceRepository

    /**
     * Uses MediatorLiveData so the repository's Rx stream can be attached as a source. The BUFFER
     * strategy keeps every batch instead of dropping any when the observer is slow.
     */
    val ecgPoints = MediatorLiveData<List<Point>>()
    val measureResults = MutableLiveData<MeasureRecord>()

    override fun onDeviceReady(mDevice: HealthDevice) {
        // The cast requires iDevice to be an IBandDevice; any other type throws here.
        deviceRepository = E80DeviceRepository(iDevice as IBandDevice, mDevice, userAuth)
        ecgPoints.addSource(
            deviceRepository.ecgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        ) { ecgPoints.value = it }
    }

    override fun startMeasure() {
        if (!::deviceRepository.isInitialized) return
        // State, error reset and the base success hook all run before the device is asked to
        // measure.
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null as String?)
        onStartMeasureSuccess()
        // Runs on the io scheduler. doFinally sends the log on completion, on error or on
        // disposal. The subscription is kept in disposablesWhenStopMeasure.
        deviceRepository.startMeasureECG()
            .subscribeOn(Schedulers.io())
            .doFinally { onMeasureSuccessSendLog() }
            .subscribe({ result ->
                if (result.isError) {
                    // The `!!` assumes an error result always carries an error value.
                    updateMeasureError(result.error()!!)
                } else {
                    result.response()?.let { onRecord(it) }
                }
            }, {
                Timber.w(it, "ecg measure")
                updateMeasureError(it)
                // A stream failure is reported and then stopped as neither forced nor successful.
                sendStop(false, false)
            })
            .also { disposablesWhenStopMeasure.add(it) }
    }

    private fun onRecord(record: MeasureRecord) {
        // A record that arrives while stopping or after stop does not move the state back to
        // MEASURING. A null state counts as not stopped.
        if (measureState.value?.let { it == MeasuringState.STOPPING || it == MeasuringState.STOP } != true) {
            updateMeasureState(MeasuringState.MEASURING)
        }
        // postValue is used because this runs on the io thread.
        measureResults.postValue(record)
        val device = mDevice ?: return
        // Tries the full patient log first and falls back to a basic one. If both are null,
        // nothing is published.
        val log = LoggingService.composePatientLog(record, device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())
            ?: LoggingService.generateBasic(device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())
            ?: return
        val ecgs = record.ecgs
        // When there are ECG samples, the log is always published. Without them, it is published
        // only if it carries heart rate, blood pressure or SpO2.
        if (!ecgs.isNullOrEmpty()) {
            log.electroCardioGram = ElectroCardioGram.fromPoints(ecgs)
        } else if (log.heartRate == null && log.bloodPressure == null && log.oxygenSaturation == null) {
            return
        }
        // A missing or zero measure time is replaced with the current time.
        if (log.measureTime == null || log.measureTime == 0L) log.measureTime = System.currentTimeMillis()
        publishPatientLog(log)
    }

    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        sendStop(isForceStop, isSuccess)
    }

    private fun sendStop(isForceStop: Boolean, isSuccess: Boolean) {
        if (!::deviceRepository.isInitialized) {
            super.stopMeasure(isForceStop, isSuccess)
            return
        }
        // Held in disposablesWhenDestroy, so disposing disposablesWhenStopMeasure does not cancel
        // the stop. doOnSubscribe posts STOPPING, doFinally runs the base stop whether the device
        // stop succeeds or fails, and errors are only logged.
        disposablesWhenDestroy.add(
            deviceRepository.stopMeasureECG()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { measureState.postValue(MeasuringState.STOPPING) }
                .doFinally { super.stopMeasure(isForceStop, isSuccess) }
                .subscribe({}, { Timber.w(it) })
        )
    }
}
