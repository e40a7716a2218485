/*
 * Runs a Holter-style measuring session. When the base view model reports the device ready, it
 * feeds the device's ECG and PPG point streams into LiveData and creates a composer for outgoing
 * logs. Starting a session scans for the device by name to get its MAC address, then subscribes to
 * the device's monitor stream. Each result is composed into a patient log, published, and posted
 * to observers. Failures raise a counter shared by start and retry, and onDeviceReady must run
 * before any measure call because the repository and composer are lateinit.
 */
package com.obvero.rpm.ui.measure_holter

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.holter.IHolterDevice
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
open class MeasureHolterViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository,
    val peripheralService: PeripheralService,
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    val continuousMeasurement: Boolean
        get() = peripheralService.continuousMeasurement

    /**
     * Assigned only in onDeviceReady; start or stop before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceRepository: HolterDeviceRepository
    private lateinit var dataComposer: HolterDataComposer

    /**
     * MAC address from the latest scan, overwritten on every start and retry.
     */
    var hwid: String? = null
    /**
     * BUFFER backpressure means no point list from the device is dropped before it reaches this
     * mediator.
     */
    val ecgPoints = MediatorLiveData<List<Point>>()
    val ppgPoints = MediatorLiveData<List<Point>>()
    val measureResults: MutableLiveData<MeasureRecord> by lazy {
        MutableLiveData()
    }

    /**
     * Counts failures in one session; only startMeasure resets it, so failures reached through
     * retry keep adding to it.
     */
    var retryTime = AtomicInteger(0)

    override fun onDeviceReady(mDevice: HealthDevice) {
        // The cast requires the base class's iDevice to implement IHolterDevice, otherwise it
        // throws ClassCastException.
        deviceRepository = HolterDeviceRepository(iDevice as IHolterDevice, mDevice, userAuth)
        ecgPoints.addSource(
            deviceRepository.ecgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        ) { ecgPoints.value = it }
        ppgPoints.addSource(
            deviceRepository.ppgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        ) { ppgPoints.value = it }
        dataComposer = HolterDataComposer(mDevice, userAuth)
    }

    override fun startMeasure() {
        // START is shown before the MAC scan begins, and the counter is cleared so each new
        // session gets the full retry budget.
        updateMeasureState(MeasuringState.START)
        retryTime.set(0)
        waitForSessionMacAddress({
            hwid = it
            sendStartCMD(it)
        }, {
            onMeasureProcessError(it)
        })
    }

    /**
     * Same flow as startMeasure but without resetting state or counter, so repeated failures move
     * to the harsher strategies.
     */
    fun retry() {
        waitForSessionMacAddress({
            hwid = it
            sendStartCMD(it)
        }, {
            onMeasureProcessError(it)
        })
    }

    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        sendStopCMD(isForceStop, isSuccess)
    }

    private fun sendStartCMD(mac: String) {
        val count = AtomicInteger(0)
        disposablesWhenStopMeasure.add(
            deviceRepository.startMiniMonitor(mac)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Runs on subscription, before any result arrives, so success is signalled as
                    // soon as the monitor stream is opened.
                    onStartMeasureSuccess()
                }
                .doFinally { onMeasureSuccessSendLog() }
                .doOnEach { count.getAndIncrement() }
                .subscribe(
                    {
                        // An error item is only reported and the stream keeps running; a failure
                        // of the stream itself goes to onMeasureProcessError and the retry path.
                        if (it.isError) {
                            onHolterResultError(it.error()!!)
                        } else {
                            onHolterResultReceived(it.response())
                        }
                    },
                    { e: Throwable ->
                        onMeasureProcessError(e)
                    })
        )
    }

    private fun onHolterResultReceived(measureRecord: MeasureRecord?) {
        // A null state gives null, not false, so MEASURING is set only when a state exists and is
        // not stopped.
        if (measureState.value?.isStop() == false) {
            updateMeasureState(MeasuringState.MEASURING)
        }
        composeAndPublishRecord(measureRecord)
        // Clears an earlier error only when the record has ECG samples; null or empty records
        // leave the error shown.
        if(measureRecord?.ecgs?.isNotEmpty() == true)updateMeasureError(null as String?)
        // postValue is used because results arrive off the main thread.
        measureRecord?.let { measureResults.postValue(it) }

    }

    private fun composeAndPublishRecord(measureRecord: MeasureRecord?) {
        val patientLog = dataComposer.compose(measureRecord)
        publishPatientLog(patientLog)
    }

    private fun onHolterResultError(e: Throwable) {
        updateMeasureError(e)
    }

    private fun sendStopCMD(isForceStop: Boolean, isSuccess: Boolean) {
        // Tracked with the destroy-scoped disposables, so clearing disposablesWhenStopMeasure in
        // the force path cannot cancel this stop command.
        disposablesWhenDestroy.add(
            deviceRepository.stopMiniMonitor()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    measureState.postValue(MeasuringState.STOPPING)
                }
                .doFinally {
                    // doFinally runs after success or error, so the session always ends; a forced
                    // stop also cancels the start subscriptions and sets STOP directly.
                    if (isForceStop) {
                        disposablesWhenStopMeasure.clear()
                        measureState.postValue(MeasuringState.STOP)
                    } else {
                        doStopWithStatus(isSuccess)
                    }
                }
                .subscribe({}, { Timber.e(it) })
        )
    }

    private fun stopMeasureAndShowError(e: Throwable) {
        updateMeasureError(e)
        sendStopCMD(false, false)
    }

    private fun onMeasureProcessError(e: Throwable) {
        retryTime.incrementAndGet()
        // Example: the 1st to 3rd failures show the error and retry after 2 s, the 4th and 5th
        // restart BLE first, and the 6th stops with the error.
        if (retryTime.get() <= 3) { // retry silently after a short delay
            updateMeasureError(e)
            Timber.i("retry strategy: silent %d", retryTime.get())
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        retry()
                    }, { Timber.e(it) })
            )
        } else if (retryTime.get() <= 5) { // reset ble
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            restartBleAndRetry {
                // A null result means the BLE restart succeeded.
                if (it == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(it)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(e)
        }
    }

    private fun waitForSessionMacAddress(
        resolve: (mac: String) -> Unit,
        reject: (e: Throwable) -> Unit,
    ) {
        // mDevice must be set or the !! throws; results are observed on the main thread, so
        // resolve and reject run there.
        disposablesWhenStopMeasure.add(
            bleRepository.scanForDeviceName(mDevice!!.deviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val mac = it.bleDevice.macAddress
                        resolve(mac)
                    }, { throwable ->
                        reject(throwable)
                    }
                )
        )
    }
}
