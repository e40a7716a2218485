/*
 * Records holter pleth for calibration. onDeviceReady must build the device repository first;
 * without it startMeasure returns at once. startMeasure scans for the device by name and starts
 * its mini monitor. It appends each pleth batch to plethTotal and pushes the batch and the whole
 * record to LiveData. A failed result only updates the error text, while a stream error stops the
 * measurement. saveData then writes plethTotal to a binary file whose path goes to the next step.
 */
package com.obvero.rpm.ui.calib_holter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.device_api.holter.IHolterDevice
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.calib_spo2.CalibrationConfigStatus
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_holter.HolterDeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import javax.inject.Inject
import timber.log.Timber

/**
 * Holter calibration recording: runs the holter's live monitor for the window the calibration
 * config asks for, keeps its pleth samples (nothing is published) and writes them to the chunk
 * file the BP-input step sends.
 */
@HiltViewModel
class HolterCalibViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository,
    private val calibSPO2Repository: CalibSPO2Repository,
    private val fileDataSource: FileDataSource
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    private var deviceRepository: HolterDeviceRepository? = null
    /**
     * Synchronized because saveData copies it while holding its lock; it is cleared at the start
     * of each measurement.
     */
    private val plethTotal = Collections.synchronizedList(ArrayList<Point>())

    val ppgPoints = MutableLiveData<List<Point>>()
    val measureResults = MutableLiveData<MeasureRecord>()
    val calibrationConfig = MutableLiveData<CalibrationConfigStatus>()
    val isLoading = SingleLiveEvent(false)
    /**
     * Set when a measurement starts; it names the chunk file and is passed as an extra to the next
     * step.
     */
    var startMeasureTime = 0L
        private set

    /** Interval between pleth samples in ms; 8 when the model does not say. */
    val devicePlethTs: Int
        get() = mHardware.capabilities.find { it.vitalSign == VSCapability.PLETH.value }?.ts?.takeIf { it > 0 } ?: 8

    override fun onDeviceReady(mDevice: HealthDevice) {
        // Casts the base class's iDevice to IHolterDevice; a device of any other kind fails here
        // with ClassCastException.
        deviceRepository = HolterDeviceRepository(iDevice as IHolterDevice, mDevice, userAuth)
    }

    fun callApiConfig(model: String) {
        // When no device is known yet, an empty hwid is sent with the model. Either outcome is
        // posted as a CalibrationConfigStatus: true with the config, or false with the throwable.
        disposablesWhenDestroy.add(
            calibSPO2Repository.getCalibrationInfo(model, mDevice?.hwid ?: "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doFinally { isLoading.postValue(false) }
                .subscribe(
                    { calibrationConfig.postValue(CalibrationConfigStatus(true, null, it)) },
                    { calibrationConfig.postValue(CalibrationConfigStatus(false, it, null)) }
                )
        )
    }

    override fun startMeasure() {
        val repo = deviceRepository ?: return
        // Any previous recording is discarded, so the file holds only this run.
        plethTotal.clear()
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null as String?)
        onStartMeasureSuccess()
        startMeasureTime = getStartTime()
        // The monitor is started with the MAC address found by the name scan, and its results are
        // handled on the main thread.
        disposablesWhenStopMeasure.add(
            bleRepository.scanForDeviceName(mDevice!!.deviceName)
                .subscribeOn(Schedulers.io())
                .flatMapObservable { repo.startMiniMonitor(it.bleDevice.macAddress) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isError) {
                        // A failed result only shows its error; the stream keeps running, and a
                        // later good result clears the error.
                        updateMeasureError(result.error()!!)
                        return@subscribe
                    }
                    val record = result.response() ?: return@subscribe
                    // The first usable result moves START to MEASURING; later results leave the
                    // state alone.
                    if (measureState.value == MeasuringState.START) updateMeasureState(MeasuringState.MEASURING)
                    updateMeasureError(null as String?)
                    // Missing or empty pleth batches are neither stored nor drawn.
                    record.pleth?.takeIf { it.isNotEmpty() }?.let {
                        plethTotal.addAll(it)
                        ppgPoints.value = it
                    }
                    measureResults.value = record
                }, {
                    Timber.w(it, "holter calibration")
                    updateMeasureError(it)
                    // A stream error ends the measurement as neither forced nor successful.
                    stopMeasure(isForceStop = false, isSuccess = false)
                })
        )
    }

    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        // The stop call goes into the destroy-scoped disposables, not the measurement-scoped ones,
        // so it is tied to the view model's lifetime.
        deviceRepository?.let { repo ->
            disposablesWhenDestroy.add(repo.stopMiniMonitor().subscribeOn(Schedulers.io()).subscribe({}, { Timber.w(it) }))
        }
        super.stopMeasure(isForceStop, isSuccess)
    }

    /**
     * Writes the recorded pleth to "chunk-<start>.dat" and returns its path: a 14-byte header
     * (pleth flag 0, 1 channel, 6-byte little-endian timestamp, 2-byte sample rate, 4-byte count)
     * then one byte per sample.
     */
    @Throws(IOException::class)
    fun saveData(): String {
        val outFile = fileDataSource.getTempFile("chunk-$startMeasureTime.dat")
        if (outFile.exists()) outFile.delete()
        // A snapshot taken under the list's lock, so the count in the header matches the bytes
        // that follow it.
        val samples = synchronized(plethTotal) { ArrayList(plethTotal) }
        val header = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
        header.put(0x00).put(0x01)
        // The low six bytes of the current time in ms, taken at save time rather than from
        // startMeasureTime, little-endian.
        header.put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(System.currentTimeMillis()).array(), 0, 6)
        // Samples per second derived from the interval: 8 ms gives 1000 / 8 = 125.
        header.putShort((1000 / devicePlethTs).toShort())
        header.putInt(samples.size)
        // Each sample is narrowed to a single byte with toByte.
        FileOutputStream(outFile).use { out ->
            out.write(header.array())
            out.write(ByteArray(samples.size) { samples[it].value.toByte() })
        }
        return outFile.path
    }
}
