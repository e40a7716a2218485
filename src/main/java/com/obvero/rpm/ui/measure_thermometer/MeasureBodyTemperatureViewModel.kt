/*
 * Runs one body-temperature measurement on a thermometer device. startMeasure resets the failure
 * counter and subscribes to the device stream. For each reading, the stream shows or clears a
 * device error, skips readings already stored, then stores new ones, updates the last-sync time
 * and publishes a patient log. Every subscription, including pending retry timers, goes into
 * disposablesWhenStopMeasure, so clearing it ends all of them. Stream failures go to
 * handleMeasureError, which escalates from a delayed silent retry to a Bluetooth restart and then
 * to stopping. Error text comes from string resources through mContext, and is null when the
 * context is gone.
 */
package com.obvero.rpm.ui.measure_thermometer

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.MeasureResultType
import com.obvero.core.devices.device_api.thermometer.ErrorMessage
import com.obvero.core.devices.device_api.thermometer.IThermoDevice
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

@HiltViewModel
class MeasureBodyTemperatureViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    private val bodyTemperatureRepository: BodyTemporatureRepository,
    bleRepository: IDLBluetoothRepository,
) : MeasureBaseViewModel(
    context,
    repository,
    userAuth,
    bleRepository,
    mqttService,

) {
    /**
     * Counts stream failures since the last startMeasure. retry() does not reset it, so the
     * escalation in handleMeasureError carries across retries.
     */
    var retryTime: AtomicInteger = AtomicInteger(0)
    var measureDataResponse = MutableLiveData<MeasureResult>()

    override fun onDeviceReady(mDevice: HealthDevice) {}

    private fun sendStopMeasureCMD() {
        // Clearing disposes the live measurement subscription and any pending retry timer before
        // the state becomes STOP.
        disposablesWhenStopMeasure.clear()
        updateMeasureState(MeasuringState.STOP)
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        // Reset before subscribing so every new measurement starts the retry ladder from its first
        // step.
        retryTime.set(0)
        sendStartMeasureCMD()
    }

    fun retry() {
        sendStartMeasureCMD()
    }

    private fun sendStartMeasureCMD() {
        onStartMeasureSuccess()
        (iDevice as IThermoDevice).measureBodyTemperature()
            .subscribeOn(Schedulers.io())
            .doOnNext { result ->
                if (result.isError) {
                    // An error emission sets the shown message, and a good one clears it, so a
                    // valid reading erases an earlier device error. Error emissions are then
                    // filtered out and the stream stays open.
                    updateMeasureError(errorMessageFromDevice(result.error()))
                } else {
                    // The cast picks the String overload instead of the Throwable override.
                    updateMeasureError(null as String?)
                }
            }
            .filter { result -> !result.isError }
            .map { result -> result.response()!! }
            .filter { it.bodyTemperature != null }
            .flatMapSingle { record ->
                bodyTemperatureRepository.isStored(
                    mDevice!!,
                    record.bodyTemperature!!
                )
                    .map { aBoolean -> record to aBoolean }
            }
            .filter { (_, second) -> !second }
            .map { (first) -> first }
            .flatMapSingle { result ->
                bodyTemperatureRepository.storeRecord(mDevice!!, result.bodyTemperature!!)
                    .flatMap { updateLastSync(mDevice?.hwid) }
                    .map { result }
            }
            .map { result ->
                val log = LoggingService.generateBasic(
                    mDevice,
                    userAuth.isUserLogin(),
                    userAuth.userId(),
                    userAuth.clinicId()
                )
                // When no basic log can be built, the reading is still stored and emitted, but
                // nothing is published.
                if (log != null) {
                    log.bodyTemperature = result.bodyTemperature
                    // The log's measure time is taken from the reading's effective time frame, not
                    // from the time of publishing.
                    log.measureTime = result.bodyTemperature!!.effectiveTimeFrame!!.time
                    publishPatientLog(log)
                }
                result
            }
            .doFinally {
                // doFinally runs on completion, on error and on disposal, so the success log is
                // sent however the stream ends.
                onMeasureSuccessSendLog()
            }
            .doOnComplete {
                // Runs only on normal completion. An error goes to handleMeasureError instead,
                // which decides whether to stop.
                sendStopMeasureCMD()
            }
            .subscribe({
                Timber.i("measureBodyTemperature ON NEXT = $it")
                // Only RESULT-type values reach observers. postValue is used because emissions
                // arrive on an io thread.
                if (it.type === MeasureResultType.RESULT) {
                    measureDataResponse.postValue(it)
                }
            }) { throwable: Throwable ->
                Timber.i("measureBodyTemperature ON ERROR = $throwable")
                handleMeasureError(throwable)
            }.also {
                // Registering the subscription lets a stop or a clear cancel it.
                disposablesWhenStopMeasure.add(it)
            }
    }

    private fun handleMeasureError(throwable: Throwable) {
        Timber.i(throwable)
        // Worked sequence: failures 1 to 3 each wait 2 seconds and retry, failures 4 and 5 restart
        // Bluetooth and then retry, and failure 6 stops the measurement.
        retryTime.incrementAndGet()

        if (retryTime.get() <= 3) {
            // Shows the mapped common error while the silent retry is pending.
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent")
            Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    retry()
                }, { Timber.e(it) })
                .also {
                    disposablesWhenStopMeasure.add(it)
                }
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            restartBleAndRetry { error: Throwable? ->
                if (error == null) {
                    retry()
                } else {
                    // If the restart itself fails, the restart error is shown instead of the
                    // original failure.
                    stopMeasureAndShowError(error)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        // Disposing before setting STOP keeps any pending timer from calling retry after the stop.
        disposablesWhenStopMeasure.clear()
        updateMeasureState(MeasuringState.STOP)
    }

    override fun updateMeasureError(error: Throwable) {
        // Turns the exception into a localized message, then passes it to the String overload.
        updateMeasureError(errorMsgMeaning(error))
    }

    fun errorMsgMeaning(error: Throwable): String? {
        // Returns null once the context has been collected, which clears the shown error.
        return mContext.get()?.getString(getDisplayCommonError(error))
    }


    fun errorMessageFromDevice(error: Throwable?): String? {
        // A device error without a message maps to null, so the earlier doOnNext clears the error
        // instead of showing one.
        val message = error?.message ?: return null
        val context = mContext.get()
        return when {
            // All comparisons ignore case. Any message that matches no known code falls through to
            // the unexpected-error text.
            message.equals(ErrorMessage.HI_BODY_TEMP.message, true) ->
                context?.getString(R.string.ThermoError_hiBodyTemp)

            message.equals(ErrorMessage.LO_BODY_TEMP.message, true) ->
                context?.getString(R.string.ThermoError_loBodyTemp)

            message.equals(ErrorMessage.ERH.message, true) ->
                context?.getString(R.string.ThermoError_ambientTempHigh)

            message.equals(ErrorMessage.ERL.message, true) ->
                context?.getString(R.string.ThermoError_ambientTempLow)

            message.equals(ErrorMessage.ERC.message, true) ->
                context?.getString(R.string.ThermoError_hardwareError)

            message.equals(ErrorMessage.VOLT_LOW.message, true) ->
                context?.getString(R.string.ThermoError_lowVoltage)

            message.equals(ErrorMessage.TH_HI.message, true) ->
                context?.getString(R.string.ThermoError_hightAmbientTemp)

            message.equals(ErrorMessage.TL_LOW.message, true) ->
                context?.getString(R.string.ThermoError_lowAmbientTemp)

            message.equals(ErrorMessage.UN_EXP.message, true) ->
                context?.getString(R.string.ThermoError_unexpectedError)

            message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true) ->
                context?.getString(R.string.ThermoError_noSignalDetected)

            else -> context?.getString(R.string.ThermoError_unexpectedError)
        }
    }

    private fun getDisplayCommonError(throwable: Throwable): Int {
        return when {
            // Type checks come first. A no-signal message or a NoSuchElementException maps to
            // no-signal, and any other throwable is shown as a cancelled measurement.
            throwable is BleDisconnectedException -> R.string.connection_timeout
            throwable is BleCharacteristicNotFoundException -> R.string.connection_to_device_failed
            throwable.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true) ||
                    throwable is NoSuchElementException -> {
                R.string.no_signal_detected
            }

            else -> R.string.measure_cancelled
        }

    }

}
