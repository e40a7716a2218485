/*
 * Syncs the readings stored on a blood-pressure monitor. Once the device record loads, syncHistory
 * reads the monitor's history off the main thread, drops readings at or before lastSync and splits
 * the rest at pairedAt. Readings from after pairing are published first. The earlier ones are then
 * sent, skipped, or held in oldRecords until answerConfirm gets the user's choice. Each sent batch
 * raises lastSync in the repository and on the device, is added to synced, and reposts the rows
 * grouped by day. finish posts the final SyncStatus.
 */
package com.obvero.rpm.ui.sync_bp_history

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.devices.device_api.bp.IAndesfitBP
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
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
 * Reads the blood-pressure history kept by the monitor, publishes the readings newer than the
 * last sync and lists them by day. Readings taken before pairing are sent only when the user
 * agrees (or the sync is forced).
 */
@HiltViewModel
class SyncBpmHistoryViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    val userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * Posted by onDeviceDataReceive once the device record has loaded, just before the sync
     * starts.
     */
    val deviceReady = SingleLiveEvent<Boolean>()
    val deviceObservable = MutableLiveData<HealthDevice>()
    val hardwareObservable = MutableLiveData<IHardware>()
    /** The rows shown: a header per day followed by that day's readings. */
    val recordSync = MutableLiveData<List<BloodPressureRecordHistory>>(emptyList())
    /** The readings taken before pairing and the paired-at time, while waiting for the answer. */
    val askConfirmSyncAll = SingleLiveEvent<Pair<List<BloodPressureRecord>, Long>>()
    /**
     * SYNCING while a sync runs, then SYNC_SUCCESS, or SYNC_FAIL with the error, from finish.
     */
    val syncResult = SingleLiveEvent<Pair<SyncStatus, Throwable?>>()

    /**
     * Set by initData; when true, readings from before pairing are sent without asking.
     */
    private var isForceSync = false
    /**
     * Held between posting askConfirmSyncAll and answerConfirm, which empties it afterwards.
     */
    private var oldRecords: List<BloodPressureRecord> = emptyList()
    /**
     * Every reading sent while this view model lives, across both batches, so each rebuild by
     * toRows keeps the earlier rows.
     */
    private val synced = ArrayList<BloodPressureRecord>()
    private val disposables = CompositeDisposable()

    /**
     * isForceSync must be set before loading, because the sync starts from onDeviceDataReceive.
     */
    fun initData(hwid: String, isForceSync: Boolean) {
        this.isForceSync = isForceSync
        getDevice(hwid, null)
    }

    override fun onDeviceDataReceive(healthDevice: HealthDevice) {
        deviceObservable.postValue(healthDevice)
        hardwareObservable.postValue(mHardware)
        deviceReady.postValue(true)
        // Each device load starts a sync right away.
        syncHistory()
    }

    fun syncHistory() {
        val device = mDevice ?: return
        // Skips while the last posted status is SYNCING, so two reads do not overlap.
        if (syncResult.value?.first == SyncStatus.SYNCING) return
        // Only monitors that keep a history can be synced.
        val monitor = iDevice as? IAndesfitBP ?: return finish(UnsupportedOperationException(device.model))
        syncResult.postValue(Pair(SyncStatus.SYNCING, null))
        // Example: with lastSync 1000 and pairedAt 5000, a reading at 800 is dropped, one at 3000
        // is old and one at 6000 is new; a reading exactly at 5000 also counts as new.
        disposables.add(
            monitor.syncHistoryBpm()
                .subscribeOn(Schedulers.io())
                .map { list -> list.filter { it.time > device.lastSync } }
                .flatMapCompletable { records ->
                    val (old, new) = records.partition { it.time < device.pairedAt }
                    // The older readings are handled only after the newer batch and its lastSync
                    // write complete; any error in reading or sending reaches finish as SYNC_FAIL.
                    sendRecords(device, new).doOnComplete { onNewRecordsSent(device, old) }
                }
                .subscribe({}, { finish(it) })
        )
    }

    /**
     * Picks the fate of the readings from before pairing: none to handle, a forced send, a stored
     * choice of 0 that skips them, or asking the user.
     */
    private fun onNewRecordsSent(device: HealthDevice, old: List<BloodPressureRecord>) {
        when {
            old.isEmpty() -> finish(null)
            isForceSync -> sendOld(old)
            device.askToSyncOldData == 0 -> finish(null)
            else -> {
                oldRecords = old
                askConfirmSyncAll.postValue(Pair(old, device.pairedAt))
            }
        }
    }

    /**
     * 1 sends the readings taken before pairing; 0 skips them and stops asking for this device.
     */
    fun answerConfirm(answer: Int) {
        val device = mDevice ?: return
        // Any answer other than 1 counts as a refusal.
        if (answer == 1) {
            sendOld(oldRecords)
        } else {
            // The refusal is stored on the loaded device and in the repository, so later syncs
            // finish without asking.
            viewModelScope.launch {
                device.askToSyncOldData = 0
                repository.updateAskToSyncOldData(device.hwid, 0)
            }
            finish(null)
        }
        // Emptied for either answer; sendOld has already taken the list.
        oldRecords = emptyList()
    }

    /**
     * Ends the sync through finish once the older batch is sent, or with its error.
     */
    private fun sendOld(records: List<BloodPressureRecord>) {
        val device = mDevice ?: return
        disposables.add(
            sendRecords(device, records)
                .subscribeOn(Schedulers.io())
                .subscribe({ finish(null) }, { finish(it) })
        )
    }

    /**
     * Publishes one log per reading, then writes the new lastSync; the deferred block runs only
     * after every log has been published.
     */
    private fun sendRecords(device: HealthDevice, records: List<BloodPressureRecord>): Completable {
        // An empty batch completes at once and leaves lastSync and the rows unchanged.
        if (records.isEmpty()) return Completable.complete()
        return Observable.fromIterable(records)
            .doOnNext { record -> composeSyncLog(device, record)?.let { publishPatientLog(it) } }
            .ignoreElements()
            .andThen(Completable.defer {
                // lastSync never moves back: readings at 3000 and 4500 with lastSync 4000 store
                // 4500.
                val last = maxOf(records.maxOf { it.time }, device.lastSync)
                repository.updateLastSync(device.hwid, last).ignoreElement()
                    .doOnComplete {
                        // The in-memory device changes only after the repository write succeeds,
                        // so a failed write leaves the next sync's filter unchanged.
                        if (last > device.lastSync) device.lastSync = last
                        synced.addAll(records)
                        recordSync.postValue(toRows(synced))
                    }
            })
    }

    /**
     * Returns null, so nothing is published, when the pressure fails validation or no base log is
     * produced; the pulse is added only when it is valid on its own.
     */
    private fun composeSyncLog(device: HealthDevice, record: BloodPressureRecord): PatientLog? {
        if (!VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) return null
        val log = LoggingService.generateBasicSyncLog(
            device, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId(), record.time
        ) ?: return null
        log.bloodPressure = RecordBuilder.createBloodPressure(record.systolic, record.diastolic, record.time)
        if (VitalSignValidator.isValidHeartRate(record.pulse)) {
            log.heartRate = RecordBuilder.createHeartRate(record.pulse, record.time, record.time)
        }
        return log
    }

    /**
     * Rows run newest first, with a header before the first reading of each day label: two
     * readings on one day and one on the day before give header, reading, reading, header,
     * reading.
     */
    private fun toRows(records: List<BloodPressureRecord>): List<BloodPressureRecordHistory> {
        val rows = ArrayList<BloodPressureRecordHistory>()
        var lastDay: String? = null
        records.sortedByDescending { it.time }.forEach { record ->
            val day = LocaleHelper.formatTimeEEE(record.time)
            // Only neighbouring labels are compared, which is enough because the list is sorted
            // first.
            if (day != lastDay) {
                lastDay = day
                rows.add(BloodPressureRecordHistory(true, day, null))
            }
            rows.add(BloodPressureRecordHistory(false, null, record))
        }
        return rows
    }

    /**
     * Logs any error, then posts SYNC_SUCCESS for null and SYNC_FAIL with the error otherwise.
     */
    private fun finish(error: Throwable?) {
        error?.let { Timber.e(it, "sync bpm history") }
        syncResult.postValue(Pair(if (error == null) SyncStatus.SYNC_SUCCESS else SyncStatus.SYNC_FAIL, error))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any read or send still running when the screen goes away.
        disposables.clear()
    }
}
