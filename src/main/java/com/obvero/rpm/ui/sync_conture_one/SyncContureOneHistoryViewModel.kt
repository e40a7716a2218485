/*
 * Syncs glucose readings from a device, or from a list passed in, into local storage and publishes
 * them. Readings taken before the device's pairing time are held back so the user can decide on
 * them. syncHistory runs an Rx chain on the io scheduler: it turns readings into BloodGlucose
 * records, drops those already stored, and splits the rest by pairedAt. Newer readings go straight
 * through storeAndSendData. Older ones are posted to oldDataTrackList and wait for syncOldData.
 * mDevice must be set before syncHistory, storeAndSendData or storeSkipStaleFlag run, because each
 * reads it with !!.
 */
package com.obvero.rpm.ui.sync_conture_one

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.core.devices.device_api.glucose.GlucoseReading
import com.obvero.core.devices.device_api.glucose.IGlucoseDevice
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.GlucoseMetaData
import com.obvero.rpm.data.local.db.repo.GlucoseRepository
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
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
class SyncContureOneHistoryViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    var glucoseRepository: GlucoseRepository,
    riskRangeRepository: RiskRangeRepository,
    var userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * When this is null or empty, syncHistory reads the history from the device instead.
     */
    var recordToSync: List<GlucoseReading>? = null
    var loading: MutableLiveData<Boolean> = MutableLiveData(false)
    var syncSuccess: MutableLiveData<Boolean> = MutableLiveData(false)
    var syncError: MutableLiveData<Throwable?> = MutableLiveData(null)
    /**
     * Holds readings older than pairedAt that are not yet stored; it is posted only when at least
     * one exists.
     */
    var oldDataTrackList: MutableLiveData<List<BloodGlucose>> = MutableLiveData()
    /**
     * Risk ranges for "BLOOD_GLUCOSE" are queried once, when the view model is built.
     */
    var riskRange: LiveData<List<RiskRangeRecord>> =
        riskRangeRepository.getVitalRiskRange("BLOOD_GLUCOSE")
    var deviceReady: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * This is cleared at the start of each syncHistory and in onCleared, so a new syncHistory also
     * cancels a syncOldData still running.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "SYNC_CONTOUR_ONE"
    }

    fun init(recordToSync: List<GlucoseReading>?) {
        this.recordToSync = recordToSync
    }

    /**
     * This is null until mDevice is set, and each read asks the repository again.
     */
    val bloodHistory: LiveData<List<GlucoseRecord>>?
        get() = mDevice?.let { glucoseRepository.getAllGlucoseRecord(it) }

    /**
     * Marks the device ready and then starts a sync, which is ignored while loading is true.
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        deviceReady.postValue(true)
        syncHistory()
    }

    // Readings taken before pairing are held back until the user decides on them
    fun syncHistory() {
        // loading stays true while old readings wait for the user, so repeated calls return here
        // until syncOldData finishes or an error resets it.
        if (loading.value == true) return
        compositeDisposable.clear()
        loading.postValue(true)
        syncError.postValue(null)
        syncSuccess.postValue(false)
        // A reading counts as old only if its time is strictly below this value. With pairedAt
        // 1000, a reading at 999 goes to the old list and one at 1000 goes to the new list.
        val pairedAt = mDevice!!.pairedAt
        // The atomic holders let the lambdas fill the lists. They are filled in the split step and
        // read only after every reading has passed.
        val oldDataList = AtomicReference(ArrayList<BloodGlucose>())
        val newDataList = AtomicReference(ArrayList<BloodGlucose>())

        val iGlucoseDevice = iDevice as IGlucoseDevice
        val source: Single<List<GlucoseReading>> = if (recordToSync.isNullOrEmpty()) iGlucoseDevice.syncHistoryGlucose() else Single.just(recordToSync!!)
        val disposable = source.subscribeOn(Schedulers.io())
            // 1. Convert List<GlucoseReading> to Observable.fromIterable
            .flatMapObservable { readings: List<GlucoseReading> -> Observable.fromIterable(readings) }
            // 2. Map glucoseReading to BloodGlucose
            .map { glucoseReading: GlucoseReading ->
                val glucose: BloodGlucose = RecordBuilder.createGlucose(glucoseReading.mgdl.toFloat(), glucoseReading.time)
                // The specimen source comes from the device model. The meal code comes from the
                // reading's context and may be null.
                val specimenSource = HardwareMapper.getSpecimenSource(mDevice!!.model)
                val mealCode: String? = glucoseReading.contextReading?.meal
                glucose.metadata =
                    GlucoseMetaData(specimenSource, mealCode, "on waking")
                glucose
            }
            // 3. Skip readings already stored locally
            .flatMapSingle { glucose: BloodGlucose ->
                glucoseRepository.isGlucoseStored(
                    mDevice!!, glucose
                )
                    .flatMap { isStored -> Single.just(isStored) }
                    .map { isStored -> Pair(glucose, isStored) }
            }
            .filter { storedPair -> !storedPair.second }
            .map { storedPair -> storedPair.first }
            .map { glucose ->
                val time = glucose.effectiveTimeFrame!!.time
                if (time < pairedAt) {
                    val oldData = oldDataList.get()!!
                    oldData.add(glucose)
                    oldDataList.set(oldData)
                } else {
                    val newData = newDataList.get()!!
                    newData.add(glucose)
                    newDataList.set(newData)
                }
                glucose
            }
            .ignoreElements()
            .andThen(
                Completable.defer {
                    // defer delays reading the lists until ignoreElements completes, not when the
                    // chain is assembled.
                    val tempNewDataList = newDataList.get()!!
                    storeAndSendData(tempNewDataList)
                        .doOnComplete {
                            // With old readings pending, loading stays true and syncSuccess stays
                            // false until syncOldData calls finishSync.
                            if (oldDataList.get()!!.size > 0) {
                                Timber.tag(TAG).i("let user call skipOldData or syncOldData")
                                oldDataTrackList.postValue(oldDataList.get())
                            } else {
                                finishSync()
                            }
                        }
                }
            )
            .doOnComplete { Timber.tag(TAG).i("Process syncHistory doOnComplete") }
            .subscribe(
                {},
                { throwable: Throwable ->
                    loading.postValue(false)
                    // A failure at any step, whether reading the device, looking up stored records
                    // or storing, ends the sync with loading false and the error posted.
                    syncError.postValue(throwable)
                }
            )
        compositeDisposable.add(disposable)
    }

    fun finishSync() {
        loading.postValue(false)
        syncSuccess.postValue(true)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    // Stores and publishes the readings taken before pairing
    fun syncOldData(list: List<BloodGlucose>) {
        // Nothing checks loading here. The subscription shares compositeDisposable with
        // syncHistory.
        val disposable = storeAndSendData(list)
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                println("syncOldData doOnComplete")
                finishSync()
            }
            .subscribe(
                {},
                { throwable: Throwable ->
                    loading.postValue(false)
                    syncError.postValue(throwable)
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun storeAndSendData(bloodGlucoseList: List<BloodGlucose>): Completable {
        // An empty list completes at once and leaves the device's lastSync untouched.
        if(bloodGlucoseList.size == 0) {
            return Completable.complete()
        }
        // Keeps a running maximum of reading times, starting from the stored lastSync, so lastSync
        // never moves back. For example, a lastSync of 500 with readings at 300 and 800 becomes
        // 800.
        val lastSyncFlag = AtomicLong(mDevice!!.lastSync)
        return Observable.fromIterable(bloodGlucoseList)
            .flatMapSingle { bloodGlucose: BloodGlucose ->
                glucoseRepository.storeGlucoseRecord(
                    mDevice!!, bloodGlucose
                ).map { bloodGlucose }
            }
            .map { bloodGlucose ->
                val time =
                    bloodGlucose.effectiveTimeFrame!!.time
                val patientLog =
                    LoggingService.generateBasicSyncLog(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId(), time)!!
                patientLog.bloodGlucose = bloodGlucose
                patientLog.measureTime = time
                if(time > lastSyncFlag.get()) {
                    lastSyncFlag.set(time)
                }
                patientLog
            }
            .flatMapSingle { patientLog ->
                publishPatientLog(patientLog)
                Single.just(patientLog)
            }
            .flatMapSingle { patientLog ->
                repository.updateLastSync(mDevice!!.hwid, lastSyncFlag.get())
                    .map { patientLog }
            }
            .ignoreElements()
    }

    /**
     * Sets askToSyncOldData to 0 on the in-memory device and in the stored record, inside
     * viewModelScope.
     */
    fun storeSkipStaleFlag() {
        viewModelScope.launch {
            mDevice!!.askToSyncOldData = 0
            repository.updateAskToSyncOldData(mDevice!!.hwid, 0)
        }
    }
}
