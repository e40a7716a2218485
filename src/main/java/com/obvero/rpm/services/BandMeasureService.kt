/*
 * Takes a vital-sign reading from the active band in the background, saves each valid result as a
 * patient log, then publishes every unsynced log over MQTT. measureAndSyncCompletable runs measure
 * first and builds sync only after it completes. measure reserves the band's Bluetooth lock
 * through getActiveBand, streams readings with a two-minute timeout, and releases the lock on the
 * first reading and again when the stream ends. The "measure_failed_count" preference is shared: a
 * valid reading resets it to zero in notifyNewMeasureSignal, and checkLastTime raises it after
 * failures. Once the count passes five, checkLastTime fires a problem notification.
 */
package com.obvero.rpm.services

import android.content.Context

import androidx.room.rxjava3.EmptyResultSetException

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.BluetoothState
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

/**
 * The constructor always throws, so nothing can create an instance; every entry point is in the
 * companion object.
 */
class BandMeasureService private constructor() {
    init {
        throw IllegalStateException("Utility class")
    }

    /**
     * Raised when the band's Bluetooth lock is held elsewhere. The message is the lowercased lock
     * label followed by " is running".
     */
    private class HealthDeviceBusy(detailMessage: String) : RuntimeException(detailMessage) {
        companion object {
            fun create(context: Context, hwid: String): HealthDeviceBusy {
                val str = String.format("%s is running",
                    ResourceHelper.getLockLabel(context, hwid).lowercase(
                        Locale.getDefault()
                    )
                )
                return HealthDeviceBusy(str)
            }
        }
    }

