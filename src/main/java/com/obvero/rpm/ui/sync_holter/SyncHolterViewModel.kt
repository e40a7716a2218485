/*
 * Syncs a holter monitor's records for the device loaded for this screen. fetchHolterFile first
 * asks the file repository whether a file still needs syncing (an already synced file ends in
 * AlreadySyncedException), then loads the cached copy or streams the file over Bluetooth and
 * caches it. cacheAndUploadHolterFile then stores the synced record, uploads the file as a
 * multipart form and marks it synced, each step a Single chained on the io scheduler. Published
 * patient logs and temperature logs move the device's stored last sync forward. loading, status
 * and stage carry the screen state that the sync steps post.
 */
package com.obvero.rpm.ui.sync_holter

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.file.model.FileInfo
import com.obvero.core.exceptions.AlreadySyncedException
import com.obvero.core.devices.device_api.holter.IHolterDevice
import com.obvero.core.devices.device_api.holter.bean.UserBean
import com.obvero.core.devices.device_api.holter.format.TempItem
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.services.LoggingService
import com.obvero.core.devices.device_api.holter.HolterEcgRecord
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.file.FileRepository
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import timber.log.Timber

@HiltViewModel
class SyncHolterViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    private val fileRepository: FileRepository,
    mqttService: MqttService,
    val userAuth: UserAuth,
    private val userService: RemoteAuthEndpoint
) : DeviceMqttViewModel(
    context, mqttService, repository
) {

    val successFileAlert = MutableLiveData("")
    lateinit var hwid: String
    var loading = MutableLiveData(false)
    var status = MutableLiveData("")
    /**
     * stage starts at 0, becomes 1 when updateUsers posts the monitor's users, and 2 when
     * startSyncEcg begins the ECG sync.
     */
    var stage = MutableLiveData(0)

    /**
     * Holds the last-sync database writes started by moveLastSync.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Throws ClassCastException if the current device is not an IHolterDevice.
     */
    val device: IHolterDevice
        get() = (iDevice as IHolterDevice)

    /**
     * The newest last-sync time known, seeded by onDeviceDataReceive and raised by moveLastSync; a
     * repository write happens only for a later time.
     */
    private var storedLastSync = 0L

    /** The user profiles read from the monitor. */
    val users = MutableLiveData<Array<UserBean>>()

    override fun onDeviceDataReceive(device: HealthDevice) {
        // Replaces the value outright, so newer device data can also lower it.
        storedLastSync = device.lastSync
    }

    fun syncSuccess() {
    }

    fun updateUsers(users: Array<UserBean>) {
        this.users.postValue(users)
        // Stage 1 shows the users to pick from.
        stage.postValue(1)
    }

    /**
     * Publishes a record's log and moves the stored last sync of the device up to the record's
     * time, so the record is not read again by a later sync. The device loaded for this screen
     * keeps its last sync, so every kind of record of this sync is checked against the same time.
     */
    fun updateLastSyncAndPublish(log: PatientLog) {
        // The log is always published; the last sync moves only when the log carries a measure
        // time.
        publishPatientLog(log)
        log.measureTime?.let { moveLastSync(it) }
    }

    private fun moveLastSync(time: Long) {
        // Without a loaded device nothing is written and storedLastSync keeps its value.
        val device = mDevice ?: return
        // Only a strictly later time counts: with 1000 stored, a record at 900 or 1000 changes
        // nothing, while one at 1200 sets 1200 and writes it.
        if (time > storedLastSync) {
            storedLastSync = time
            // The write runs on the io scheduler and an error is only logged; storedLastSync is
            // already raised, so the same time is not written again.
            compositeDisposable.add(
                repository.updateLastSync(device.hwid, time)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Timber.e(it) })
            )
        }
    }

    /**
     * The sync log of a thermometer reading of the monitor (in Celsius); the last sync moves to
     * the reading's time as well.
     */
    fun composePatientLogFromTmp(item: TempItem): PatientLog {
        val time = item.date.time
        // The !! throws NullPointerException if no basic log comes back; the log is built for the
        // reading's time in milliseconds.
        val log = LoggingService.generateBasicSyncLog(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId(), time)!!
        // An invalid temperature leaves the log without a body temperature, but the log is still
        // returned and the last sync still moves.
        if (VitalSignValidator.isValidTemp(item.temp)) {
            log.bodyTemperature = RecordBuilder.createBodyTemperature(item.temp, time)
        }
        // The last sync moves here even though this method does not publish the log.
        moveLastSync(time)
        return log
    }

    /**
     * Persists the transferred file content on the file system.
     *
     * @param [fileName] is the name of the file
     * @param [data] contains the bytes representing the file content
     */
    internal fun cacheTransferredFile(fileName: String, data: ByteArray): FileInfo {
        Timber.d("filename %s", fileName)
        Timber.d("data %s", StringHelper.arrToHexStr(data))

        // Needs mDevice loaded; the file is stored under that device.
        return fileRepository.storeEcgFile(mDevice!!, fileName, data)
    }

    /**
     * Sends the record's file to the clinic (POST v1/holter/import).
     */
    fun uploadHolterFile(
        record: HolterEcgRecord
    ): Single<HolterEcgRecord> {
        Timber.d("Reached till upload Holter File")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // Parts: hwId, sent_date as the current time in ms, measuredTime as the record's time in
        // ms, fileType, the OS name, and the file at record.path named by record.timeString.
        val requester = builder
            .addFormDataPart("hwId", mDevice!!.hwIdentifier.toString())
            .addFormDataPart("sent_date", System.currentTimeMillis().toString())
            .addFormDataPart("measuredTime", record.time.time.toString())
            .addFormDataPart("fileType", "viatom")
            .addFormDataPart("from", DeviceDetails.osName)
            .addFormDataPart(
                "file", record.timeString, File(record.path).asRequestBody(
                    "application/octet-stream".toMediaTypeOrNull()
                )
            )

        // These parts are added only when their values are not null.
        mDevice!!.userId?.let { requester.addFormDataPart("patientId", it) }
        mDevice!!.metadata?.let { requester.addFormDataPart("deviceId", it) }
        mDevice!!.model?.let { requester.addFormDataPart("deviceModel", it) }
        userAuth.hashedToken?.let { requester.addFormDataPart("token", it) }

        val multipartBody: MultipartBody = requester.build()

        // The response is mapped to the record so the chain carries the record on; firstOrError
        // takes the first response and fails with NoSuchElementException if the call completes
        // with none.
        return userService.uploadHolterFile(multipartBody).map { record }.firstOrError()
    }


    private fun isFileExist(fileName: String): Single<Boolean> {
        return fileRepository.isEcgFileExist(mDevice!!, fileName)
    }

    private fun loadCachedFile(fileName: String): Single<FileInfo> {
        return fileRepository.loadEcgFile(this.mDevice!!, fileName)
    }

    private fun loadBluetoothFile(fileName: String): Single<ByteArray> {
        // Casts iDevice through device, so a device that is not an IHolterDevice throws
        // ClassCastException here.
        return this.device.streamFile(fileName)
    }

    private fun shouldSyncFile(fileName: String): Single<Boolean> {
        Timber.d("Should file sync")
        return fileRepository.shouldSyncFile(mDevice!!, fileName)
    }

    private fun markFileAsSynced(record: HolterEcgRecord): Single<HolterEcgRecord> {
        return fileRepository.markFileAsSynced(mDevice!!, record.timeString)
            .subscribeOn(Schedulers.io())
            .map {
                // The repository's result is dropped so the next step gets the record back.
                return@map record
            }
    }

    fun finishAndSetStatus(msg: String) {
        loading.postValue(false)
        status.postValue(msg)
    }

    fun startAndSetStatus(msg: String) {
        loading.postValue(true)
        status.postValue(msg)
    }

    fun startSyncEcg() {
        loading.postValue(true)
        // Stage 2 switches the screen to the ECG sync with the spinner on.
        stage.postValue(2)
    }

    fun startSyncWithMsg(msg: String) {
        startSyncEcg()
        startAndSetStatus(msg)
    }

    private fun storeSyncedRecord(
        record: HolterEcgRecord
    ): Single<Long> {
        // Stores under record.timeString, the same name used for the upload's file part and by
        // markFileAsSynced.
        return storeSyncedRecord(record.timeString, record.path)
    }

    private fun storeSyncedRecord(
        fileName: String,
        path: String
    ): Single<Long> {
        Timber.d("Reached till here syncedRecord")
        return fileRepository.storeSyncedRecord(
            mDevice!!, fileName, path
        )
    }

    /**
     * Example: a file not yet synced and not cached is streamed over Bluetooth, written by
     * cacheTransferredFile and returned as its FileInfo; one already cached is loaded without
     * Bluetooth.
     */
    fun fetchHolterFile(fileName: String): Single<FileInfo> {
        return shouldSyncFile(fileName)
            .subscribeOn(Schedulers.io())
            .map {
                Timber.d("File should sync and hence stream bluetooth data")
                return@map it
            }
            .flatMap {
                // For a file that need not sync, the chain ends in AlreadySyncedException and no
                // file is read.
                if (it) isFileExist(fileName)
                else Single.error<Boolean>(AlreadySyncedException())
            }
            .flatMap {
                Timber.d("File exists %b", it)
                if (it) {
                    loadCachedFile(fileName)
                } else {
                    Timber.d("Load bluetooth file?")
                    loadBluetoothFile(fileName)
                        .map(fun(file: ByteArray): FileInfo {
                            Timber.d("Bluetooth file %s", file)
                            return cacheTransferredFile(fileName, file)
                        })
                }
            }
    }

    /**
     * Order is store, upload, mark: if the upload fails, the chain stops before markFileAsSynced,
     * so the file is not marked synced.
     */
    fun cacheAndUploadHolterFile(
        record: HolterEcgRecord
    ): Single<HolterEcgRecord> {

        Timber.d("cacheAndUploadHolterFile")
        return this.storeSyncedRecord(record)
            .subscribeOn(Schedulers.io())
            .flatMap {
                uploadHolterFile(record)
            }
            .flatMap {
                markFileAsSynced(record)
            }
    }
}
