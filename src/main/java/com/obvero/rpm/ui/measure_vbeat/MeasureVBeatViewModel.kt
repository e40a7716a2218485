/*
 * Runs the VBeat ECG measurement. startMeasure subscribes to the device's ECG stream on the io
 * scheduler, and each successful record goes through onRecord. onRecord moves the state forward,
 * posts chart points and results, and publishes a patient log when the record has a valid heart
 * rate or ECG samples. Every stop, whether from the user, the base class or a stream error, goes
 * through sendStop. sendStop asks the patch to stop, posts STOPPING, and then runs the base stop
 * whatever the outcome. Without an IVBeatEcg device, startMeasure does nothing and sendStop falls
 * back to the base stop.
 */
package com.obvero.rpm.ui.measure_vbeat

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.ecg.IVBeatEcg
import com.obvero.core.helper.VitalSignValidator
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * VBeat ECG patch: streams the real-time ECG to the chart and publishes each record's ECG samples
 * and heart rate.
 */
@HiltViewModel
class MeasureVBeatViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val peripheralService: PeripheralService
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    val ecgPoints = MutableLiveData<List<Point>>()
    val measureResults = MutableLiveData<MeasureRecord>()

    val continuousMeasurement: Boolean
        get() = peripheralService.continuousMeasurement

    override fun onDeviceReady(mDevice: HealthDevice) {}

    override fun startMeasure() {
        // A device that is not an IVBeatEcg returns silently and leaves the state unchanged.
        val device = iDevice as? IVBeatEcg ?: return
        // START and a cleared error are set before subscribing, so the screen shows the start
        // before the first record arrives.
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null as String?)
        onStartMeasureSuccess()
        // There is no observeOn, so onRecord runs on an io thread, which is why it uses postValue.
        // doFinally sends the measure log once the stream ends by completion, error or disposal. A
        // failed item only sets the error, and the stream carries on.
        device.startMeasureEcg()
            .subscribeOn(Schedulers.io())
            .doFinally { onMeasureSuccessSendLog() }
            .subscribe({ result ->
                result.onSuccess { onRecord(it) }.onFailure { updateMeasureError(it) }
            }, {
                // A stream error is logged and shown, then goes through the stop sequence as
                // neither forced nor successful.
                Timber.w(it, "vbeat measure")
                updateMeasureError(it)
                sendStop(false, false)
            })
            .also { disposablesWhenStopMeasure.add(it) }
    }

    private fun onRecord(record: MeasureRecord) {
        // Moves to MEASURING unless a stop is under way or done, so a late record cannot revive a
        // stopped measurement; a null state also moves.
        if (measureState.value?.let { it == MeasuringState.STOPPING || it == MeasuringState.STOP } != true) {
            updateMeasureState(MeasuringState.MEASURING)
        }
        // Each good record clears any error left by an earlier failed item.
        updateMeasureError(null as String?)
        // Null or empty ECG lists are not posted, so the chart keeps its last data.
        record.ecgs?.takeIf { it.isNotEmpty() }?.let { ecgPoints.postValue(it) }
        measureResults.postValue(record)
        // Without a basic log nothing is published, though the screen has already been updated.
        val log = LoggingService.generateBasic(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId()) ?: return
        // Uses the record's end time, or now when it is 0. With from also 0, the heart rate spans
        // time to time.
        val time = if (record.to > 0) record.to else System.currentTimeMillis()
        var valid = false
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            valid = true
            log.heartRate = RecordBuilder.createHeartRate(record.heartRate, if (record.from > 0) record.from else time, time)
        }
        record.ecgs?.takeIf { it.isNotEmpty() }?.let {
            valid = true
            log.electroCardioGram = ElectroCardioGram.fromPoints(it)
        }
        log.measureTime = time
        // Publishes only when at least one of heart rate or ECG was valid.
        if (valid) publishPatientLog(log)
    }

    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        // All stops, including those the base class starts, go through the device stop first.
        sendStop(isForceStop, isSuccess)
    }

    private fun sendStop(isForceStop: Boolean, isSuccess: Boolean) {
        val device = iDevice as? IVBeatEcg
        if (device == null) {
            // With no VBeat device there is nothing to tell, so the base stop runs at once.
            super.stopMeasure(isForceStop, isSuccess)
            return
        }
        // STOPPING is posted on subscribe, and doFinally runs the base stop whether the device
        // stop succeeds or fails; errors are only logged. The call is held in
        // disposablesWhenDestroy, apart from the measuring stream.
        disposablesWhenDestroy.add(
            device.stopMeasureECG()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { measureState.postValue(MeasuringState.STOPPING) }
                .doFinally { super.stopMeasure(isForceStop, isSuccess) }
                .subscribe({}, { Timber.w(it) })
        )
    }
}
