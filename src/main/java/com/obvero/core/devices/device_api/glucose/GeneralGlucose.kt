/*
 * Drives a BLE glucose meter through bonding, time sync and record download with RxJava. Both sync
 * flows connect, run syncTime, then call setupDataListeners, which subscribes to the measurement
 * and context notifications and the RACP indication and pushes each packet, tagged with its
 * service, into one shared PublishSubject. fetchAllReading subscribes to that subject, writes the
 * all-records command and assembles readings keyed by sequence until a RACP finish response or a
 * timeout. syncHistoryGlucose returns that list once, while syncAndMeasureGlucose refetches until
 * a reading at or after a start time appears. The listener subscriptions sit in syncDisposables
 * and are cleared when either flow ends.
 */
package com.obvero.core.devices.device_api.glucose

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.devices.device_api.core.CurrentValueNotReceived
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.bluetooth.BondingHelper
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.core.helper.rxjava.RetryWithDelay2
import com.obvero.core.helper.waitForFirstRecord
import com.obvero.core.helper.waitForNextRecord
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import timber.log.Timber

/**
 * One stream for all listeners: each item pairs the service a packet came from with its raw bytes,
 * so consumers branch on the service.
 */
typealias GlucoseOnSubScribe = PublishSubject<Pair<BleGlucoseService, ByteArray>>

