/*
 * Reads the step count from an IPedometer. startMeasure asks the device for steps since
 * getStartTime(). Each response is posted to stepCountResult, published as a step-count log
 * spanning the start time to the response time, and used to update the device's last sync time.
 * How the stream ends decides the stop: an error always stops unsuccessfully, and completion
 * counts as successful only if at least one response arrived.
 */
package com.obvero.rpm.ui.measure_pedometer

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.pedometer.IPedometer
import com.obvero.core.devices.device_api.pedometer.StepResponse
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
 * Pedometer: reads the step count the device holds and publishes it for the span since the
 * measurement started.
 */
@HiltViewModel
class PedometerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    val stepCountResult = MutableLiveData<Int>()

    /**
     * No setup is needed; the device is cast in startMeasure instead.
     */
    override fun onDeviceReady(mDevice: HealthDevice) {}

    override fun startMeasure() {
        // If the device is not an IPedometer, nothing happens and the state is left unchanged.
        val device = iDevice as? IPedometer ?: return
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null as String?)
        onStartMeasureSuccess()
        // Set by the first response. For example, a stream that completes with no responses stops
        // with isSuccess false.
        var received = false
        device.measureStepCount(getStartTime())
            .subscribeOn(Schedulers.io())
            .doFinally { onMeasureSuccessSendLog() }
            .subscribe({
                received = true
                onSteps(it)
            }, {
                Timber.w(it, "pedometer measure")
                updateMeasureError(it)
                stopMeasure(isForceStop = false, isSuccess = false)
            }, {
                stopMeasure(isForceStop = false, isSuccess = received)
            })
            .also { disposablesWhenStopMeasure.add(it) }
    }

    private fun onSteps(response: StepResponse) {
        updateMeasureState(MeasuringState.MEASURING)
        stepCountResult.postValue(response.steps)
        // When no basic log can be built, nothing is published, but the last sync is still updated
        // below.
        LoggingService.generateBasic(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())?.let { log ->
            log.stepCount = RecordBuilder.createStepCount(response.steps, getStartTime(), response.time)
            log.measureTime = response.time
            publishPatientLog(log)
        }
        // The sync subscription is kept in disposablesWhenDestroy, and its errors are only logged.
        disposablesWhenDestroy.add(updateLastSync(mDevice?.hwid, response.time).subscribe({}, { Timber.w(it) }))
    }
}
