/*
 * Pulls body temperature readings from the connected thermometer, or takes a list handed to init,
 * and drops any that are already stored or not newer than the device's last sync. What remains is
 * split by pairing time. Readings from after pairing are stored, logged, published and advance the
 * device's last-sync time. Readings from before pairing are posted to oldDataTrackList, and
 * loading stays true until the screen calls syncOldData. onDeviceDataReceive starts syncHistory,
 * and every running stream is kept in compositeDisposable.
 */
package com.obvero.rpm.ui.sync_fora_ir20

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.BodyTemperatureRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.thermometer.IForaThermoDevice
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SyncForaIr20ViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    private val temperatureRepository: BodyTemporatureRepository,
    var userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * syncHistory clears this before it starts, which also disposes a syncOldData run that is
     * still in flight.
     */
    val compositeDisposable = CompositeDisposable()

    var loading = MutableLiveData(false)
    var syncSuccess = MutableLiveData(false)
    var syncError = MutableLiveData<Throwable>(null)
    var oldDataTrackList = MutableLiveData<List<BodyTemperature>>()
    var deviceReady = SingleLiveEvent<Boolean>()
    /**
     * When this is null or empty, syncHistory reads the history from the device instead.
     */
    var recordToSync: List<BodyTemperature>? = null

    fun init(recordToSync: List<BodyTemperature>?) {
        this.recordToSync = recordToSync
    }


    /**
     * This is null until mDevice is set; after that it is the repository's live list for that
     * device.
     */
    val dataHistory: LiveData<List<BodyTemperatureRecord>>?
        get() = mDevice?.let {
            temperatureRepository.getAllRecord(it)
        }

    /**
     * Each time data arrives, readiness is signalled and a full sync starts straight away.
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        deviceReady.postValue(true)
        syncHistory()
    }

    fun syncHistory() {
        Timber.i("do syncHistory START")
        // A run already in progress makes further calls return at once. The guard only sees
        // loading values that have already reached the main thread.
        if (loading.value == true) return
        compositeDisposable.clear()

        loading.postValue(true)
        syncError.postValue(null)
        syncSuccess.postValue(false)

        // This is a snapshot taken when the sync starts. For example, with lastSync 1000, a record
        // at 1000 is dropped and one at 1001 is kept.
        var lastSync: Long = mDevice!!.lastSync
        val lastSyncTime = AtomicLong(lastSync)
        val pairedAt: Long = mDevice!!.pairedAt

        var oldDataList: AtomicReference<MutableList<BodyTemperature>?> =
            AtomicReference(mutableListOf())
        var newDataList: AtomicReference<MutableList<BodyTemperature>?> =
            AtomicReference(mutableListOf())

        // The connected device must implement IForaThermoDevice, or this cast throws.
        val device = iDevice as IForaThermoDevice

        // A non-empty list supplied through init takes precedence over reading from the device.
        val dataOrigin : Single<List<BodyTemperature>> = if(recordToSync.isNullOrEmpty()) {
                device.syncHistoryThermo()
            } else {
                Single.just(recordToSync!!)
            };

        val disposable = dataOrigin
            .subscribeOn(Schedulers.io())
            .flatMapObservable { records -> Observable.fromIterable(records) }
            .flatMapSingle { it -> temperatureRepository.isStored(mDevice!!, it).map { stored -> Pair(it, stored) } }
            .filter { !it.second }
            .map { it.first }.filter { it.effectiveTimeFrame!!.time > lastSyncTime.get() }.map {
                // Records measured before pairing are held back until the user decides on them
                if (it.effectiveTimeFrame!!.time < pairedAt) {
                    // With pairedAt 5000, a record at 4999 goes to oldDataList and one at 5000
                    // goes to newDataList.
                    oldDataList.getAndUpdate { list ->
                        list?.add(it)
                        return@getAndUpdate list
                    }
                } else {
                    newDataList.getAndUpdate { list ->
                        list?.add(it)
                         return@getAndUpdate list
                    }
                }
                return@map it
            }.ignoreElements().andThen(
                Completable.defer {
                    // The defer makes sure the lists are read only after the upstream has finished
                    // filling them.
                    return@defer storeAndSendData(newDataList.get()?.toList()).doOnComplete {
                        // When old records are left over, success is not posted here; finishSync
                        // runs later, once syncOldData completes.
                        if (oldDataList.get()?.size!!.toInt() > 0) {
                            Timber.tag(TAG).i("let user call skipOldData or syncOldData")
                            oldDataTrackList.postValue(oldDataList.get())
                        } else {
                            finishSync()
                        }
                    }
                }
            ).doOnComplete {
                Timber.tag(TAG).i("Process syncHistory doOnComplete")
            }.subscribe({}, {
                // Any error from reading, lookup, storing or publishing clears loading and exposes
                // the error.
                loading.postValue(false)
                syncError.postValue(it)
            })


        compositeDisposable.add(disposable)

    }

    fun finishSync() {
        loading.postValue(false)
        syncSuccess.postValue(true)
    }

    /**
     * This stores and publishes the pre-pairing records the user chose to keep, then marks the
     * sync finished.
     */
    fun syncOldData(list: List<BodyTemperature>) {
        compositeDisposable.add(
            storeAndSendData(list).subscribeOn(Schedulers.io()).doOnComplete {
                println("syncOldData doOnComplete")
                finishSync()
            }.subscribe({}, {
                this.loading.postValue(false)
                this.syncError.postValue(it)
            })
        )
    }

    /**
     * Each record is checked against storage again, then stored, wrapped in a sync log, published,
     * and followed by a last-sync update.
     */
    private fun storeAndSendData(dataList: List<BodyTemperature>?): Completable {
        Timber.i("do storeAndSendData START")
        // An empty list completes at once without touching the device; a null list throws here.
        if (dataList!!.size == 0) return Completable.complete();

        val lastSync: AtomicLong = AtomicLong(mDevice!!.lastSync)
        return Observable.fromIterable(dataList)
            .subscribeOn(Schedulers.io())
            .flatMapSingle { it -> temperatureRepository.isStored(mDevice!!, it).map { stored -> Pair(it, stored) } }
            .filter { !it.second }
            .map { it.first }
            .flatMapSingle {
                temperatureRepository.storeRecord(mDevice!!, it).map { _ -> return@map it }
            }
            .map {
                val recordTimeInMillis = it.effectiveTimeFrame!!.time
                val r = LoggingService.generateBasicSyncLog(
                    mDevice,
                    userAuth.isUserLogin(),
                    userAuth.userId(),
                    userAuth.clinicId(),
                    recordTimeInMillis
                )!!

                r.bodyTemperature = it
                r.measureTime = recordTimeInMillis

                if (recordTimeInMillis > lastSync.get()) {
                    lastSync.set(recordTimeInMillis)
                }

                return@map r

            }.flatMapSingle { it ->
                publishPatientLog(
                    it
                )
                Single.just(it)
            }.flatMapSingle {
                // Last sync is set to the current clock time, not the record time, once for each
                // record. A later syncHistory therefore skips anything measured before this point.
                val timeSync = Date().time
                // The in-memory mDevice is updated only after the repository write succeeds, so
                // the two stay in step.
                repository.updateLastSync(mDevice!!.hwid, timeSync)
                    .map { _ ->
                        mDevice?.lastSync = timeSync
                        it
                    }
            }.ignoreElements()
    }

    /**
     * This clears the ask-to-sync-old-data flag both in memory and in the repository. It does not
     * clear loading or post success.
     */
    fun storeSkipStaleFlag() {
        viewModelScope.launch {
            mDevice!!.askToSyncOldData = 0
            repository.updateAskToSyncOldData(mDevice!!.hwid, 0)
        }
    }

    companion object {
        private const val TAG = "SYNC_CONTOUR_ONE"
    }

}