abstract class GeneralGlucose(
    val context: Context,
    val bleAdapter: BleAdapter,
    val hwid: String
) : IGlucoseDevice {

    // Null until reInitializeDataSource runs; each setupDataListeners call replaces it, so a
    // subject that errored in an earlier sync is never reused.
    internal var dataSource: GlucoseOnSubScribe? = null
    open val setupMode = NotificationSetupMode.DEFAULT
    // Open for subclasses; its size sets how many setups setupDataListeners waits for (size plus
    // one for RACP).
    open val supportServices = listOf(
        BleGlucoseService.MEASUREMENT,
        BleGlucoseService.CONTEXT
    )
    // Holds the notification and indication subscriptions, which outlive the Single that created
    // them; only the doFinally blocks of the two sync flows clear it.
    private val syncDisposables = CompositeDisposable()

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        // Uses the instance's hwid, not the hwid parameter; each connection emission maps to true,
        // and no emission within 30 seconds ends in a timeout error.
        return bleAdapter.connectToDevice(this.hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .timeout(30, TimeUnit.SECONDS)
            .map { true }
    }

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(
            DeviceMethod.BLOOD_GLUCOSE,
            DeviceMethod.CONTURE_ONE_SYNC,
            DeviceMethod.MANUAL_INPUT
        )
    }

    override fun alreadyBonded(): Boolean {
        return BondingHelper.alreadyBonded(context, bleAdapter.getBluetoothDevice(hwid))
    }

    override fun setup(): Completable {
        // Defer delays building the syncTime Completable until bonding completes; an error in
        // either step removes the bond.
        return bond()
            .andThen(Completable.defer { syncTime() })
            .doOnError { BondingHelper.removeBond(context, bleAdapter.getBluetoothDevice(hwid)) }
    }

    override fun bond(): Completable {
        return BondingHelper.bondWithDevice(context, bleAdapter.getBluetoothDevice(hwid))
    }

    // Both accessors lock this instance, so listener callbacks on io threads read the reference
    // under the same lock reInitializeDataSource writes it with.
    @Synchronized
    fun getOrThrowDataSource(): GlucoseOnSubScribe {
        // Throws NullPointerException if called before reInitializeDataSource.
        return dataSource!!
    }

    @Synchronized
    fun reInitializeDataSource() {
        dataSource = PublishSubject.create()
    }

    private fun setupDataListeners(): Single<Boolean> {
        Timber.i("setup data listeners")
        return Single.defer {
            // Runs inside defer, so each subscription gets a fresh subject before any listener can
            // push into it.
            reInitializeDataSource()
            Single.create<Boolean> { emitter ->
                // one slot per notification service plus the RACP indication
                val numberLeft = AtomicInteger(supportServices.size + 1)
                if(numberLeft.get() == 0) {
                    emitter.onSuccess(true)
                }
                supportServices.forEach { service ->
                    val sub = bleAdapter.setupNotification(hwid, service.uuid, setupMode)
                        .subscribeOn(Schedulers.io())
                        .doOnNext {
                            // The outer observable emits once per successful setup, so the count
                            // drops per service, not per packet; with the default two services
                            // plus RACP it succeeds on the third setup, and flatMap then unwraps
                            // the byte stream.
                            if (numberLeft.decrementAndGet() == 0) {
                                emitter.onSuccess(true)
                            }
                        }
                        .flatMap { it }
                        .subscribe(
                            { getOrThrowDataSource().onNext(Pair(service, it)) },
                            { getOrThrowDataSource().onError(it); emitter.tryOnError(it) }
                        )
                    syncDisposables.add(sub)
                }
                val sub = bleAdapter.setupIndication(hwid, BleGlucoseService.RACP.uuid, setupMode)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        if (numberLeft.decrementAndGet() == 0) {
                            emitter.onSuccess(true)
                        }
                    }
                    .flatMap { it }
                    .subscribe(
                        { getOrThrowDataSource().onNext(Pair(BleGlucoseService.RACP, it)) },
                        { getOrThrowDataSource().onError(it); emitter.tryOnError(it) }
                    )
                syncDisposables.add(sub)
                // Disposing the Single only logs; the listeners keep running until syncDisposables
                // is cleared.
                emitter.setCancellable {
                    Timber.i("cancel listeners")
                }
            }
        }
    }

    // Retries the write via RetryWithDelay(3, 1000), then swallows a final failure by returning a
    // dummy item, so the reader only sees it as a timeout.
    internal fun writeGetAllRecords(disposables: CompositeDisposable) {
        Timber.i("write get all glucose records")
        val sub = bleAdapter
            .writeCharacteristicForDevice(hwid, RACP_UUID, ALL_RECORDS_CMD)
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(3, 1000))
            .onErrorReturnItem(byteArrayOf(0x00))
            .subscribe()
        disposables.add(sub)
    }

    private fun fetchAllReading(): Single<List<GlucoseReading>> {
        // Created outside the create block, so resubscribing the returned Single reuses this
        // container.
        val syncDisposable = CompositeDisposable()
        return Single.create<List<GlucoseReading>> { emitter ->
            val records = ConcurrentHashMap<Int, GlucoseReading>()
            val sub = this.getOrThrowDataSource()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { writeGetAllRecords(syncDisposable) }
                .timeout(waitForFirstRecord(120), waitForNextRecord(5))
                .subscribe({ (serviceName, data) ->
                    when (serviceName) {
                        BleGlucoseService.MEASUREMENT -> {
                            val reading = GlucoseReading(data)
                            // Keyed by sequence, so a repeated sequence overwrites the earlier
                            // reading.
                            records[reading.sequence] = reading
                        }
                        BleGlucoseService.CONTEXT -> {
                            val context = ContextReading(data)
                            if (context.meal != null) {
                                Timber.i("found meal: ${context.mealSequence} ${context.meal}")
                                // A context without a meal is skipped, and one whose sequence has
                                // no measurement yet is dropped.
                                records[context.mealSequence]?.contextReading = context
                            }
                        }
                        BleGlucoseService.RACP -> {
                            // Only a four-byte RACP response starting with 6 ends collection;
                            // other RACP packets are ignored.
                            if (data.size == 4 && data[0] == 6.toByte()) {
                                Timber.i("get all records: finish flag")
                                // Values come from a ConcurrentHashMap, so the list is not ordered
                                // by sequence or time.
                                emitter.onSuccess(records.values.toList())
                            }
                        }
                        else -> {
                        }
                    }
                }, { err ->
                    Timber.w(err, "fetch all reading got error!")
                    when (err) {
                        is TimeoutException -> {
                            // A timeout is not a failure: whatever arrived so far, possibly an
                            // empty list, is returned.
                            emitter.onSuccess(records.values.toList())
                        }
                        else -> {
                            emitter.tryOnError(err)
                        }
                    }

                })
            syncDisposable.add(sub)
            emitter.setCancellable {
                // Clearing disposes both the subject subscription and any pending command write.
                syncDisposable.clear()
            }
        }
    }

    override fun syncHistoryGlucose(): Single<List<GlucoseReading>> {
        Timber.tag("GLUCO").i("syncHistoryGlucose --> start")
        return doSyncHistoryData()
    }

    private fun doSyncHistoryData(shouldStopWhenDone: Boolean = true): Single<List<GlucoseReading>> {
        Timber.tag("GLUCO").i("doSyncHistoryData --> start")
        val options = ConnectionOptions(true, timeout = 60 * 1000)
        return bleAdapter.connectToDevice(hwid, options)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap {
                syncTime().toSingleDefault(true)
            }
            .flatMap {
                return@flatMap setupDataListeners()
            }
            .flatMap {
                return@flatMap fetchAllReading()
            }.doFinally {
                // syncHistoryGlucose uses the default true, so the connection is cancelled after
                // every history sync, success or error.
                if (shouldStopWhenDone) {
                    bleAdapter.tryCancelDeviceConnection(hwid)
                }
                syncDisposables.clear()
            }.onErrorResumeNext { throwable ->
                Single.error<List<GlucoseReading>>(throwable)
            }
    }

    private fun observeMeasureRecords(
        startTime: Long, mostRecentTime: AtomicLong
    ): Observable<GlucoseReading> {
        // Readings reach subscribers only from inside map; the fromIterable stream after it is
        // subscribed with an empty handler.
        return Observable.create<GlucoseReading> { emitter ->
            val sub = fetchAllReading()
                .subscribeOn(Schedulers.io())
                .map { records ->
                    var hasNewReading = false
                    records.forEach { reading ->
                        if(reading.time >= startTime) {
                            hasNewReading = true
                        }
                        // Emits only readings newer than the latest seen. Example: startTime 1000,
                        // records at 900 and 1100, mostRecentTime 0: both emit if 900 comes first,
                        // but if 1100 comes first, 900 is skipped.
                        if(mostRecentTime.get() < reading.time) {
                            emitter.onNext(reading)
                            mostRecentTime.set(reading.time)
                        }
                    }
                    if(!hasNewReading) {
                        // If nothing is at or after startTime, emitted readings stay recorded in
                        // mostRecentTime, and the retry below reruns fetchAllReading, writing the
                        // command again.
                        throw CurrentValueNotReceived()
                    }
                    emitter.onComplete()
                    return@map records
                }
                .flatMapObservable { Observable.fromIterable(it) }
                .retryWhen { errors ->
                    errors.flatMap { throwable ->
                        when (throwable) {
                            is TimeoutException, is CurrentValueNotReceived -> {
                                Timber.i("current values not found --> retry")
                                // Waits five seconds per retry; this operator sets no cap on
                                // attempts, and any other error goes to the emitter.
                                Observable.timer(5, TimeUnit.SECONDS)
                            }
                            else -> {
                                Observable.error<Long>(throwable)
                            }
                        }
                    }
                }
                .subscribe({ }, { emitter.tryOnError(it) })
            emitter.setCancellable {
                sub.dispose()
            }
        }
    }

    override fun syncAndMeasureGlucose(startTime: Long): Observable<GlucoseReading> {
        Timber.tag("GLUCO").i("measure glucose --> start %s", startTime)
        val options = ConnectionOptions(true, timeout = 60 * 1000)
        // Created once per call, outside the chain, so RetryWithDelay2 resubscriptions of the
        // whole flow do not re-emit readings already delivered.
        val mostRecentTime = AtomicLong(0)
        return bleAdapter.connectToDevice(hwid, options)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap {
                syncTime().toSingleDefault(true)
            }
            .flatMap { setupDataListeners() }
            .flatMapObservable {
                return@flatMapObservable observeMeasureRecords(startTime, mostRecentTime)
            }
            .doOnError {
                bleAdapter.tryCancelDeviceConnection(hwid)
            }
            .doFinally {
                bleAdapter.tryCancelDeviceConnection(hwid)
                syncDisposables.clear()
            }
            .retryWhen(RetryWithDelay2(3, 2000))
    }

    companion object {
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
        val connectionOptions = ConnectionOptions(autoConnect = true, timeout = 6 * 60 * 1000)

        /**
         * A var in the companion, so any change applies to every instance.
         */
        var ALL_RECORDS_CMD = byteArrayOf(0x01, 0x01)
        val MEASUREMENT_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2a18"))
        /**
         * UUID.fromString parses hex case-insensitively, so the uppercase id yields a normal UUID.
         */
        val BG_CONTEXT_MEASUREMENT: UUID = UUID.fromString(String.format(BASE_UUID, "2A34"))
        val RACP_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A52"))
    }
}
