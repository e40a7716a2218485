/*
 * Runs a glucose-meter measuring session over BLE: it bonds the meter if needed, streams its
 * readings since a start time, and splits them into older history records, which are stored at
 * once, and the new measurement, which waits for the user's meal relation. Each reading becomes a
 * BloodGlucose record, is checked against stored records, is filtered by pairing time, and is then
 * either stored or posted to measureDataResponse with state MEASURED_WAIT_META so the screen can
 * call doUpdateMeta. Storing a record publishes a patient log and only ever moves the device's
 * last-sync time forward. Failures go through a staged retry policy counted by retryTime. Every
 * subscription is added to disposablesWhenStopMeasure, so clearing it cancels the stream, pending
 * retries and bonding. startMeasure must run first, because it sets startTimestamp and resets the
 * retry count.
 */
package com.obvero.rpm.ui.measure_glucose

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.glucose.ErrorMessage
import com.obvero.core.devices.device_api.glucose.IGlucoseDevice
import com.obvero.core.devices.enums.MealRelation
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.GlucoseMetaData
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.GlucoseRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

@HiltViewModel
class MeasureGlucoseViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    val glucoseRepository: GlucoseRepository,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Null until the first start; it is the reference point both for the sync request and for
     * telling history readings from the new measurement.
     */
    var startTimestamp: AtomicLong? = null
    /**
     * Applied to readings newer than startTimestamp, and replaced by the caller's choice in
     * doUpdateMeta.
     */
    var mealRel = MealRelation.RANDOM
    private val sleepRel = "on waking"

    var measureReceivingData: MutableLiveData<Boolean> = MutableLiveData()
    var measureDataResponse: MutableLiveData<BloodGlucose> = MutableLiveData()
    /**
     * Counts consecutive failed attempts since startMeasure; onMeasureProcessError chooses its
     * strategy from this count.
     */
    var retryTime: AtomicInteger = AtomicInteger(0)

    // region : measure and get data


    private fun initStartTimestamp(){
        startTimestamp = AtomicLong(System.currentTimeMillis())
    }

    /**
     * A retry reuses the existing startTimestamp, so the device is asked for the same time window
     * again and the stored-record check drops readings that were already saved.
     */
    private fun sendStartMeasureCMD() {
        onStartMeasureSuccess()
        if (startTimestamp == null){
            initStartTimestamp()
        }
        // Shared by every storeData call in this stream, so the last-sync time only advances
        // within the session.
        val lastSyncRef = AtomicLong(mDevice!!.lastSync)
        val pairedAt = mDevice!!.pairedAt
        val disposable = (iDevice as IGlucoseDevice)
            .syncAndMeasureGlucose(startTimestamp!!.get())
            .subscribeOn(Schedulers.io())
            .map { glucoseReading ->
                val ts = glucoseReading.time
                val glucose = RecordBuilder.createGlucose(glucoseReading.mgdl.toFloat(), ts)
                glucose.metadata = GlucoseMetaData(
                    HardwareMapper.getSpecimenSource(mDevice!!.model),
                    if( ts > startTimestamp!!.get()) {
                        mealRel.code
                    } else {
                        glucoseReading.contextReading?.meal
                    },
                    sleepRel
                )
                glucose

            }.flatMapSingle { bloodGlucose ->
                glucoseRepository.isGlucoseStored(mDevice!!, bloodGlucose)
                    .map { Pair(bloodGlucose, it) }
            }
            // keep only readings that are not stored yet
            .filter { !it.second }
            .map { it.first }
            // skip readings taken before the device was paired
            .filter { it.effectiveTimeFrame!!.time >= pairedAt }
            .flatMapSingle {
                // History readings are stored here; the new measurement passes through unstored
                // until the meal relation is set.
                if(!isMeasuredRecord(it)) {
                    return@flatMapSingle storeData(it, lastSyncRef)
                }else{
                    return@flatMapSingle Single.just(it)
                }

            }.doFinally {
            }
            .subscribe({
                measureReceivingData.postValue(true)
                updateMeasureError(null as String?)

                // History readings only clear the error; the new measurement moves the screen to
                // waiting for meta.
                if(isMeasuredRecord(it)) {
                    measureDataResponse.postValue(it)
                    measureState.postValue(MeasuringState.MEASURED_WAIT_META)
                }

            }, {
                onMeasureProcessError(it)
            })
        disposablesWhenStopMeasure.add(disposable)
    }
    /**
     * Returns false only for readings at least 60 s before the start. For a start of 1,000,000, a
     * reading at 930,000 is history, while 950,000 or 1,100,000 counts as the new measurement.
     */
    private fun isMeasuredRecord(glucose: BloodGlucose): Boolean {
        val recordingTime = glucose.effectiveTimeFrame!!.time
        if (abs(recordingTime - startTimestamp!!.get()) >= 60000
            && recordingTime <= startTimestamp!!.get()
        ) {
            return false
        }
        return true
    }
    /**
     * Finishes the flow that MEASURED_WAIT_META opens: it sets the chosen meal relation, stores
     * the held-back record, and stops with success. The success log is sent in doFinally, whether
     * storing succeeds or fails.
     */
    fun doUpdateMeta(glucose: BloodGlucose, mealRelation: MealRelation) {
        glucose.metadata?.mealRel = mealRelation.code
        val lastSyncRef = AtomicLong(mDevice!!.lastSync)
        val disposable = storeData(glucose, lastSyncRef)
            .subscribeOn(Schedulers.io())
            .doFinally {
                onMeasureSuccessSendLog()
            }
            .subscribe({
                doStopWithStatus(true)

            }, {
                onMeasureProcessError(it)
            })
        disposablesWhenStopMeasure.add(disposable)
    }

    /**
     * Stores the record, then builds a basic log; if that log is non-null, it attaches the
     * reading, publishes it, and saves a newer last-sync time. For example, with a last sync of
     * 500, readings at 700 and then 600 save 700 and skip 600.
     */
    private fun storeData(
        bloodGlucose: BloodGlucose,
        lastSyncRef: AtomicLong
    ) = glucoseRepository.storeGlucoseRecord(mDevice!!, bloodGlucose)
        .map {
            bloodGlucose
        }.map {
            val log =
                LoggingService.generateBasic(
                    mDevice!!,
                    userAuth.isUserLogin(),
                    userAuth.userId(),
                    userAuth.clinicId()
                )
            log?.let {
                log.bloodGlucose = bloodGlucose
                val timeLong = bloodGlucose.effectiveTimeFrame!!.time
                log.measureTime = timeLong
                publishPatientLog(log)

                if (timeLong > lastSyncRef.get()) {
                    saveLastSync(mDevice!!, timeLong)
                    lastSyncRef.set(timeLong)
                }
            }
            bloodGlucose
        }

    fun saveLastSync(
        mDevice: HealthDevice,
        timeLong: Long
    ) {
        // Fire-and-forget: the result is not added to the disposables, so stopping a measurement
        // does not cancel it.
        updateLastSync(
            mDevice.hwid,
            timeLong
        ).subscribeOn(Schedulers.io())
            .subscribe()
    }
    // endregion

    // region : measure process
    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null as String?)
        initStartTimestamp()
        retryTime.set(0)
        if ((iDevice as IGlucoseDevice).alreadyBonded()) {
            sendStartMeasureCMD()
        } else {
            bondBeforeStartMeasure()
        }
    }

    fun retry() {
        sendStartMeasureCMD()
    }

    override fun onDeviceReady(mDevice: HealthDevice) {


    }

    /**
     * Waits 10 s before bonding, then starts the measurement on the main thread once bonding
     * completes; a bonding failure stops the session with a pairing-required message.
     */
    private fun bondBeforeStartMeasure() {
        updateMeasureState(MeasuringState.PAIRING)
        errorMessage.postValue(mContext.get()?.getString(R.string.cannot_pair_device))
        val disposable = Single.just(1)
            .delay(10, TimeUnit.SECONDS)
            .flatMapCompletable {
                return@flatMapCompletable (iDevice as IGlucoseDevice)
                    .bond()
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateMeasureState(MeasuringState.PAIR_COMPLETED)
                sendStartMeasureCMD()
            }, {
                updateMeasureState(MeasuringState.STOP)
                errorMessage.postValue(mContext.get()?.getString(R.string.device_pairing_required))
            })
        disposablesWhenStopMeasure.add(disposable)
    }


    /**
     * Order matters: the BleDisconnectedException state checks run before the general disconnect
     * case, and the messages are compared with ErrorMessage values ignoring case; anything
     * unmatched shows as cancelled.
     */
    @StringRes
    private fun getDisplayErrorString(t: Throwable): Int {
        return if (t is BleDisconnectedException && t.state == GATT_CONN_TERMINATE_PEER_USER) {
            R.string.device_timeout
        } else if (t is BleDisconnectedException && t.state == GATT_CONN_TERMINATE_LOCAL_HOST) {
            R.string.device_pairing_required
        } else if (t is BleDisconnectedException) {
            R.string.connection_timeout
        } else if (t is BleCharacteristicNotFoundException) {
            R.string.connection_to_device_failed
        } else if (t.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true)) {
            R.string.no_signal_detected
        } else if (t.message.equals(ErrorMessage.DEVICE_PAIRING_REQUIRED.message, true)) {
            R.string.device_pairing_required
        } else if (t.message.equals(ErrorMessage.UN_EXP.message, true)) {
            R.string.unexpected_error
        } else if (t.message.equals(ErrorMessage.DEVICE_TIMEOUT.message, true)) {
            R.string.device_timeout
        } else {
            R.string.measure_cancelled
        }
    }

    /**
     * Attempts 1–3 show the error and retry after 2 s, attempts 4–5 restart BLE before retrying,
     * and from the 6th the measurement stops. A failed BLE restart stops it at once.
     */
    private fun onMeasureProcessError(t: Throwable) {
        if (retryTime.incrementAndGet() <= 3) {
            updateMeasureError(t)
            Timber.i("retry strategy: silent ${retryTime.get()}")
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { retry() },
                        { Timber.e(it) })
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble ${retryTime.get()}")
            restartBleAndRetry {
                if (it == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(it)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure ${retryTime.get()}")
            stopMeasureAndShowError(t)
        }
    }

    /**
     * Clearing the disposables cancels the stream, any pending retry timer and bonding before the
     * state goes to STOP.
     */
    private fun stopMeasureAndShowError(t: Throwable) {
        updateMeasureError(t)
        disposablesWhenStopMeasure.clear()
        measureState.postValue(MeasuringState.STOP)
    }


    /**
     * Maps the throwable to a localized message; it yields null if the context is no longer
     * available.
     */
    override fun updateMeasureError(error: Throwable) {
        updateMeasureError(mContext.get()?.getString(getDisplayErrorString(error)))
    }
    companion object {
        /**
         * Disconnect states that getDisplayErrorString maps to their own messages.
         */
        private const val GATT_CONN_TERMINATE_PEER_USER = 19
        private const val GATT_CONN_TERMINATE_LOCAL_HOST = 22
    }


}
