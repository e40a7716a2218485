/*
 * Base view model for measurement screens: it loads a health device by MAC address, builds its
 * device and hardware objects, and sends patient logs to local storage and then MQTT. getDevice
 * must finish before mDevice, iDevice or mHardware are read. It posts the MAC so healthDevice
 * re-queries the repository, and only the first lookup that finds a device sets those fields and
 * calls onDeviceDataReceive. publishPatientLog stores a log, publishes it, then marks it synced.
 * Any failure in that chain is logged and dropped.
 */
package com.obvero.rpm.ui.measure_base_component

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.hardware.IHardware
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.network.MqttService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import timber.log.Timber

abstract class DeviceMqttViewModel(
    @ApplicationContext context: Context,
    val mqttService: MqttService,
    val repository: VitalSignMeasureRepository
) : ViewModel() {

    /**
     * When true, publishLog reports success without contacting MQTT, so stored logs are still
     * marked synced.
     */
    var isFromDmpFeature: Boolean = false
    var mDevice: HealthDevice? = null
    var iDevice: IDevice? = null
    /**
     * Assigned only inside getDevice; reading it before a device loads throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHardware: IHardware
    private val disposableMQTT = CompositeDisposable()
    internal val _macAddress = MutableLiveData<String>()
    var bluetoothReady = MutableLiveData<Boolean>()
    val mContext = WeakReference(context)
    /**
     * distinctUntilChanged stops a reposted identical MAC from triggering another repository
     * query.
     */
    val macAddress = _macAddress.distinctUntilChanged()
    /**
     * The !! throws if the repository emits null for a MAC with no matching device row.
     */
    val healthDevice: LiveData<HealthDevice> = macAddress.switchMap { de ->
        repository.getDeviceById(de).map { it!! }
    }
    abstract fun onDeviceDataReceive(healthDevice: HealthDevice)
    /**
     * Lazy, so the connected-status stream is created only on the first isConnectedLiveData call
     * and then shared by every later caller.
     */
    private val connectedLiveDataDelegate = lazy {
            val flowable = mqttService.listenForConnectedStatus()
        flowable.toLiveData()

    }
    fun isConnectedLiveData(): LiveData<Boolean> {
        return connectedLiveDataDelegate.value
    }


    fun isBleReady(): Boolean {
        // A value that was never set counts as not ready.
        return bluetoothReady.value == true
    }

    fun getDevice(mac: String?, callback: ((healthDevice: HealthDevice) -> Unit)?) {
        viewModelScope.launch {
            // A null mac skips the post, but the synchronous lookup below still runs with null.
            mac?.let { _macAddress.postValue(it) }
            val device = repository.getDeviceByIdSync(mac)

            // The mDevice == null check lets only the first successful lookup win. A later call
            // with another MAC still updates healthDevice, but leaves mDevice, iDevice and
            // mHardware unchanged and does not invoke the callback.
            if (device != null && mDevice == null) {
                mDevice = device
                // Create device depend on its hardware id
                iDevice = DeviceFactory.create(mContext.get()!!, device.model, device.hwid)
                // Map device's model to hardware
                mHardware = HardwareMapper.get(mDevice!!.model)!!
                // Notify device received.
                onDeviceDataReceive(device)
                callback?.invoke(device)
            }
        }
    }

    private fun validatePatientLog(log: PatientLog?): Boolean {
        // A session id of 0 counts as missing, so a log with sessionId 0L is rejected.
        return log != null && log.sessionId != null && log.sessionId != 0L
    }

    open fun publishLog(
        log: PatientLog,
        isSlowData: Boolean = true,
        type: RemotePatientLog.RPMLogType = RemotePatientLog.RPMLogType.REALTIME
    ): Single<Boolean> {
        if (isFromDmpFeature)
            return Single.just(true)
        return mqttService.publishMeasureLog(
            log,
            isSlowData,
            type
        )
    }

    open fun publishPatientLog(
        log: PatientLog?,
        isSlowData: Boolean = true,
        type: RemotePatientLog.RPMLogType = RemotePatientLog.RPMLogType.REALTIME
    ) {
        if (log == null) {
            return
        }

        Timber.i(
            "publish patient log sendDate=${log.sentDate} isSlowData=$isSlowData type=$type"
        )

        if (!validatePatientLog(log)) {
            Timber.e("Publish invalidate patient log: $log")
            return
        }

        // The log becomes a LocalPatientLog, then a stored row id, then it is published. A false
        // publish result becomes an error, so the sync step is skipped and the row stays unsynced.
        // Errors are logged and then swallowed by onErrorComplete, and nothing is returned to the
        // caller.
        Observable.just(log)
            .subscribeOn(Schedulers.io())
            .doOnDispose { Timber.i("publish_log: ${log.sentDate} doOnDispose") }
            .map(PatientLogMapper(log))
            // save data into local database first.
            .flatMapSingle(this::storePatientLog)
            // only after storing the data successfully, then publish data to MQTT.
            .flatMapSingle { id -> publishLog(log, isSlowData, type).map { sent -> if (sent) id else throw IllegalStateException("log not accepted") } }
            // Update patient log to synced in local database
            .flatMapSingle {
                // Without a measure time the row id passes straight through, so the stored row is
                // never marked synced.
                if(log.measureTime == null) {
                    return@flatMapSingle Single.just(it)
                } else {
                    return@flatMapSingle markPatientLogAsSynced(it, log.hwId, log.measureTime!!)
                }
            }
            .firstOrError()
            .doOnSuccess { Timber.i("PUSH_OK: send_date=%d uid=%s", log.sentDate, log.userId) }
            .doOnError   { Timber.i("PUSH_FAILED: send_date=%d uid=%s err=%s", log.sentDate, log.userId, it.message) }
            .ignoreElement()
            .onErrorComplete()
            .subscribe()


    }

    private fun storePatientLog(localPatientLog: LocalPatientLog): Single<Long> {
        return repository.addMeasureRecord(localPatientLog)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Marks the row synced, then writes time as the updatedAt value for hwIdentifier. The returned
     * count comes from that second update.
     */
    fun markPatientLogAsSynced(id: Long?, hwIdentifier: Long?, time: Long): Single<Int> {
        return repository.updateSyncStatus(id!!)
            .subscribeOn(Schedulers.io())
            .flatMap { updateUpdatedAt(hwIdentifier,time) }
    }

    private fun updateUpdatedAt(hwIdentifier: Long?, time: Long): Single<Int> {
        return repository.updateUpdatedAt(hwIdentifier,time)
            .subscribeOn(Schedulers.io())
    }

    fun checkUsbSerialSetup():Result<Boolean> {
        // In VA product builds the USB serial check is skipped and reported as success.
        return if (isVaProduct()) {
            Result.success(true)
        } else {
            mqttService.checkUsbSerialSetup()
        }
    }

    private fun isVaProduct(): Boolean {
        return EnvironmentHelper.isVaProduct()
    }
}
