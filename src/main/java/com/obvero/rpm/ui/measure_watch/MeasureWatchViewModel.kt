/*
 * Runs one watch measurement session. When the device is ready, the band device is wrapped in a
 * WatchDeviceRepository and a WatchDataComposer is built. startMeasure then resets the session and
 * sends the start command. Each reply is posted to measureResults and published as a patient log.
 * Stream failures go through a tiered retry policy driven by the shared retryTime counter.
 * Stopping posts STOPPING and then either clears the session or hands off to doStopWithStatus.
 * onDeviceReady must run before any start, retry or stop, because those calls use the lateinit
 * repository.
 */
package com.obvero.rpm.ui.measure_watch

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.exceptions.UnSupportedOperation
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.UserInfo
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class MeasureWatchViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository, userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val localizedUnit: LocalizedUnit,
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Assigned only in onDeviceReady, so starting, retrying or stopping before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceRepository: WatchDeviceRepository
    private lateinit var dataComposer: WatchDataComposer

    /**
     * Passed unchanged to both the start and stop commands, so it should be set before
     * startMeasure and left alone until the stop completes.
     */
    var measureType:Int = 0
    val measureResults: MutableLiveData<MeasureRecord> by lazy {
        MutableLiveData<MeasureRecord>()
    }
    val userInfo = UserInfo()
    /**
     * Counts stream failures in the current session. Only initMeasureSession resets it and retry
     * does not, so the escalation in onMeasureProcessError builds up across retries.
     */
    var retryTime = AtomicInteger(0)

    override fun onDeviceReady(mDevice: HealthDevice) {
        // Throws ClassCastException if the connected device does not implement IBandDevice.
        val device = iDevice as IBandDevice
        deviceRepository = WatchDeviceRepository(device)
        val userAuth = this.userAuth
        dataComposer = WatchDataComposer(mDevice, userAuth)
    }

    override fun startMeasure() {
        initMeasureSession()
        sendStartCMD()
    }

    private fun initMeasureSession() {
        updateMeasureState(MeasuringState.START)
        // Clears any error left over from an earlier session; the cast selects the String
        // overload.
        updateMeasureError(null as String?)
        retryTime.set(0)
        onStartMeasureSuccess()
    }

    fun retry() {
        sendStartCMD()
    }

    private fun sendStartCMD() {
        // Added to disposablesWhenStopMeasure, so a forced stop cancels a start command that is
        // still running.
        val disposable = deviceRepository.startMeasure(measureType)
            .subscribeOn(Schedulers.io())
            .doFinally {
                // Runs once the stream ends, whether it delivered a value, failed or was disposed.
                onMeasureSuccessSendLog()
            }
            .subscribe({
                // Errors reported by the device arrive as a value with isError set and only update
                // the error text, with no retry. Thrown errors go to onMeasureProcessError
                // instead.
                if (it.isError) {
                    val e = it.error()
                    onMeasureError(e!!)
                } else {
                    onScaleResultReceived(it.response())
                }
            }, {
                // catch all process error
                onMeasureProcessError(it)
            })
        disposablesWhenStopMeasure.add(disposable)
    }

    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        sendStopCMD(isForceStop, isSuccess)
    }

    private fun sendStopCMD(isForceStop:Boolean, isSuccess: Boolean) {
        // Kept in disposablesWhenDestroy, so clearing disposablesWhenStopMeasure in the forced
        // branch does not cancel this stop request itself.
        val s = deviceRepository.stopMeasure(measureType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                measureState.postValue(MeasuringState.STOPPING)
            }
            .doFinally {
                // A forced stop cancels the pending start and retry timers and goes straight to
                // STOP; otherwise doStopWithStatus settles the final state from isSuccess.
                if (isForceStop) {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                } else {
                    doStopWithStatus(isSuccess)
                }
            }
            .subscribe({

            }, {
                Timber.e(it)
            })
        disposablesWhenDestroy.add(s)
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        // Unsupported operations stop at once, with no retry and no stop command sent.
        if (throwable is UnSupportedOperation) {
            updateMeasureState(MeasuringState.STOP)
            updateMeasureError(mContext.get()?.getString(R.string.unsupported_operation))
            return
        }
        // For example, failures 1 to 3 retry silently after 2 seconds, 4 and 5 restart BLE before
        // retrying, and the 6th sends a stop with the error.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            val d = Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    retry()
                }, {
                    Timber.e(it)
                })
            disposablesWhenStopMeasure.add(d)
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // A null error in the callback means BLE came back, so the start command is sent
            // again.
            restartBleAndRetry { e ->
                // error to start ble again, to stop measure
                if (e == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(e)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    /**
     * Uses a non-forced stop, so the session ends through doStopWithStatus(false) once the stop
     * command finishes or fails.
     */
    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        sendStopCMD(false, isSuccess = false)
    }

    private fun onScaleResultReceived(record: MeasureRecord?) {
        // Any reply clears the error. A null record leaves the state unchanged and publishes
        // nothing.
        updateMeasureError(null as String?)
        if (record != null) {
            measureResults.postValue(record)
            updateMeasureState(MeasuringState.MEASURING)
        }
        composeAndPublishRecord(record)
    }

    private fun composeAndPublishRecord(record: MeasureRecord?) {
        if (record != null) {
            // compose returns null when no vital sign in the record passes validation.
            val log = dataComposer.compose(record)
            publishPatientLog(log)
        }
    }

    private fun onMeasureError(error: Throwable) {
        updateMeasureError(error)
    }
}