    companion object {
        private const val TAG = "MeasureService"
        /**
         * Room's RxJava Single signals a query with no row as EmptyResultSetException, so a
         * missing active band ends the stream quietly with one value. Every other error is passed
         * on unchanged.
         */
        private val filterWrongExceptions =
            Function<Throwable, ObservableSource<out Long>> { error: Throwable ->
                if (error !is EmptyResultSetException) {
                    Observable.error(error)
                } else {
                    Timber.tag(TAG).w(StringHelper.format("Cancelled: no valid device"))
                    Observable.just(1L)
                }
            }

        private fun getActiveBand(
            context: Context,
            measureRepo: VitalSignMeasureRepository
        ): Single<HealthDevice> {
            // Looks up the band marked active, then fails with UnsupportedOperationException if
            // DeviceFactory has no driver for its model. It fails with HealthDeviceBusy if the
            // background-service Bluetooth lock cannot be taken for three minutes. The lock taken
            // here is released by the unlock steps in measure.
            return measureRepo.getActiveBand("band", "active")
                .subscribeOn(Schedulers.io())
                .map { device ->
                    if (DeviceFactory.create(
                            context,
                            device.model,
                            device.hwid
                        ) == null
                    ) {
                        throw UnsupportedOperationException("Unsupported device")
                    } else if (!BluetoothState.tryToAcquire(
                            device.hwid,
                            BluetoothState.BACKGROUND_SERVICE_TYPE,
                            BluetoothState.THREE_MINUTES
                        )
                    ) {
                        throw HealthDeviceBusy.create(context, device.hwid)
                    } else {
                        Timber.tag(TAG).v("Send cmd to device=%s", device.hwid)
                        return@map device
                    }
                }
        }

        private fun measure(
            context: Context, measureRepo: VitalSignMeasureRepository, notifyRepo: AppNotificationRepository,
            pref: SharedPrefs, credentials: UserAuth, lockType: Int
        ): Completable {
            Timber.tag(TAG)
                .v("Start %s", ResourceHelper.getLockName(context, lockType).lowercase(
                    Locale.getDefault()
                ))
            // A logged-out user gets an immediate completion, so measureAndSyncCompletable still
            // goes on to sync.
            if (!credentials.isUserLogin()) {
                return Completable.complete()
            }
            // Holds the band for later steps: unlock, toPatientLog and the failure check. It stays
            // null when the lookup fails, so unlock then gets a null hwid and the failure check is
            // skipped.
            val deviceWithError = AtomicReference<HealthDevice>()
            // Fallback start time for readings that carry no "from" timestamp.
            val startMeasure = System.currentTimeMillis()
            return getActiveBand(context, measureRepo)
                .subscribeOn(Schedulers.io())
                .map { device ->
                    deviceWithError.set(device)
                    // A second driver instance, cast to IBandDevice. A driver of another type
                    // fails here with a ClassCastException, which travels down the error path.
                    DeviceFactory.create(
                        context,
                        device.model,
                        device.hwid
                    ) as IBandDevice
                }
                .flatMapObservable { it.measure().timeout(2, TimeUnit.MINUTES) }
                .doOnNext {
                    // Frees the lock as soon as any reading arrives, valid or not, rather than
                    // waiting for the stream to end. The terminate hook below frees it after an
                    // error or completion.
                    BluetoothState.unlock(
                        deviceWithError.get()?.hwid,
                        BluetoothState.BACKGROUND_SERVICE_TYPE.toLong()
                    )
                }
                .doOnTerminate {
                    BluetoothState.unlock(
                        deviceWithError.get()?.hwid,
                        BluetoothState.BACKGROUND_SERVICE_TYPE.toLong()
                    )
                }
                .filter {
                    // Invalid records are dropped before the counter reset, so only a valid
                    // reading clears the failure count.
                    MeasureRecord.isValid(
                        it
                    )
                }
                .doOnNext { record -> notifyNewMeasureSignal(context, pref) }
                .map { record ->
                    toPatientLog(
                        record,
                        deviceWithError.get(),
                        credentials,
                        startMeasure
                    )
                }
                .flatMapSingle { log: PatientLog ->
                    measureRepo.addMeasureRecord(log)
                }
                .onErrorResumeNext(filterWrongExceptions)
                .doOnError { error ->
                    Timber.tag(TAG).w(StringHelper.format("Failed: %s", error.message))
                    // Only lock type 2 counts failures. The check is subscribed separately, so the
                    // error still reaches the caller while the count is updated.
                    if (lockType == 2 && deviceWithError.get() != null) {
                        checkLastTime(
                            context, notifyRepo, pref,
                            credentials.userId(), deviceWithError.get()
                        ).subscribe()
                    }
                }
                .ignoreElements()
        }

        /**
         * Fills missing timestamps before building the log. For example, from=0 and to=0 with a
         * start of T becomes from=T and to=now. The record is changed in place. healthDevice,
         * userAuth and the composed log must be non-null, or a NullPointerException is thrown.
         */
        fun toPatientLog(
            record: MeasureRecord,
            healthDevice: HealthDevice?,
            userAuth: UserAuth?,
            startTime: Long
        ): PatientLog {
            Timber.tag(TAG).v("Measure result=%s", record.toString())
            if (record.to <= 0L) {
                record.to = System.currentTimeMillis()
            }
            if (record.from <= 0L) {
                record.from = startTime
            }

            return LoggingService.composePatientLog(
                record, healthDevice!!, userAuth!!.isUserLogin(),
                userAuth.userId(), userAuth.clinicId()
            )!!
        }

        internal fun notifyNewMeasureSignal(
            context: Context,
            prefs: SharedPrefs
        ) {
            // Zeroing the counter means checkLastTime needs six new consecutive failures before it
            // alerts again.
            prefs.put("measure_failed_count", 0)
            AppNotificationService.clearWorkerFailedNotification(
                context
            )
        }

        private fun sync(
            measureRepo: VitalSignMeasureRepository,
            mqtt: MqttService, user: UserAuth
        ): Completable {
            // Reads all unsynced logs and publishes them on parallel rails, one rail per processor
            // with a prefetch of 4. Each log is marked synced only after its MQTT publish
            // succeeds. A per-log error becomes the value 1, so one failure leaves that log
            // unsynced without stopping the rest.
            return measureRepo.unSyncLogs
                .flatMapObservable { source: List<LocalPatientLog> ->
                    Observable.fromIterable(
                        source
                    )
                }
                .toFlowable(BackpressureStrategy.BUFFER)
                .parallel(Runtime.getRuntime().availableProcessors(), 4)
                .flatMap { localPatientLog ->
                    mqtt.syncLogWithoutCheck(
                        localPatientLog,
                        RemotePatientLog.RPMLogType.SYNC_MESSAGE, user.hashedToken
                    )
                        .subscribeOn(Schedulers.computation())
                        .flatMap { localLog ->
                            measureRepo.updateSyncStatus(localLog.id)
                                .subscribeOn(Schedulers.computation())
                        }
                        .doOnSuccess {
                            Timber.i(
                                "hwid=%d send_data=%d published",
                                localPatientLog.hwId, localPatientLog.sentDate
                            )
                        }
                        .onErrorReturnItem(1)
                        .toFlowable()
                }
                .sequential()
                .ignoreElements()
                .onErrorResumeNext { error: Throwable ->
                    if (error !is EmptyResultSetException) {
                        Timber.tag(TAG)
                            .w(StringHelper.format("Failed: %s", error.message))
                        // An error other than an empty query is logged and fails the whole
                        // Completable.
                        Completable.error(error)
                    } else {
                        Timber.tag(TAG).w(
                            StringHelper.format(
                                "Cancelled: no valid device"
                            )
                        )
                        Completable.complete()
                    }
                }
        }

        fun measureAndSyncCompletable(
            context: Context,
            repository: VitalSignMeasureRepository, mqttService: MqttService,
            notificationRepo: AppNotificationRepository,
            sharedPrefs: SharedPrefs, userAuth: UserAuth, lockType: Int
        ): Completable {
            // Completable.defer builds the sync chain only once measure completes. A measure error
            // skips sync, while a missing band is turned into completion and still lets sync run.
            return measure(
                context, repository, notificationRepo, sharedPrefs, userAuth, lockType
            ).andThen(
                Completable.defer {
                    sync(
                        repository,
                        mqttService,
                        userAuth
                    )
                })
        }

        fun checkLastTime(
            context: Context, repository: AppNotificationRepository,
            sharedPrefs: SharedPrefs, userId: String?, device: HealthDevice?
        ): Completable {
            // Adds 1 to the stored failure count and saves it on the io scheduler. For example, a
            // stored 5 becomes 6, which fires the notification. firstOrError and ignoreElement
            // turn this single step into a Completable.
            return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map { sharedPrefs.getInt("measure_failed_count") + 1 }
                .doOnNext { n ->
                    sharedPrefs.put("measure_failed_count", n)
                    // Counts 1 to 5 stay silent. Every count above 5 fires again until a valid
                    // reading resets it, and device must then be non-null.
                    if (n <= 5) {
                        return@doOnNext
                    }
                    AppNotificationService.fireBackgroundMeasureProblem(context, repository, userId, device!!)
                }
                .firstOrError()
                .ignoreElement()
        }
    }
}
