/*
 * Syncs the history stored on an E80 band. Once the device loads, syncHistory collects the band's
 * measure() stream off the main thread, keeps records whose end time is after lastSync and splits
 * them at pairedAt. Records from after pairing are published first. The earlier ones are sent,
 * skipped, or held in oldRecords until answerConfirm. Each sent batch raises lastSync in the
 * repository and on the device and is emitted through recordSync for the screen to append. isSync
 * blocks overlapping syncs, and finish clears it while posting the result.
 */
package com.obvero.rpm.ui.sync_e80

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Reads the history an E80 band holds (heart rate, oxygen, blood pressure, sleep), publishes the
 * records newer than the last sync and shows them. Records taken before pairing are sent only
 * when the user agrees (or the sync is forced).
 */
@HiltViewModel
class SyncE80ViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    val userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    val deviceReady = SingleLiveEvent<Boolean>()
    val deviceObservable = MutableLiveData<HealthDevice>()
    val hardwareObservable = MutableLiveData<IHardware>()
    /** Each emission holds the rows to append. */
    val recordSync = SingleLiveEvent<List<MeasureRecord>>()
    /** Emits the paired-at time when older records wait for the user's answer. */
    val askConfirmSyncAll = SingleLiveEvent<Long>()
    /**
     * True from the start of syncHistory until finish; a syncHistory call in between returns at
     * once.
     */
    val isSync = MutableLiveData(false)
    /** true on success; false with the error otherwise. */
    val syncResult = SingleLiveEvent<Pair<Boolean, Throwable?>>()

    /**
     * Set by initData; when true, records from before pairing are sent without asking.
     */
    private var isForceSync = false
    /**
     * Held between posting askConfirmSyncAll and answerConfirm, which empties it afterwards.
     */
    private var oldRecords: List<MeasureRecord> = emptyList()
    private val disposables = CompositeDisposable()

    /**
     * Must be set before loading, because the sync starts from onDeviceDataReceive.
     */
    fun initData(hwid: String, forceSync: Boolean) {
        isForceSync = forceSync
        getDevice(hwid, null)
    }

    override fun onDeviceDataReceive(healthDevice: HealthDevice) {
        deviceObservable.postValue(healthDevice)
        hardwareObservable.postValue(mHardware)
        deviceReady.postValue(true)
        syncHistory()
    }

    fun syncHistory() {
        if (isSync.value == true) return
        val device = mDevice ?: return
        // Only band devices can be read; any other device ends the sync at once as a failure
        // carrying its model.
        val band = iDevice as? IBandDevice ?: return finish(UnsupportedOperationException(device.model))
        isSync.postValue(true)
        disposables.add(
            band.measure()
                .subscribeOn(Schedulers.io())
                // The empty placeholder record (time 0) and records already sent are dropped.
                .filter { it.to > device.lastSync }
                .toList()
                .flatMapCompletable { records ->
                    val (old, new) = records.partition { it.to < device.pairedAt }
                    // Split by end time: with pairedAt 5000, a record ending at 4999 is old and
                    // one ending at 5000 is new. The older batch is handled only after the newer
                    // batch's lastSync write completes.
                    sendRecords(device, new).doOnComplete { onNewRecordsSent(device, old) }
                }
                .subscribe({}, { finish(it) })
        )
    }

    /**
     * Chooses between nothing to handle, a forced send, a stored refusal, or asking the user with
     * the paired-at time.
     */
    private fun onNewRecordsSent(device: HealthDevice, old: List<MeasureRecord>) {
        when {
            old.isEmpty() -> finish(null)
            isForceSync -> sendOld(old)
            device.askToSyncOldData == 0 -> finish(null)
            else -> {
                oldRecords = old
                askConfirmSyncAll.postValue(device.pairedAt)
            }
        }
    }

    /**
     * 1 sends the records taken before pairing; 0 skips them and stops asking for this device.
     */
    fun answerConfirm(answer: Int) {
        val device = mDevice ?: return
        // Any answer other than 1 counts as a refusal.
        if (answer == 1) {
            sendOld(oldRecords)
        } else {
            // Stored on the loaded device and in the repository, so later syncs finish without
            // asking.
            viewModelScope.launch {
                device.askToSyncOldData = 0
                repository.updateAskToSyncOldData(device.hwid, 0)
            }
            finish(null)
        }
        oldRecords = emptyList()
    }

    /**
     * Ends the sync through finish once the older batch is sent, or with its error.
     */
    private fun sendOld(records: List<MeasureRecord>) {
        val device = mDevice ?: return
        disposables.add(
            sendRecords(device, records)
                .subscribeOn(Schedulers.io())
                .subscribe({ finish(null) }, { finish(it) })
        )
    }

    /**
     * An empty batch completes at once; otherwise one log per record is published before the
     * lastSync write.
     */
    private fun sendRecords(device: HealthDevice, records: List<MeasureRecord>): Completable {
        if (records.isEmpty()) return Completable.complete()
        return Observable.fromIterable(records)
            .doOnNext { record -> composeSyncLog(device, record)?.let { publishPatientLog(it) } }
            .ignoreElements()
            .andThen(Completable.defer {
                // Takes the latest end time but never lowers lastSync: records ending at 7000 and
                // 9000 with lastSync 8000 give 9000.
                val last = maxOf(records.maxOf { it.to }, device.lastSync)
                repository.updateLastSync(device.hwid, last).ignoreElement()
                    .doOnComplete {
                        if (last > device.lastSync) device.lastSync = last
                        // Only this batch is emitted; the observer appends it to what it already
                        // shows.
                        recordSync.postValue(records)
                    }
            })
    }

    /**
     * Copies the vitals of the composed log onto a sync log stamped with the record's end time; if
     * either log is null, the record is skipped and nothing is published.
     */
    private fun composeSyncLog(device: HealthDevice, record: MeasureRecord): PatientLog? {
        val vitals = LoggingService.composePatientLog(
            record, device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId()
        ) ?: return null
        val log = LoggingService.generateBasicSyncLog(
            device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId(), record.to
        ) ?: return null
        log.heartRate = vitals.heartRate
        log.bloodPressure = vitals.bloodPressure
        log.oxygenSaturation = vitals.oxygenSaturation
        log.bodyTemperature = vitals.bodyTemperature
        return log
    }

    /**
     * Clears isSync before posting, so a new sync can start once the result is seen.
     */
    private fun finish(error: Throwable?) {
        error?.let { Timber.e(it, "sync e80 history") }
        isSync.postValue(false)
        syncResult.postValue(Pair(error == null, error))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
