/*
 * Drives one Bluetooth LE wristband through RxAndroidBle. Each streaming or combined measurement
 * first scans until a device with the stored MAC address is advertising. It then opens a
 * connection, writes a start command to the command characteristic and reads results from
 * notifications on the data characteristic. The open connection is kept in mRxBleConnection: the
 * connecting methods set it, while their error handlers and the successful stop methods reset it
 * to null. getHeartRate, getSPO2H and getBloodPressure only read that field, so they need a live
 * connection already in place. Subscriptions sit in separate CompositeDisposables so that starting
 * or stopping one kind of measurement clears only the matching group, and raw bytes are masked to
 * unsigned values before use.
 */
package com.obvero.core.devices.device_api.band.v19

import android.annotation.SuppressLint
import android.content.Context
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.OxygenSaturation
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class V19IBand (var mContext: Context, internal var macAddress: String): IBandDevice {

    /**
     * Balanced scan mode with first-match callbacks, used only by deviceReady while it waits for
     * the band to advertise.
     */
    private val scanOptions = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
        .build()

    /**
     * An empty filter lets every advertiser through; the address comparison happens afterwards in
     * deviceReady's filter step.
     */
    private val scanFilter = ScanFilter.Builder().build()

    /**
     * One client per instance, built from the context given to the constructor.
     */
    private val rxBleClient = RxBleClient.create(mContext)
    /**
     * Holds the chains started by measure(); every streaming start clears this group before
     * connecting, and stopMeasureHeartRate clears it on success.
     */
    internal val backgroundDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the streaming start chains and the stop-command subscriptions; a streaming start
     * clears it before adding its own chain, so only one streaming measurement runs at a time.
     */
    internal val measureDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds only the chains started by getBloodPressure.
     */
    internal val cycleDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Each one-shot reader keeps its chain in its own group, so cancelling one reading does not
     * touch the others.
     */
    internal val heartRateDisposables: CompositeDisposable = CompositeDisposable()
    internal val spo2hDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds scan subscriptions made by deviceReady, cleared as soon as a match is found.
     */
    internal val deviceReadyDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Non-null only between a successful connect and either a stream error or a successful stop;
     * the one-shot readers dereference it with !!, so calling them while it is null throws inside
     * Single.create and reaches their subscriber as an error.
     */
    internal var mRxBleConnection: RxBleConnection? = null

    override fun supportedMethods() = listOf(
        DeviceMethod.BLOOD_PRESSURE,
        DeviceMethod.BLOOD_PRESSURE_REALTIME,
        DeviceMethod.OXY_SATURATION,
        DeviceMethod.OXY_SATURATION_REALTIME,
        DeviceMethod.HEART_RATE,
        DeviceMethod.HEART_RATE_REALTIME,
        DeviceMethod.MEASURE_ALL
    )

    companion object {
        // Nothing in this class removes entries, so an instance lives as long as the class once
        // its address has been requested.
        private val activeInstances: ArrayList<V19IBand> = arrayListOf()
        // The lookup ignores case, so "AA:BB:..." and "aa:bb:..." return the same object, and once
        // an instance exists the context of later calls is ignored.
        fun getInstance(context: Context, hwid: String): V19IBand {
            for (band in activeInstances) {
                if (band.macAddress.equals(hwid, true)) {
                    return band
                }
            }

            val band = V19IBand(context, hwid)
            activeInstances.add(band)
            return band
        }

        // Masking with 0xFF keeps negative bytes at two hex digits; for example, bytes 0x0A and -1
        // give "0aff" rather than "0affffffff".
        fun arrToHexStr(b1: ByteArray): String {
            val builder = StringBuilder()

            for (b in b1) {
                builder.append("%02x".format(b.toInt() and 0xFF))
            }

            return builder.toString()
        }
    }

    /**
     * Completes on the first scan result whose address matches macAddress, ignoring case, and
     * fails with a timeout if 30 seconds pass without a matching result.
     */
    private fun deviceReady(): Completable {
        return Completable.create { emitter ->
            deviceReadyDisposables.add(
                rxBleClient.scanBleDevices(scanOptions, scanFilter)
                    .filter { scanResult ->
                        scanResult.bleDevice.macAddress.equals(macAddress, true)
                    }
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Clearing the group stops the scan, so the radio does not keep scanning
                        // after the connection step begins.
                        deviceReadyDisposables.clear() // Clear immediately
                        emitter.onComplete()
                    }, {
                        // Scan errors, the timeout included, fail whichever chain is waiting on
                        // readiness.
                        emitter.onError(it)
                    })
            )
        }
    }

    /**
     * Runs a full cycle on one connection: heart rate, then blood pressure after a 5 second pause,
     * then SpO2 after another 5 seconds, and emits one MeasureRecord. Each stage copies the
     * earlier results into a new Measure, so the record carries all three values.
     */
    override fun measure(): Observable<MeasureRecord> {
        val device = rxBleClient.getBleDevice(macAddress)

        return Observable.create { emitter ->
            val disposable =
                deviceReady()
                    .andThen(
                        device
                        .establishConnection(false))
                    .subscribeOn(Schedulers.io())
                    .filter { mRxBleConnection -> mRxBleConnection != null }
                    .map {
                        // Storing the connection lets getBloodPressure and getSPO2H, which read
                        // only the field, use the same link later in this chain.
                        mRxBleConnection = it
                        return@map this
                    }
                    .flatMap {
                        // Notifications are set up only after the start write completes; debounce
                        // lets a packet through only once 30 seconds pass with no newer one. The
                        // next stage discards the stop write's result and takes the pulse from
                        // byte 1 of that packet, so 0x48 there gives 72.
                        return@flatMap it.mRxBleConnection!!.writeCharacteristic(
                            Constants.CMD_CHAR_UUID,
                            Constants.START_BPM_CMD
                        ).toObservable()
                            .flatMap { _ ->
                                return@flatMap it.mRxBleConnection!!.setupNotification(
                                    Constants.DATA_CHAR_UUID,
                                    NotificationSetupMode.DEFAULT
                                )
                                    .flatMap { bytes -> bytes }
                                    .debounce(30, TimeUnit.SECONDS)
                            }
                    }
                    .flatMapSingle { bytes ->
                        mRxBleConnection!!.writeCharacteristic(
                            Constants.CMD_CHAR_UUID,
                            Constants.STOP_BPM_CMD
                        ).map { Measure(bytes[1].toInt() and 0xFF) }
                    }
                    .flatMapSingle { measure ->
                        Completable.timer(5, TimeUnit.SECONDS)
                            .andThen(getBloodPressure())
                            .map { lowHigh -> Measure(measure.pulse, measure.spo2h, lowHigh) }
                    }
                    .flatMapSingle { measure ->
                        Completable.timer(5, TimeUnit.SECONDS)
                            .andThen(getSPO2H())
                            .map { spo2h -> Measure(measure.pulse, spo2h, measure.lowHigh!!) }
                    }
                    .subscribe({ measure ->
                        emitter.onNext(
                            MeasureRecord(
                                measure.pulse,
                                measure.spo2h,
                                measure.lowHigh?.low,
                                measure.lowHigh?.high
                            )
                        )
                    }, {
                        // Errors from any stage end the returned Observable: scan timeout,
                        // connection loss, or a failed read.
                        emitter.onError(it)
                    })
            // Keeping the chain in backgroundDisposables lets a later streaming start or
            // stopMeasureHeartRate tear it down; CompositeDisposable.remove also disposes the
            // chain, so cancelling the Observable closes the connection.
            backgroundDisposables.add(disposable)
            emitter.setCancellable { backgroundDisposables.remove(disposable) }
        }
    }

    /**
     * Needs an open connection. Writes the start command, waits until notifications have been
     * quiet for 10 seconds, drops packets whose byte 0 is 0xE6 or whose byte 1 is zero, and writes
     * the stop command. It then succeeds with byte 1 as an unsigned value; a packet [0x01, 0x48]
     * yields 72.
     */
    fun getHeartRate(): Single<Int> = Single.create { emitter ->
        val disposable = mRxBleConnection!!.writeCharacteristic(
            Constants.CMD_CHAR_UUID,
            Constants.START_BPM_CMD
        ).toObservable()
            .flatMap {
                // setupNotification emits an Observable of packets, which the inner flatMap
                // flattens so debounce sees individual packets.
                mRxBleConnection!!.setupNotification(
                    Constants.DATA_CHAR_UUID,
                    NotificationSetupMode.DEFAULT
                )
                    .flatMap { bytes ->
                        bytes
                    }
                    .debounce(10, TimeUnit.SECONDS)
            }
            .filter { measure -> measure[0].toInt() and 0xFF != 0xe6 }
            .map { it }
            .filter { measure -> (measure[1].toInt() and 0xFF) > 0 }
            .flatMapSingle { bytes ->
                mRxBleConnection!!.writeCharacteristic(
                    Constants.CMD_CHAR_UUID,
                    Constants.STOP_BPM_CMD
                ).map { bytes }
            }
            .subscribe(
                { bytes ->
                    emitter.onSuccess(bytes[1].toInt() and 0xFF)
                },
                { it ->
                    emitter.onError(it)
                }
            )
        // Cancelling the Single removes the chain from the group, which also disposes it.
        heartRateDisposables.add(disposable)
        emitter.setCancellable { heartRateDisposables.remove(disposable) }
    }

    /**
     * Same precondition as getHeartRate. Packets whose byte 1 is 0xE4, 0xE7 or zero are dropped,
     * and notification errors reach the emitter through the subscriber.
     */
    fun getSPO2H(): Single<Int> = Single.create { emitter ->
        val disposable =
                mRxBleConnection!!.writeCharacteristic(
                    Constants.CMD_CHAR_UUID,
                    Constants.START_SPO2H_CMD
                )
                .toObservable()
                .flatMap {
                    // A 12 second debounce passes only the packet that stays the latest for that
                    // long; doOnError logs failures before they reach the subscriber.
                    mRxBleConnection!!.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                        .flatMap { bytes -> bytes }
                        .debounce(12, TimeUnit.SECONDS)
                        .doOnError {
                            Timber.e(it)
                        }
                }
                .filter {
                    (it[1].toInt() and 0xFF) != 0xe4 && (it[1].toInt() and 0xFF) != 0xe7
                }
                .map { it }
                .filter { (it[1].toInt() and 0xFF) > 0 }
                .flatMapSingle { bytes ->
                    mRxBleConnection!!.writeCharacteristic(
                        Constants.CMD_CHAR_UUID,
                        Constants.STOP_SPO2H_CMD
                    ).map { bytes }
                }
                .subscribe({ bytes ->
                    emitter.onSuccess(bytes[1].toInt() and 0xFF)
                }, {
                    emitter.onError(it)
                })
        // Cancelling the Single removes and disposes this chain, as in getHeartRate.
        spo2hDisposables.add(disposable)
        emitter.setCancellable { spo2hDisposables.remove(disposable) }
    }

    /**
     * Streams heart-rate readings without debounce: every packet is emitted unless byte 1 is 0xFF
     * or byte 0 is 0xEE or 0xED. For a packet [0x00, 0x4B] the value is 75.
     */
    override fun startMeasureHeartRate(): Observable<Result<HeartRate>> =
        Observable.create { emitter ->
            val bleDevice = rxBleClient.getBleDevice(macAddress)
            // Disposing earlier measure() and streaming chains first releases their connections
            // before this one connects.
            if(backgroundDisposables.size() != 0)
                backgroundDisposables.clear()

            if(measureDisposables.size() != 0)
                measureDisposables.clear()

            measureDisposables.add(
                deviceReady()
                .andThen(
                    bleDevice
                    .establishConnection(false))
                .subscribeOn(Schedulers.io())
                .map { mRxBleConnection ->
                    this.mRxBleConnection = mRxBleConnection
                    // Returning the instance lets the next steps read the connection from the
                    // field set just above.
                    return@map this
                }
                .flatMap {
                    return@flatMap it.mRxBleConnection!!.writeCharacteristic(
                        Constants.CMD_CHAR_UUID,
                        Constants.START_BPM_CMD)
                        .toObservable()
                }
                .flatMap {
                    // Runs after the start write completes, so the band has its command before
                    // listening starts.
                    return@flatMap this.mRxBleConnection!!.setupNotification(
                        Constants.DATA_CHAR_UUID,
                        NotificationSetupMode.DEFAULT)
                }
                .flatMap { result -> result }
                .filter { (it[1].toInt() and 0xFF) != 0xff }
                .map { it }
                .retryWhen { throwableObservable ->
                    throwableObservable.flatMap { error ->
                        if(error is NotWearingDeviceException) {
                            // A NotWearingDeviceException is reported downstream as a Result.error
                            // instead of ending the stream.
                            emitter.onNext(Result.error(NotWearingDeviceException()))
                            // Emitting a value makes retryWhen resubscribe from the top, so a
                            // fresh scan and connection follow.
                            return@flatMap Observable.just(1)
                        } else {
                            // Any other error passes through and reaches the error handler below.
                            return@flatMap Observable.error(error)
                        }
                    }
                }
                .filter {
                    (it[0].toInt() and 0xFF) != 0xee && (it[0].toInt() and 0xFF ) != 0xed
                }
                .subscribe(
                    {
                        Timber.d(arrToHexStr(it))
                        // The start time and the builder's end time are both read from the clock
                        // within moments, so the record covers almost no span.
                        val heartRate = heartRateBuilder(it[1].toInt() and 0xFF, System.currentTimeMillis())
                        emitter.onNext(Result.response(heartRate))
                    },
                    {
                        // This chain sits in measureDisposables, so clearing the group disposes
                        // it, and the null field sends the stop methods into their no-connection
                        // branch. The caller receives a generic error in place of the original
                        // one.
                        measureDisposables.clear()
                        mRxBleConnection = null
                        emitter.onError(Throwable("Unexpected error found."))
                    }
                )
            )


        }

    /**
     * Streams SpO2 readings. Each notification stream is debounced by 30 seconds, and packets are
     * kept only when byte 1 is between 0x01 and 0xDF and byte 0 is not 0xEE or 0xED. Retry and
     * teardown follow startMeasureHeartRate.
     */
    override fun startMeasureBloodOxygen(): Observable<Result<OxygenSaturation>> =
        Observable.create { emitter ->
            if(backgroundDisposables.size() != 0)
                backgroundDisposables.clear()

            if(measureDisposables.size() != 0)
                measureDisposables.clear()

            val bleDevice = rxBleClient.getBleDevice(macAddress)
            measureDisposables.add(
                deviceReady()
                .andThen(
                    bleDevice
                    .establishConnection(false))
                .subscribeOn(Schedulers.io())
                .map { mRxBleConnection ->
                    this.mRxBleConnection = mRxBleConnection
                    return@map this
                }
                .flatMap {
                    return@flatMap it.mRxBleConnection!!.writeCharacteristic(
                        Constants.CMD_CHAR_UUID,
                        Constants.START_SPO2H_CMD)
                        .toObservable()
                }
                .flatMap {
                    return@flatMap this.mRxBleConnection!!.setupNotification(
                        Constants.DATA_CHAR_UUID,
                        NotificationSetupMode.DEFAULT)
                }
                .flatMap { result -> result.debounce(30, TimeUnit.SECONDS) }
                .filter {
                    ((it[1].toInt() and 0xFF) > 0x00 && (it[1].toInt() and 0xFF) < 0xe0)
                }
                .map { it }
                .retryWhen { throwableObservable ->
                    throwableObservable.flatMap { error ->
                        if(error is NotWearingDeviceException) {
                            emitter.onNext(Result.error(NotWearingDeviceException()))
                            return@flatMap Observable.just(1)
                        } else {
                            return@flatMap Observable.error(error)
                        }
                    }
                }
                .filter {
                    (it[0].toInt() and 0xFF) != 0xee && (it[0].toInt() and 0xFF) != 0xed
                }
                .subscribe({
                   // The value is read from byte 3, while the filters check bytes 0 and 1; for
                   // example, a packet with byte 1 = 0x10 and byte 3 = 0x61 gives 97.
                   val bp = oxygenSaturationBuilder(it[3].toInt() and 0xFF)
                    emitter.onNext(Result.response(bp))
                }, {
                    measureDisposables.clear()
                    mRxBleConnection = null
                    emitter.onError(Throwable("Unexpected error found."))
                })
            )
        }

    /**
     * Streams blood-pressure readings. It has no byte filter: every packet that survives the 30
     * second debounce becomes a LowHigh, with high taken from byte 1 and low from byte 2. For
     * example, [x, 0x78, 0x50] gives 120 over 80.
     */
    override fun startMeasureBloodPressure(): Observable<Result<BloodPressure>> =
        Observable.create { emitter ->

            if(backgroundDisposables.size() != 0)
                backgroundDisposables.clear()

            if(measureDisposables.size() != 0)
                measureDisposables.clear()

            val bleDevice = rxBleClient.getBleDevice(macAddress)
            measureDisposables.add(
                deviceReady()
                .andThen(
                    bleDevice
                    .establishConnection(false))
                .subscribeOn(Schedulers.io())
                .map { mRxBleConnection ->
                    this.mRxBleConnection = mRxBleConnection
                    return@map this
                }
                .flatMap {
                    return@flatMap it.mRxBleConnection!!.writeCharacteristic(
                        Constants.CMD_CHAR_UUID,
                        Constants.START_BP_CMD)
                        .toObservable()
                }
                .flatMap {
                    return@flatMap this.mRxBleConnection!!.setupNotification(
                        Constants.DATA_CHAR_UUID,
                        NotificationSetupMode.DEFAULT
                    )
                }
                .flatMap { result ->
                    result
                        .debounce(30, TimeUnit.SECONDS)
                        .map { bytes -> LowHigh((bytes[2].toInt() and 0xFF), (bytes[1].toInt() and 0xFF)) }
                }
                .retryWhen { throwableObservable ->
                    throwableObservable.flatMap { error ->
                        if(error is NotWearingDeviceException) {
                            emitter.onNext(Result.error(NotWearingDeviceException()))
                            return@flatMap Observable.just(1)
                        } else {
                            return@flatMap Observable.error(error)
                        }
                    }
                }
                .subscribe(
                    {
                        // bloodPressureBuilder ignores the start time passed here and stamps the
                        // record with its own clock read.
                        val bp = bloodPressureBuilder(it, System.currentTimeMillis())
                        emitter.onNext(Result.response(bp))
                    },
                    {
                        measureDisposables.clear()
                        mRxBleConnection = null
                        emitter.onError(Throwable("Unexpected error found."))
                    }
                )
            )
        }

    /**
     * Needs an open connection; measure() calls it after its 5 second pause. It waits until
     * notifications are quiet for 20 seconds, drops packets whose byte 0 is 0xE6 or 0xE8 or whose
     * bytes 1 and 2 are not both non-zero, writes the stop command, and succeeds with LowHigh(byte
     * 2, byte 1).
     */
    fun getBloodPressure(): Single<LowHigh> = Single.create { emitter ->
        val disposable =
            mRxBleConnection!!.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BP_CMD)
                .toObservable()
                .flatMap {
                    mRxBleConnection!!.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                        .flatMap { bytes -> bytes }
                        .debounce(20, TimeUnit.SECONDS)
                }
                .filter {
                    (it[0].toInt() and 0xFF) != 0xe6 && (it[0].toInt() and 0xFF ) != 0xe8
                }
                .map { it }
                .filter {
                    (it[2].toInt() and 0xFF) > 0 && (it[1].toInt() and 0xFF) > 0
                }
                .flatMapSingle { bytes ->
                    mRxBleConnection!!.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.STOP_BP_CMD)
                        .map { bytes }
                }
                .subscribe({ bytes ->
                    emitter.onSuccess(LowHigh((bytes[2].toInt() and 0xFF), (bytes[1].toInt() and 0xFF)))
                }, {
                    emitter.onError(it)
                })
        // Cancelling the Single removes and disposes the chain from cycleDisposables.
        cycleDisposables.add(disposable)
        emitter.setCancellable { cycleDisposables.remove(disposable) }
    }



    /**
     * The body is empty, so a call neither writes a command nor disposes anything.
     */
    override fun stopMeasure() {
    }

    /**
     * Completes only when a data notification equals the ASCII bytes of "yes". Errors here are
     * logged and passed to the returned Completable.
     */
    override fun stopMeasureHeartRate(): Completable = Completable.create { emitter ->
        if(mRxBleConnection != null) {
            // The stop chain joins measureDisposables, the same group the streaming chain uses.
            measureDisposables.add(
                mRxBleConnection!!.writeCharacteristic(Constants.CMD_CHAR_UUID,
                    Constants.STOP_BPM_CMD)
                    .toObservable()
                    .flatMap {
                        // writeCharacteristic emits the bytes it wrote, so this test compares the
                        // sent stop command with the bytes of "yes"; on a mismatch the chain fails
                        // without listening.
                        if(it.contentEquals("yes".toByteArray()))
                            return@flatMap mRxBleConnection!!.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                                .flatMap { bytes -> bytes }
                        else
                            return@flatMap Observable.error(Throwable("Error writing counter stop"))
                    }
                    .subscribe({
                        if (it.contentEquals("yes".toByteArray())) {
                            // Clearing the group disposes the streaming chain and this stop
                            // subscription too, because both were added to it; the emitter is
                            // completed right after.
                            measureDisposables.clear()
                            mRxBleConnection = null
                            // Of the three stop methods, only this one also clears
                            // backgroundDisposables, which ends a running measure() cycle.
                            backgroundDisposables.clear()
                            emitter.onComplete()

                        } else {
                            emitter.onError(Throwable("Error stopping pulse"))
                        }
                    }, { throwable ->
                        Timber.e(throwable)
                        // tryOnError does not raise a second error if the emitter has already
                        // terminated or been disposed.
                        emitter.tryOnError(throwable)
                    })
            )
        }
        else {
            // With no connection there is nothing to write, so it only disposes whatever is in the
            // group and completes.
            measureDisposables.clear()
            emitter.onComplete()
        }
    }

    /**
     * Same pattern as stopMeasureHeartRate, but with the SpO2 stop command and without clearing
     * backgroundDisposables, so a measure() cycle keeps running.
     */
    override fun stopMeasureBloodOxygen(): Completable = Completable.create { emitter ->
       if(mRxBleConnection != null) {
           measureDisposables.add(
               mRxBleConnection!!.writeCharacteristic(Constants.CMD_CHAR_UUID,
                   Constants.STOP_SPO2H_CMD)
                   .toObservable()
                   .flatMap {
                       if(it.contentEquals("yes".toByteArray()))
                           return@flatMap mRxBleConnection!!.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                               .flatMap { bytes -> bytes }
                       else
                           return@flatMap Observable.error(Throwable("Error writing SPO2H stop"))
                   }
                   .subscribe({
                       if (it.contentEquals("yes".toByteArray())) {
                           measureDisposables.clear()
                           mRxBleConnection = null
                           emitter.onComplete()
                       } else {
                           emitter.onError(Throwable("Error stopping spo2h"))
                       }
                   }, { throwable ->
                       Timber.e(throwable)
                       emitter.tryOnError(throwable)
                   })
           )
       }
       else {
           measureDisposables.clear()
           emitter.onComplete()
       }
    }

    /**
     * Same pattern as stopMeasureBloodOxygen, with the blood-pressure stop command.
     */
    override fun stopMeasureBloodPressure(): Completable = Completable.create { emitter ->
        if(mRxBleConnection != null) {
            measureDisposables.add(
                mRxBleConnection!!.writeCharacteristic(Constants.CMD_CHAR_UUID,
                    Constants.STOP_BP_CMD)
                    .toObservable()
                    .flatMap {
                        if(it.contentEquals("yes".toByteArray()))
                            return@flatMap mRxBleConnection!!.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                                .flatMap { bytes -> bytes }
                        else
                            return@flatMap Observable.error(Throwable("Error writing BP stop"))
                    }
                    .subscribe({
                        if (it.contentEquals("yes".toByteArray())) {
                            measureDisposables.clear()
                            mRxBleConnection = null
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable("Error stopping blood pressure"))
                        }
                    }, { throwable ->
                        Timber.e(throwable)
                        emitter.tryOnError(throwable)
                    })
            )
        } else {
            measureDisposables.clear()
            emitter.onComplete()
        }
    }

    /**
     * The device is looked up by its address, hwid. It emits true once connected and stays
     * connected while subscribed.
     */
    override fun isConnectible(context: Context,
                               hwid: String,
                               deviceName: String) =
        rxBleClient.getBleDevice(hwid)
            .establishConnection(false)
            .map { true }!!

    /**
     * Connects, listens for data notifications, and completes once a packet survives a 12 second
     * debounce with byte 0 other than 0xE1 or 0xE3. firstOrError takes the first success and
     * ignoreElement turns it into a Completable; disposing upstream after that first item closes
     * the connection.
     */
    override fun setup() =
        rxBleClient.getBleDevice(macAddress)
            .establishConnection(false)!!
            .flatMapSingle {
                // The inner notification subscription is not kept in any group, so only the
                // connection's own teardown ends it.
                return@flatMapSingle Single.create<Boolean> { setupEmitter ->
                    it.setupNotification(Constants.DATA_CHAR_UUID, NotificationSetupMode.DEFAULT)
                        .flatMap { bytes -> bytes }
                        .debounce(12, TimeUnit.SECONDS)
                        .doOnError {
                            // Notification errors fail the inner Single, which fails the returned
                            // Completable.
                            setupEmitter.onError(it)
                        }
                        .filter {
                            (it[0].toInt() and 0xFF) != 0xe1 && (it[0].toInt() and 0xFF ) != 0xe3
                        }
                        .map {
                            // map serves only as the hook where the first kept packet succeeds the
                            // inner Single.
                            setupEmitter.onSuccess(true)
                        }
                        .subscribe({ }, { })
                }
            }
            .firstOrError()
            .ignoreElement()!!


    /**
     * The end time comes from a fresh clock read, so it is never earlier than a start time taken
     * before the call.
     */
    internal fun heartRateBuilder(pulse: Int, startTime: Long): HeartRate {
        return RecordBuilder.createHeartRate(
            pulse = pulse,
            startTime = startTime,
            endTime = System.currentTimeMillis())
    }

    /**
     * high becomes systolic and low becomes diastolic; the startTime argument is not passed on.
     */
    internal fun bloodPressureBuilder(bloodPressureV19: LowHigh, startTime: Long): BloodPressure {
        return RecordBuilder.createBloodPressure(
            systolic = bloodPressureV19.high,
            diastolic = bloodPressureV19.low,
            datetime = System.currentTimeMillis()
        )
    }

    /**
     * The record is stamped with the current time, not with when the packet arrived.
     */
    internal fun oxygenSaturationBuilder(spo2h: Int): OxygenSaturation {
        return RecordBuilder.createSPO2(
            spo2 = spo2h,
            datetime = System.currentTimeMillis()
        )
    }




    /**
     * Carries partial results through measure(): pulse from the first stage, then lowHigh, then
     * spo2h. Until their stage runs, spo2h stays 0 and lowHigh stays null.
     */
    internal class Measure {
        val pulse : Int
        var spo2h: Int = 0
            /**
             * Private setters mean the values change only through the constructors.
             */
            private set
        var lowHigh: LowHigh? = null
            private set

        constructor(pulse: Int) {
            this.pulse = pulse
        }

        constructor(pulse: Int, spo2h: Int) {
            this.pulse = pulse
            this.spo2h = spo2h
        }

        constructor(pulse: Int, spo2h: Int, lowHigh: LowHigh) {
            this.pulse = pulse
            this.lowHigh = lowHigh
            this.spo2h = spo2h
        }
    }


    /**
     * In every use, high comes from byte 1 and low from byte 2 of a packet, and
     * bloodPressureBuilder maps high to systolic.
     */
    class LowHigh {
        var low: Int = 0
        var high: Int = 0

        constructor(low: Int, high: Int) {
            this.low = low
            this.high = high
        }
    }
}
