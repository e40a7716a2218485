/*
 * Runs an SpO2 measurement on a connected device and stores its pleth waveform. onDeviceReady must
 * run first: it builds the MeasureSPO2Repository that startMeasure, retry and saveData all use,
 * and links that repository's graph stream to graphStorageResult. startMeasure resets the retry
 * count and sends the start command. Each good result is logged and posted to measureResult. A
 * failed stream goes through a tiered retry in onMeasureProcessError. saveData writes the
 * collected pleth points to a binary temp file, and callApiConfig separately loads the calibration
 * settings into calibrationConfig.
 */
package com.obvero.rpm.ui.measure_spo2.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.toLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.device_api.spo2.ISPO2Device
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.repository.MeasureSPO2Repository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.calib_spo2.CalibrationConfigStatus
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import com.google.android.gms.common.util.ArrayUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
open class MeasureSPO2ViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    private val calibSPO2Repository: CalibSPO2Repository,
    userAuth: UserAuth,
    idlBluetoothRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val fileDataSource: FileDataSource,
    val peripheralService: PeripheralService,
) : MeasureBaseViewModel(context, repository, userAuth, idlBluetoothRepository, mqttService) {

    /**
     * Set only in onDeviceReady, so calling startMeasure, retry or saveData before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var measureRepository: MeasureSPO2Repository
    var isShouldSendLog: Boolean = true
    /**
     * Used only to name the file in saveData; while it stays 0 the file is chunk-0.dat.
     */
    var startMeasureTime = AtomicLong(0)

    var calibrationConfig = MutableLiveData<CalibrationConfigStatus>()
    var isSupportPleth = MutableLiveData(false)

    var measureResult: MutableLiveData<MeasureResult> = MutableLiveData()
    /**
     * Counts failed command streams; startMeasure resets it but retry does not, so repeated
     * failures move up through the retry tiers.
     */
    var retryTime = AtomicInteger(0)

    val isLoading = SingleLiveEvent(false)

    var graphStorageResult: MediatorLiveData<List<Point>> = MediatorLiveData()

    /**
     * Uses the ts of the first PLETH capability, or 20 when there is none or its ts is null.
     */
    val devicePlethTs: Int
        get() = mHardware.capabilities.find { it.vitalSign == VSCapability.PLETH.value }?.ts
            ?: 20

    override fun onDeviceReady(mDevice: HealthDevice) {
        measureRepository = MeasureSPO2Repository(iDevice as ISPO2Device, mDevice, userAuth)

        // The buffered Rx stream only reaches the mediator while graphStorageResult has an active
        // observer, and each item replaces the whole point list.
        graphStorageResult.addSource(
            measureRepository.graphStorageResult.toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        ) {
            graphStorageResult.value = it
        }
        isSupportPleth.postValue(mHardware.capabilities.any { it.vitalSign == VSCapability.PLETH.value })
    }

    override fun startMeasure() {
        // Resetting here gives each new measurement the full set of silent retries.
        retryTime.set(0)
        updateMeasureState(MeasuringState.START)
        onStartMeasureSuccess()
        sendCMD()
    }

    private fun sendCMD() {
        // doFinally fires on completion, on error and on disposal, so the finish log goes out in
        // every case.
        val disposable = measureRepository.startCMD()
            .subscribeOn(Schedulers.io())
            .doFinally { onMeasureSuccessSendLog() }
            .subscribe({ measureResultResponse ->
                if (measureResultResponse.isError) {
                    // Error results set RETRY without touching retryTime; only the stream's
                    // onError path counts toward the retry tiers.
                    measureResultResponse.error()?.let { throwable ->
                        updateMeasureState(MeasuringState.RETRY)
                        updateMeasureError(throwable)
                    }
                } else {
                    measureResultResponse.response()?.let {
                        generateAndSendLog(it)
                        updateMeasureState(MeasuringState.MEASURING)
                        // The cast picks the String overload so that the error shown is cleared.
                        updateMeasureError(null as String?)
                        measureResult.postValue(it)
                    }
                }
            }, {
                updateMeasureState(MeasuringState.RETRY)
                updateMeasureError(handleMeasureErrorEvent(it))
                onMeasureProcessError(it)
            })
        disposablesWhenStopMeasure.add(disposable)
    }

    fun retry() {
        sendCMD()
    }

    private fun generateAndSendLog(measureResult: MeasureResult) {
        val basicLog = LoggingService.generateBasic(
            mDevice,
            userAuth.isUserLogin(),
            userAuth.userId(),
            userAuth.clinicId()
        )
        basicLog?.let {
            basicLog.oxygenSaturation = measureResult.oxygenSaturation
            basicLog.heartRate = measureResult.heartRate
            // The measure time comes from the saturation's effective time frame; a result without
            // oxygenSaturation throws here, inside the success consumer.
            basicLog.measureTime = measureResult.oxygenSaturation!!.effectiveTimeFrame.time

            if (isShouldSendLog) {
                publishPatientLog(basicLog, false)
            }
        }
    }

    fun callApiConfig(model: String) {
        // With no device the lookup is sent an empty hwid.
        val disposable = calibSPO2Repository.getCalibrationInfo(model, mDevice?.hwid ?: "")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .doOnError { calibrationConfig.postValue(CalibrationConfigStatus(false, it, null)) }
            .subscribe({
                calibrationConfig.postValue(CalibrationConfigStatus(true, null, it))
            }, {
                calibrationConfig.postValue(CalibrationConfigStatus(false, it, null))
            })
        disposablesWhenStopMeasure.add(disposable)
    }

    @Throws(IOException::class)
    fun saveData(): String {
        val fileName = "chunk-" + startMeasureTime.get() + ".dat"
        var outFile: File = fileDataSource.getTempFile(fileName)
        // If the old file cannot be deleted, the original File is kept and FileOutputStream
        // truncates it anyway.
        if (outFile.exists() && outFile.delete()) {
            outFile = fileDataSource.getTempFile(fileName)
        }
        val timestamp = Date().time
        // Samples per second from the pleth capability's interval in ms, e.g. ts 20 gives 1000 /
        // 20 = 50; a ts of 0 throws ArithmeticException.
        val ppgSr = 1000 / devicePlethTs
        val plethList = getPlethListTotal()
        val nData = plethList.size
        // Keeps the low 6 bytes of the epoch milliseconds, least significant first.
        val tsByte = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(timestamp).array().copyOfRange(0, 6)
        val numChannelByte = ByteBuffer.allocate(1).put(0x01.toByte()).array()
        // File layout: pleth flag 0, channel count 1, 6 timestamp bytes, 2 sample-rate bytes, 4
        // count bytes, then one byte per sample; for example, 100 points give a 14 + 100 = 114
        // byte file.
        val isPlethByte = ByteBuffer.allocate(1).put(0x00).array()
        val ppgSrByte =
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ppgSr).array()
                .copyOfRange(0, 2)
        val nDataByte = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(nData).array()
            .copyOfRange(0, 4)
        val out = FileOutputStream(outFile)
        val dataByte = ByteArray(nData)
        for (j in plethList.indices) {
            val currentByte = plethList[j].value
            // Only the lowest byte of each value is kept, so 300 (0x012C) is stored as 0x2C.
            dataByte[j] = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(currentByte)
                .array()[0]
        }
        // use closes the stream even when write throws; the IOException still reaches the caller.
        out.use {
            it.write(
                ArrayUtils.concatByteArrays(
                    isPlethByte,
                    numChannelByte,
                    tsByte,
                    ppgSrByte,
                    nDataByte,
                    dataByte
                )
            )
        }
        return outFile.path
    }

    private fun getPlethListTotal(): ArrayList<Point> {
        return measureRepository.plethListTotal()
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        retryTime.incrementAndGet()
        // Attempts 1 to 3 wait 2 seconds and then resend the command, attempts 4 and 5 restart BLE
        // first, and from attempt 6 the measurement stops.
        if (retryTime.get() <= 3) {
            //1-3
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer is tracked with the measurement disposables, so stopping the measurement
            // cancels a pending retry.
            disposablesWhenStopMeasure.add(Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({ retry() }, { Timber.e(it) }
                )
            )
        } else if (retryTime.get() <= 5) {
            //4-5
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // A null callback argument means the BLE restart succeeded; any throwable ends the
            // measurement with that error.
            restartBleAndRetry {
                if (it == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(it)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        // Shows the error first, then stops with a failed status through the base class.
        super.doStopWithStatus(false)
    }

    fun getContinuousMeasurement(): Boolean {
        return peripheralService.continuousMeasurement
    }
}
