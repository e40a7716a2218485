/*
 * Pulls history records from a connected scale, keeps the ones not yet stored and dated from 1
 * January 2022 on, and posts them newest first for the UI to offer; chosen records are then
 * published and removed from that list. syncHistory must run before storeAndSendData because it
 * creates the dataComposer that publishing reads. loadUserInfo should run before storing so that
 * body metrics use the user's height and gender. Both pipelines share the loading flag, the
 * listDataNeedToSync list and compositeDisposable, and they report failure through syncError.
 */
package com.obvero.rpm.ui.sync_uni_scale

import android.content.Context
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.uni.bean.PPUserSex
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.UserInfo
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.ui.measure_scale.ScaleDataComposer
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import timber.log.Timber

@HiltViewModel
class SyncUniScaleViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository,
    mqttService: com.obvero.rpm.network.MqttService,
    var userAuth: com.obvero.rpm.helper.UserAuth
) : com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * Starts false; both pipelines set it true on subscribe and false in doFinally, and
     * syncHistory returns early while it reads true.
     */
    var loading: com.obvero.core.helper.SingleLiveEvent<Boolean> = com.obvero.core.helper.SingleLiveEvent(false)

    var syncSuccess: com.obvero.core.helper.SingleLiveEvent<Boolean> = com.obvero.core.helper.SingleLiveEvent()
    var syncError: com.obvero.core.helper.SingleLiveEvent<Throwable> = SingleLiveEvent()
    var listDataNeedToSync = SingleLiveEvent<ArrayList<com.obvero.core.devices.device_api.scale.ScaleResponse>>()
    var storeDataSuccess = SingleLiveEvent<Boolean>()

    var deviceReady: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val userInfo = UserInfo()
    /**
     * Cleared in onCleared so that running device and repository pipelines are disposed with the
     * ViewModel.
     */
    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Built once when the ViewModel is created, as midnight of 1 January 2022 in the device's
     * default time zone; records whose from time is earlier are dropped by syncHistory.
     */
    private val calendar2022: Calendar =
        Calendar.getInstance().apply { // minimum time is 2022
            set(Calendar.YEAR, 2022)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

    /**
     * Assigned only in syncHistory, so publishing a record before any sync throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataComposer: ScaleDataComposer

    override fun onDeviceDataReceive(device: com.obvero.core.data.local.db.entity.HealthDevice) {
        // The received device is not read; the call only signals that the scale can now be synced.
        deviceReady.postValue(true)
    }

    /**
     * sync scale data
     */
    fun syncHistory() {
        // Without a connected device nothing is synced and no event is posted.
        val bleDevice = mDevice ?: return
        if (loading.getValue() == true) {
            return
        }

        // A new composer is bound to the current device on every sync.
        dataComposer =
            com.obvero.rpm.ui.measure_scale.ScaleDataComposer(bleDevice, userAuth)
        syncSuccess.postValue(false)
        // Collects the kept records on the io thread so the success callback can read them after
        // the stream completes.
        val listMissingData: AtomicReference<MutableList<ScaleResponse>> =
            AtomicReference<MutableList<ScaleResponse>>(ArrayList<ScaleResponse>())
        compositeDisposable.add(
            (iDevice as IScaleDevice)
                .syncHistoryScaleData()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    loading.postValue(true)
                }
                .flatMapObservable { responses -> Observable.fromIterable(responses) }
                .flatMapSingle { scaleResponse: ScaleResponse ->
                    repository
                        .isScaleResponseStored(bleDevice, scaleResponse)
                        .map { isStored -> Pair(scaleResponse, isStored) }
                }
                .filter { result ->
                    !result.second
                }
                .map { result -> result.first }
                .filter { response: ScaleResponse ->
                    //Minimum limit is 2022
                    response.from >= calendar2022.timeInMillis
                }
                .map { response: ScaleResponse ->
                    listMissingData.get().add(response)
                    // Passes the record on only to satisfy map; ignoreElements then discards it,
                    // so only completion or error reaches subscribe.
                    response
                }
                .ignoreElements()
                .doFinally { loading.postValue(false) }
                .subscribe({
                    // The records are sorted by timestamp, newest first, so collected timestamps
                    // 100, 300, 200 are posted as 300, 200, 100.
                    syncSuccess.postValue(true)
                    val list = ArrayList<ScaleResponse>()
                    list.addAll(listMissingData.get().sortedByDescending { it.timestamp })
                    listDataNeedToSync.postValue(list)
                }
                ){ error ->
                    listDataNeedToSync.postValue(ArrayList<ScaleResponse>())
                    // The empty list posted just before this clears any offered records, so the UI
                    // does not show a partial result.
                    syncError.postValue(error)
                }
        )
    }

    /**
     * Stores the given records, removes them from the missing data list, and composes and
     * publishes them to the server.
     * @param list records to store and send to the server
     */
    fun storeAndSendData(list: List<ScaleResponse>) {
        Timber.i("do storeAndSendData START")
        // An empty selection returns before loading is touched, so no events are posted.
        if (list.isEmpty()) {
            return
        }
        // Each record is checked against the repository again, so a record stored since the last
        // sync is not published a second time.
        compositeDisposable.add(Observable.fromIterable(list)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .flatMapSingle { scaleResponse: ScaleResponse ->
                repository
                    .isScaleResponseStored(mDevice!!, scaleResponse)
                    .map { isStored -> Pair(scaleResponse, isStored) }
            }
            .filter { result ->
                //Store only if the scale data is not stored yet
                !result.second
            }
            .map { result -> result.first }
            .map { data: ScaleResponse ->
                composeAndPublishRecord(data)
                // The record is passed on so the next step can update the sync time once for each
                // published record.
                data
            }
            .flatMapSingle { data: ScaleResponse ->
                val now: Date = Date()
                // The device's last sync time, keyed by hwid, is set to the current time in
                // milliseconds.
                repository
                    .updateLastSync(mDevice!!.hwid, now.time)
                    .map { data }
            }
            .doOnComplete {
                // doOnComplete runs only when every record has been processed without error.
                storeDataSuccess.postValue(true)
                // Every record passed in is removed by equality, including records skipped as
                // already stored. When no list has been posted yet, removal starts from an empty
                // list.
                val cachedList = listDataNeedToSync.getValue() ?: ArrayList()
                for (item in list) {
                    cachedList.remove(item)
                }

                val sortedList = ArrayList<ScaleResponse>()
                // The remaining records are sorted newest first again and posted as a new list.
                sortedList.addAll(cachedList.sortedByDescending { it.timestamp })
                listDataNeedToSync.postValue(sortedList)
            }
            .doOnNext { response ->
                Timber.i("do store and send response: %s", response)
            }
            .doFinally { loading.postValue(false) }
            .subscribe(
                { },
                { error ->
                    listDataNeedToSync.postValue(ArrayList<ScaleResponse>())
                    // On failure the offered list is cleared, even if some records were already
                    // published.
                    syncError.postValue(error)
                }
            )
        )
    }

    /**
     * compose, and publish dataSession
     * @param record scale record to publish
     */
    private fun composeAndPublishRecord(record: com.obvero.core.devices.device_api.scale.ScaleResponse) {
        // Body metrics are built only for a positive impedance. With zero impedance the record is
        // composed with null metrics, so only its weight data is sent.
        val peopleGeneral: PeopleGeneral? =
            if (record.impedance > 0) getPeopleGeneral(record) else null
        val dataSession: com.obvero.omh.schema.PatientLog? =
            dataComposer.syncLog(
                record,
                peopleGeneral,
                userInfo
            )
        publishPatientLog(dataSession)
    }

    /**
     * True when the stored height passes VitalSignValidator's height check.
     */
    val isUserHasHeight: Boolean
        get() = VitalSignValidator.isValidHeight(userAuth.height())

    fun loadUserInfo() {
        // The height is rounded to a whole number, so 172.6 becomes 173.
        userInfo.height = (userAuth.height()).roundToInt()

        val gCode = this.userAuth.genderCode()
        // A code of -1 means no gender is stored, and male is used instead.
        if (gCode != -1) {
            userInfo.gender = gCode
        } else {
            userInfo.gender = PPUserSex.PP_USER_SEX_MALE.value
        }
    }

    /**
     * @param record scale record with weight and impedance
     * @return peopleGeneral with scale metric
     */
    private fun getPeopleGeneral(record: com.obvero.core.devices.device_api.scale.ScaleResponse): PeopleGeneral {
        // The age is read from userInfo, which loadUserInfo does not set.
        val peopleGeneral = PeopleGeneral(
            record.weight,
            userInfo.height,
            userInfo.gender,
            userInfo.age,
            record.impedance
        )
        peopleGeneral.bodyfatParameters
        return peopleGeneral
    }
}
