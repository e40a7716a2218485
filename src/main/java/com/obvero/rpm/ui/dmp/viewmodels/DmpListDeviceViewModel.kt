/*
 * Builds the device list for one DMP measurement run, then takes the user through two optional
 * prompts before measuring can start. initData calls prepareWithVsReady, which loads the matching
 * devices through VsMatchFunction and, when options allow, each device's latest recent log.
 * checkUI asks once about nearby cloud data that is not tied to a listed device. After that, each
 * queued old log is offered in turn. confirmUseCloudData, confirmUseOldData and addDoneDevice each
 * either post the next queued log or post renderDeviceReady once the queue is empty.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.data.api.request.DmpSelectResponse
import com.obvero.core.data.api.response.NearHealthData
import com.obvero.core.data.api.response.OptionControls
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class DmpListDeviceViewModel @Inject constructor(
    private val healthDeviceRepository: HealthDeviceRepository,
    private var patientLogRepository: PatientLogRepository
) : ViewModel() {

    /**
     * Set only when the user accepts an old log in confirmUseOldData; in that case no further
     * prompt is posted.
     */
    private var oldLogChecking: LocalPatientLog? = null
    private var optionControls: OptionControls? = null
    /**
     * Holds one of the CLOUD_STEP_* values: INIT at first, REQUIRE_CONFIRM or ANSWER_NO after
     * checkUI, then ANSWER_YES or ANSWER_NO after confirmUseCloudData.
     */
    var cloudDeviceStep: Int = 0

    var disposables = CompositeDisposable()
    val loading = MutableLiveData(false)
    val error = MutableLiveData<Throwable>()

    val allDeviceLiveData = MutableLiveData<List<HealthDevice>>()
    private val allDevices = mutableListOf<HealthDevice>()

    private val pendingDevices = mutableListOf<HealthDevice>()
    val doneDevices = mutableListOf<String>()

    /**
     * Queue of hwIdentifier values whose recent log still needs an answer; the head is the next
     * dialog shown. It is filled together with allLatestLogMap, so every entry has a key there.
     */
    private val remainDevicesHasOldDbNeedCheck = mutableListOf<Long>()
    private val allLatestLog = mutableListOf<LocalPatientLog>()
    private val allLatestLogMap = hashMapOf<Long, LocalPatientLog>()

    /**
     * Maps hwid to the session that device finished in; a second addDoneDevice for the same hwid
     * overwrites the earlier session.
     */
    val sessionIds = hashMapOf<String, Long>()

    val renderDeviceReady = SingleLiveEvent<Boolean>()
    val renderDialogCheckingOldData = SingleLiveEvent<LocalPatientLog>()
    val renderDialogCheckingCloudData = SingleLiveEvent<Boolean>()

    private var nearHealthDatas = arrayListOf<NearHealthData>()
    /**
     * Returns the filtered cloud data only after the user answered yes; every other step gets a
     * new empty list.
     */
    fun nearHealthData(): ArrayList<NearHealthData> {
        if (cloudDeviceStep == CLOUD_STEP_ANSWER_YES) {
            return nearHealthDataFilterd
        }
        return arrayListOf()
    }

    private val nearHealthDataFilterd = arrayListOf<NearHealthData>()
    val listCloudHealthDataLiveData = MutableLiveData<ArrayList<NearHealthData>>()


    fun initData(
        dmpSelectResponse: DmpSelectResponse,
        optionControls: OptionControls?,
        nearHealthDatas: ArrayList<NearHealthData> = arrayListOf()
    ) {
        // Chỉ khởi tạo dữ liệu một lần
        if (allDevices.isNotEmpty()) {
            return
        }
        sessionIds.clear()
        allDevices.clear()
        doneDevices.clear()
        pendingDevices.clear()

        // Starts from any device list the LiveData already holds; loadDeviceForVs later appends
        // its own matches to it.
        allDeviceLiveData.value?.let { allDevices.addAll(it) }
        this.optionControls = optionControls
        this.nearHealthDatas.clear()
        this.nearHealthDatas.addAll(nearHealthDatas)

        this.prepareWithVsReady(dmpSelectResponse)

    }
    private fun prepareWithVsReady(dmpSelectResponse: DmpSelectResponse) {

        // No vital signs means no device could match, so only an error is posted and nothing is
        // loaded.
        if (dmpSelectResponse.vitalSigns.isEmpty()) {
            error.postValue(Throwable("Vital sign is not provided"))
            return
        }

        val disposable = loadDeviceForVs(
            dmpSelectResponse
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.postValue(true)
            }
            .doFinally {
                loading.postValue(false)
            }
            .subscribe({
                // Posted before checkUI so the list can render while a cloud or old-log dialog is
                // still pending.
                renderDeviceReady.postValue(true)
                checkUI(dmpSelectResponse)
            }, {
                error.postValue(it)
            })
        disposables.add(disposable)

    }

    private fun checkUI(dmpSelectResponse: DmpSelectResponse) {
        val allDeviceIDs = mutableListOf<String>()
        allDevices.forEach {
            Timber.tag("LDEV").i("allDeviceIDs ids = ${it.hwIdentifier}")
            // Converted to a string so it can be compared with NearHealthData.h.
            allDeviceIDs.add(it.hwIdentifier.toString())
        }

        // Keeps nearby readings whose h matches no loaded device. For example, device ids [5, 7]
        // and readings with h 7 and 9 leave only the reading with h 9.
        var healthDataNotInDeviceConnected = nearHealthDatas.filter { healthData ->
            healthData.h !in allDeviceIDs
        }

        // Filter chỉ lấy những health data mà có trong danh sách dmp cấu hình
        val dataFiltered = healthDataNotInDeviceConnected.filter { healthData ->
            dmpSelectResponse.vitalSigns.any { it == healthData.n }
        }

        nearHealthDataFilterd.clear()
        nearHealthDataFilterd.addAll(dataFiltered)
        // The cloud question is asked only on the first pass; later calls go straight to the
        // old-log queue.
        if (cloudDeviceStep == CLOUD_STEP_INIT) {
            if (dataFiltered.isNotEmpty()) {
                cloudDeviceStep = CLOUD_STEP_REQUIRE_CONFIRM
                renderDialogCheckingCloudData.postValue(true)
            } else {
                cloudDeviceStep = CLOUD_STEP_ANSWER_NO
                // With nothing to offer, this behaves as a declined answer, which moves on to the
                // old-log queue or to ready.
                confirmUseCloudData(false)
            }
        } else {
            if (remainDevicesHasOldDbNeedCheck.isNotEmpty()){// Còn log thì,
                // Only the head of the queue is shown; answering it in confirmUseOldData removes
                // it and shows the next.
                val hwId = remainDevicesHasOldDbNeedCheck[0]
                val log = allLatestLogMap[hwId]!!
                renderDialogCheckingOldData.postValue(log)
            }
        }
    }


    private fun loadDeviceForVs(dmpSelectResponse: DmpSelectResponse): Completable {

        // Only active, enabled devices whose model is listed among the DMP devices go on to
        // vital-sign matching.
        val models = dmpSelectResponse.devices.map { it.model }

        val devices = arrayListOf<HealthDevice>()
        val deviceMaps = hashMapOf<String, HealthDevice>()

        return healthDeviceRepository.getActiveDevices()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { Observable.fromIterable(it) }

            .filter { it.enabled == true }

            .filter {
                models.contains(it.model)
            }

            .map(
                VsMatchFunction(
                    dmpSelectResponse,
                    this,
                    deviceMaps,
                    devices
                )
            )

            .ignoreElements().andThen(Completable.defer {

                // Runs inside defer, so it executes only after every device has passed
                // VsMatchFunction and devices is complete.
                this.allDevices.addAll(devices)
                this.allDeviceLiveData.postValue(this.allDevices)
                // Chained here so that prepareWithVsReady completes only after the latest logs are
                // loaded.
                fetchAllLatestLog(emptyList())
            })

    }

    private fun fetchAllLatestLog(skipHwids: List<Long>): Completable {
        // With options absent or disabled, nothing is fetched and the queues keep their contents,
        // so no old-data dialog is triggered here.
        if (this.optionControls == null || !this.optionControls!!.isEnabled) {
            return Completable.complete()
        }
        // A missing reminderInterval falls back to 0 before being passed to the repository.
        val minValue = this.optionControls?.reminderInterval ?: 0L
        allLatestLog.clear()
        allLatestLogMap.clear()
        remainDevicesHasOldDbNeedCheck.clear()
        // lấy log mới nhất của các thiết bị trong khoảng reminderInterval
        val latestLogMap = allDevices
            .filter { !skipHwids.contains(it.hwIdentifier) }
            .map { it.hwIdentifier }

        return patientLogRepository.getLatestLogByDeviceStream(latestLogMap, minValue)
            .doOnSuccess { logs ->
                allLatestLog.addAll(logs)
                // The queue keeps the order in which the repository returned the logs.
                remainDevicesHasOldDbNeedCheck.addAll(logs.map { it.hwId!! })
                logs.forEach {
                    allLatestLogMap[it.hwId!!] = it
                }
            }.ignoreElement()

    }

    /**
     * Matches by hwIdentifier, the same key a log carries in hwId; returns null when no loaded
     * device has it.
     */
    fun findDeviceOfLog(log: LocalPatientLog): HealthDevice? {
        return this.allDevices.find { it.hwIdentifier == log.hwId }
    }


    fun confirmUseOldData(isUse: Boolean, log: LocalPatientLog) {
        val hwIdCheckDone = log.hwId!!
        // Removed first, so the answered log is never offered again, whatever the answer.
        this.remainDevicesHasOldDbNeedCheck.remove(hwIdCheckDone)

        if (!isUse) {// Nếu không sử dụng dữ liệu này. Gọi tiếp log ++ để hỏi
            if (this.remainDevicesHasOldDbNeedCheck.isEmpty()) {
                this.renderDeviceReady.postValue(true)
            } else {
                val hwId = remainDevicesHasOldDbNeedCheck[0]
                val nextLog = allLatestLogMap[hwId]!!
                this.renderDialogCheckingOldData.postValue(nextLog)
            }
        } else {
            // Accepting stops the queue here; the remaining logs come up again only through
            // addDoneDevice.
            oldLogChecking = log
        }
    }

    fun confirmUseCloudData(isUse: Boolean) {
        this.cloudDeviceStep = if (isUse) CLOUD_STEP_ANSWER_YES else CLOUD_STEP_ANSWER_NO
        if (isUse) {
            // Posts the same list instance that checkUI clears and refills.
            this.listCloudHealthDataLiveData.postValue(this.nearHealthDataFilterd)
        }
        if (remainDevicesHasOldDbNeedCheck.isEmpty()) {
            this.renderDeviceReady.postValue(true)
        } else {
            val hwId = remainDevicesHasOldDbNeedCheck[0]
            val nextLog = allLatestLogMap[hwId]!!
            this.renderDialogCheckingOldData.postValue(nextLog)
        }
    }

    /**
     * Groups of vital signs treated as interchangeable by checkExisted: hardware offering any
     * member of a group counts as covering every member.
     */
    private fun specialVSBloodPressure(): List<String> {
        return mutableListOf(
            VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
            VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
            VSCapability.BLOOD_PRESSURE.value,
        )
    }

    private fun specialVSBodyWeight(): List<String> {
        return mutableListOf(
            VSCapability.BODY_WEIGHT_CHANGE.value,
            VSCapability.BODY_WEIGHT.value,
        )
    }

    private fun specialVSSpo2(): List<String> {
        return mutableListOf(
            VSCapability.SPO2.value,
            VSCapability.OXYGEN_SATURATION.value,
            VSCapability.PI.value,
        )
    }

    /**
     * Returns true if any capability matches vitalSign directly or falls in the same group. For
     * example, a request for SYSTOLIC_BLOOD_PRESSURE matched against a BLOOD_PRESSURE capability
     * gives true. A null hardware or null capabilities give false.
     */
    internal fun checkExisted(vitalSign: String, hardware: IHardware?): Boolean {
        hardware?.capabilities?.forEach { c ->
            if (c.vitalSign == vitalSign) {
                return true
            }
            if (specialVSBloodPressure().contains(c.vitalSign) && specialVSBloodPressure().contains(
                    vitalSign
                )
            ) {
                return true
            }
            if (specialVSBodyWeight().contains(c.vitalSign) && specialVSBodyWeight().contains(
                    vitalSign
                )
            ) {
                return true
            }
            if (specialVSSpo2().contains(c.vitalSign) && specialVSSpo2().contains(vitalSign)) {
                return true
            }
        }
        return false
    }

    /**
     * The measurement session a device finished in this DMP run, or null while it is pending.
     */
    fun of(hwid: String): Long? = sessionIds[hwid]

    /**
     * Sessions of finished devices, each once, in the order the device list showed them done.
     */
    val responses = mutableListOf<Long>()

    fun addResponse(sessionId: Long) {
        // Keeps insertion order and ignores repeated ids.
        if (!responses.contains(sessionId)) responses.add(sessionId)
    }

    fun addDoneDevice(hwid: String, sessionId: Long) {
        sessionIds[hwid] = sessionId
        if (!doneDevices.contains(hwid)) {
            doneDevices.add(hwid)
        }
        // Looked up by the string hwid, while the queue is keyed by the device's hwIdentifier.
        val position = allDevices.find { it.hwid == hwid }
        if (position != null) {

            remainDevicesHasOldDbNeedCheck.remove(position.hwIdentifier)
        }

        // Finishing a device drops its pending old log, then advances to the next log or to ready.
        if (remainDevicesHasOldDbNeedCheck.isEmpty()) {
            this.renderDeviceReady.postValue(true)
        } else {
            val hwIdOfLastDevice = remainDevicesHasOldDbNeedCheck[0]
            val nextLog = allLatestLogMap[hwIdOfLastDevice]!!
            this.renderDialogCheckingOldData.postValue(nextLog)
        }
    }

    /**
     * Compares the count of distinct done hwids with the LiveData list size, so 3 devices with 3
     * done hwids gives true. It is false while no devices are loaded.
     */
    val isFinishMeasuring: Boolean get() {
        val currentDevice = this.allDeviceLiveData.value
        if (currentDevice.isNullOrEmpty()) {
            return false
        }
        return doneDevices.size == currentDevice.size
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any device or log load still running.
        disposables.clear()
    }

    companion object {
        const val CLOUD_STEP_ANSWER_YES = 2
        const val CLOUD_STEP_INIT = 0
        const val CLOUD_STEP_REQUIRE_CONFIRM = 1
        const val CLOUD_STEP_ANSWER_NO = 3
    }

}
