/*
 * Drives one wrist band through the shared BLE client returned by RxE80Client.getInstance(),
 * turning its callback APIs into RxJava streams. Every public operation first calls connect() with
 * the constructor's hwid and context, then chains requests strictly in sequence. measure reads
 * four kinds of stored history, clears each from the band after reading it, and turns the result
 * maps into MeasureRecord values. calibrate, setup and setupMeasureInterval push settings one
 * after another. startMeasureEcg streams live ECG data until stopMeasureECG is called. The client
 * singleton is shared state: measure and remove disconnect it for any other user.
 */
package com.obvero.core.devices.device_api.band.e80

import android.content.Context
import com.annimon.stream.Stream
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.data.model.SkinColor
import com.obvero.core.data.model.SleepData
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.data.model.WatchPosition
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.EmptyResultException
import com.obvero.core.exceptions.FingerConnectError
import com.obvero.core.helper.ObjectUtils
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.schema.Point
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

/**
 * The context and hwid are kept only to open the BLE connection in connect().
 */
class BandE80Impl(private val context: Context, private val hwid: String) : IBandDevice {

    init {
        Timber.tag("E80Band")
    }

    override fun measure(): Observable<MeasureRecord> {
        Timber.i("measuring.....")
        // Filled by the side effects of each sync step below. It exists once per measure() call,
        // so a second subscription to the same Observable adds to the same list.
        val records = mutableListOf<MeasureRecord>()
        // The steps run strictly in order: connect, heart rate, blood oxygen, blood pressure, then
        // sleep. toSingleDefault(1) only turns the Completable into a Single so the syncs can be
        // chained with flatMap, and each step ignores the value before it. If any step fails, the
        // chain stops there and the records gathered so far are not emitted.
        return connect()
            .toSingleDefault(1)
            .flatMap {
                syncHeartRate().doOnSuccess { records.addAll(it) }
            }
            .flatMap {
                syncBloodOxygen().doOnSuccess { records.addAll(it) }
            }
            .flatMap {
                syncBloodPressure().doOnSuccess { records.addAll(it) }
            }
            .flatMap {
                syncSleepData().doOnSuccess { records.addAll(it) }
            }
            .doOnEvent { _, e ->
                when {
                    // On success with no records at all, one empty MeasureRecord is emitted so
                    // that subscribers still receive an item. On error (e != null) nothing is
                    // added.
                    e == null && records.size == 0 -> records.add(MeasureRecord.init())
                }
            }
            .flatMapObservable { Observable.fromIterable(records) }
            .doOnTerminate {
                // Runs on both completion and error, so the band is disconnected after every
                // finished sync. Disposing early skips this.
                RxE80Client.getInstance().disconnectBle()
            }
    }

    /******* CALIBRATE ******/
    override fun calibrate(calibration: WatchCalibration): Completable {
        // Completable.defer builds each settings request only after the previous one completes, so
        // wear position, skin colour and BP calibration are written in that order on one
        // connection. The first failure stops the rest.
        return this.connect()
            .subscribeOn(Schedulers.computation())
            .andThen(Completable.defer { syncWearPosition(calibration.wearPosition) })
            .andThen(Completable.defer { syncSkinColor(calibration.skinColor) })
            .andThen(Completable.defer { syncCalibrateBP(calibration.bpCalibration) })
    }

    private fun syncSkinColor(skinColor: SkinColor): CompletableSource {
        Timber.i("sync_skin_color: $skinColor")
        return RxE80Client.getInstance().syncSkinColor(skinColor)
    }

    private fun syncWearPosition(wearPosition: WatchPosition): Completable {
        Timber.i("sync_wear_position: $wearPosition")
        // The band receives a boolean: true only for RIGHT_HAND, and false for every other
        // WatchPosition.
        return RxE80Client.getInstance()
            .syncWearPosition(wearPosition == WatchPosition.RIGHT_HAND)
    }

    private fun syncCalibrateBP(bpCalibration: BloodPressureRecord): Completable {
        Timber.i("sync_calibrate_bp: $bpCalibration")
        return RxE80Client.getInstance().syncCalibrateBP(bpCalibration)
    }

    /******* END CALIBRATE ******/


    private fun syncHeartRate(): Single<List<MeasureRecord>> {
        Timber.i("syncHeartRate.....")
        // Reads the stored history, then asks the band to delete it. Parsed records are emitted
        // only after the delete reports code 0. If the delete fails, the data already read is
        // dropped and the Single errors, so the history stays on the band for the next sync. The
        // inner callback's code parameter shadows the outer one.
        return Single.create { e ->
            RxE80Client.getInstance()
                .healthHistoryData(1286) { code, _, resultMap ->
                    if (code == 0) {
                        RxE80Client.getInstance()
                            .deleteHealthHistoryData(1346) { code, _, _ ->
                                if (code == 0) {
                                    e.onSuccess(
                                        parseHeartRates(resultMap)
                                    )
                                } else {
                                    e.onError(Throwable("can not sync heart rate"))
                                }
                            }
                    } else {
                        e.onError(Throwable("can not sync heart rate"))
                    }
                }
        }
    }

    private fun syncBloodPressure(): Single<List<MeasureRecord>> {
        Timber.i("syncBloodPressure.....")
        // Same read-then-delete pattern as syncHeartRate, with parseBloodPressure turning the read
        // map into records.
        return Single.create { e ->
            RxE80Client.getInstance()
                .healthHistoryData(1288) { code, _, resultMap ->
                    if (code == 0) {
                        RxE80Client.getInstance()
                            .deleteHealthHistoryData(1347) { code, _, _ ->
                                if (code == 0) {
                                    e.onSuccess(parseBloodPressure(resultMap))
                                } else {
                                    e.onError(Throwable("can not sync blood pressure"))
                                }
                            }
                    } else {
                        e.onError(Throwable("can not sync blood pressure"))
                    }
                }
        }
    }

    private fun syncBloodOxygen(): Single<List<MeasureRecord>> {
        Timber.i("syncBloodOxygen.....")
        // Same read-then-delete pattern. parseHistoryAll also picks up temperature, respiratory
        // rate, HRV and steps from these entries, not only blood oxygen.
        return Single.create { e ->
            RxE80Client.getInstance()
                .healthHistoryData(1289) { code, _, resultMap ->
                    if (code == 0) {
                        RxE80Client.getInstance()
                            .deleteHealthHistoryData(1348) { code, _, _ ->
                                if (code == 0) {
                                    e.onSuccess(parseHistoryAll(resultMap))
                                } else {
                                    e.onError(Throwable("can not sync blood oxygen"))
                                }
                            }
                    } else {
                        e.onError(Throwable("can not sync blood oxygen"))
                    }
                }
        }
    }

    private fun syncSleepData(): Single<List<MeasureRecord>> {
        Timber.i("syncSleepData.....")
        // Same read-then-delete pattern, parsed by parseSleepHistory into one record per sleep
        // period.
        return Single.create { e ->
            RxE80Client.getInstance()
                .healthHistoryData(1284) { code, _, resultMap ->
                    if (code == 0) {
                        RxE80Client.getInstance()
                            .deleteHealthHistoryData(1345) { code, _, _ ->
                                if (code == 0) {
                                    e.onSuccess(parseSleepHistory(resultMap))
                                } else {
                                    e.onError(Throwable("can not sync sleep data"))
                                }
                            }
                    } else {
                        e.onError(Throwable("can not sync sleep data"))
                    }
                }
        }
    }

    private fun parseSleepHistory(resultMap: HashMap<*, *>): List<MeasureRecord> = try {
        // Every field is cast as non-null, so an entry missing a field is skipped. The outer
        // catch covers any other exception, such as a missing "data".
        val data = resultMap["data"] as ArrayList<HashMap<String, Any>>
        // Only maps that contain the "sleepData" key are parsed. Each one becomes a Result, and
        // error Results are filtered out before unwrapping, so the list holds only records with
        // sleep set.
        Stream.of(data)
            .filter { r -> r.containsKey("sleepData") }
            // each map represent for an Sleep period
            .map { r -> try {
                val sleepData = SleepData()
                    .startTime(r["startTime"] as Long)
                    .endTime(r["endTime"] as Long)
                    .deepSleepCount(r["deepSleepCount"] as Int)
                    .lightSleepCount(r["lightSleepCount"] as Int)
                    .deepSleepTotal(r["deepSleepTotal"] as Int)
                    .lightSleepTotal(r["lightSleepTotal"] as Int)
                    .sleepData(r["sleepData"] as Int)
                    .sleepType(r["sleepType"] as Int)
                    .sleepStartTime(r["sleepStartTime"] as Long)
                    .sleepLen(r["sleepLen"] as Int)

                when {
                    // A key that is present but mapped to null reaches this branch and is dropped
                    // as an empty result.
                    r["sleepData"] != null -> Result.response(
                        MeasureRecord.init().apply {
                            sleep = sleepData
                        }
                    )
                    else -> Result.error(EmptyResultException())
                }
            } catch (e: Exception) {
                Result.error(EmptyResultException())
            } }
            .filter { value -> !value.isError }
            .map { value -> value.response()!! }
            .toList()
    } catch (e: Exception) {
        mutableListOf()
    }

    /***
     * parse combined history entries: blood oxygen, temperature, respiratory rate, HRV and steps.
     * An entry is kept only if it has a valid blood oxygen or temperature value.
     */
    private fun parseHistoryAll(resultMap: HashMap<*, *>): List<MeasureRecord> = try {
        // Any entry yields a record if it holds a valid SpO2 or temperature. If resultMap has no
        // "data" list, the cast throws NullPointerException and an empty list is returned. A value
        // of the wrong type throws ClassCastException, which this catch does not cover.
        val data = resultMap["data"] as ArrayList<HashMap<String, Any>>
        Stream.of(data)
            .map { r ->
                val ble_OOValue = r["OOValue"] as Int?
                val ble_tempIntValue = r["tempIntValue"] as Int?
                val ble_tempFloatValue = r["tempFloatValue"] as Int?
                val ble_rr = r["respiratoryRateValue"] as Int?
                val ble_hrv = r["hrvValue"] as Int?
                val ble_step = r["stepValue"] as Int?
                val ble_time = r["startTime"] as Long?

                val mSpO2: Int? = ble_OOValue
                // Temperature arrives as an integer part and tenths, for example 36 and 5 giving
                // 36 + 5 / 10.0 = 36.5. If either part is missing, there is no temperature.
                val mTemp: Float? = when {
                    ble_tempIntValue == null || ble_tempFloatValue == null -> null
                    else -> ble_tempIntValue + ble_tempFloatValue / 10.0F
                }
                val mRr: Float? = ble_rr?.toFloat()
                val mHrv: Float? = ble_hrv?.toFloat()
                val mStep: Int? = ble_step

                // Only a valid SpO2 or temperature sets this flag. Respiratory rate, HRV and steps
                // are copied when positive, but on their own they never keep an entry.
                var validData = false
                val m = MeasureRecord.init()
                if (mSpO2 != null && VitalSignValidator.isValidOxygenSaturation(mSpO2)) {
                    m.bloodOxygen = mSpO2
                    validData = true
                }
                if (mTemp != null && VitalSignValidator.isValidTemp(mTemp)) {
                    m.bodyThermal = mTemp
                    validData = true
                }
                if (mRr != null && mRr > 0) {
                    m.rr = mRr
                }
                if (mHrv != null && mHrv > 0) {
                    m.hrv = mHrv
                }
                if (mStep != null && mStep > 0) {
                    m.step = mStep
                }
                // Only the end time is set from startTime, and from is left as
                // MeasureRecord.init() set it.
                if (ble_time != null) {
                    m.to = ble_time
                }
                when {
                    validData -> Result.response(m)
                    else -> Result.error(EmptyResultException())
                }
            }
            .filter { value -> !value.isError }
            .map { value -> value.response()!! }
            .toList()
    } catch (e: NullPointerException) {
        mutableListOf()
    }

    /***
     * parse blood pressure history entries
     */
    private fun parseBloodPressure(resultMap: HashMap<*, *>): List<MeasureRecord> = try {
        val data = resultMap["data"] as ArrayList<HashMap<String, Any>>
        // Entries must carry all three keys. The stream runs in the same Result-then-filter way as
        // the other parsers, so entries that fail validation are dropped.
        Stream.of(data)
            .filter { r -> r.containsKey("bloodDBP") && r.containsKey("bloodSBP") && r.containsKey("bloodStartTime") }
            .map { r ->
                val bloodDBP = r["bloodDBP"] as Int?
                val bloodSBP = r["bloodSBP"] as Int?
                val bloodStartTime = r["bloodStartTime"] as Long?

                when {
                    // bloodStartTime has to be non-null for the entry to be kept, but it is not
                    // copied into the record.
                    bloodDBP != null && bloodSBP != null &&
                            VitalSignValidator.isValidBloodPressure(bloodSBP, bloodDBP) && bloodStartTime != null -> Result.response(
                        MeasureRecord.init().apply {
                            systolic = bloodSBP
                            diastolic = bloodDBP
                        }
                    )
                    else -> Result.error(EmptyResultException())
                }
            }
            .filter { value -> !value.isError }
            .map { value -> value.response()!! }
            .toList()
    } catch (e: NullPointerException) {
        mutableListOf()
    }

    /***
     * parse heart rate history entries, each covering the 10 seconds before its timestamp
     */
    private fun parseHeartRates(resultMap: HashMap<*, *>): List<MeasureRecord> = try {
        val data = resultMap["data"] as ArrayList<HashMap<String, Any>>
        // An entry needs both keys, a non-null timestamp and a heart rate that passes
        // VitalSignValidator, or it is dropped.
        Stream.of(data)
            .filter { r -> r.containsKey("heartValue") && r.containsKey("heartStartTime") }
            .map { r ->
                val hr = r["heartValue"] as Int?
                val timestamp = r["heartStartTime"] as Long?

                when {
                    hr != null && VitalSignValidator.isValidHeartRate(hr) && timestamp != null -> Result.response(
                        MeasureRecord.init().apply {
                            heartRate = hr
                            to = timestamp
                            // The window is ten seconds ending at the sample time. For example,
                            // heartStartTime 50000 gives from 40000 and to 50000.
                            from = timestamp - (10 * 1000)
                        }
                    )
                    else -> Result.error(EmptyResultException())
                }
            }
            .filter { value -> !value.isError }
            .map { value -> value.response()!! }
            .toList()
    } catch (e: NullPointerException) {
        mutableListOf()
    }

    /***
     * measure ECG
     * */
    override fun startMeasureEcg(): Observable<Result<MeasureRecord>> =
        connect()
            .toSingleDefault(1)
            .flatMapObservable { measureEcg() }

    /***
     * measure ECG, emitting finger contact errors, ECG samples, RR, HRV and blood pressure
     */
    private fun measureEcg(): Observable<Result<MeasureRecord>> {
        // Both timestamps start at the time this Observable is built. ecgLastTs tracks where the
        // next ECG block should begin, and rrLastTs holds the time of the previous callback with
        // data.
        val ecgLastTs = AtomicLong(System.currentTimeMillis())
        val rrLastTs = AtomicLong(System.currentTimeMillis())
        // The first callback only logs the start response. The second receives pushed data, and
        // its code chooses which fields are read. Callbacks with empty data, or with a code not
        // listed below, emit nothing. The emitter is never completed here, so the stream ends only
        // by error or disposal.
        return Observable.create { emitter ->
            RxE80Client.getInstance().appEcgTestStart({ code, _, dat ->
                Timber.i("[RESP] BleDataResponse: code=$code data=${hashMapData(dat)}")
            }, { code, dat ->
                if (ObjectUtils.isNotEmpty(dat)) {
                    val m = MeasureRecord.init()
                    val t = System.currentTimeMillis()
                    // Every callback with data moves rrLastTs forward, including those that emit
                    // nothing. So for RR, HRV and BP records, from..to spans from the previous
                    // callback to now.
                    m.from = rrLastTs.getAndSet(t)
                    m.to = t
                    when (code) {
                        788 -> {
                            // A missing or non-Int status makes this cast throw inside the client
                            // callback, and the emitter does not see that exception.
                            val ecgStatus = dat["EcgStatus"] as Int
                            val ppgStatus = dat["PPGStatus"] as Int
                            if (ecgStatus == 1 || ppgStatus == 1) {
                                // not put finger on the device
                                emitter.onNext(Result.error(FingerConnectError()))
                            }
                        }
                        1541 -> {
                            val ecgList = dat["data"] as List<Int>
                            var startTs = ecgLastTs.get()
                            // Sample i is placed at startTs + i * ECG_TS, so the blocks join end
                            // to end. For example, with ecgLastTs 10000 and 50 samples, startTs is
                            // 10000 and endTs is 10600.
                            var endTs = startTs + ecgList.size * ECG_TS
                            // resync to the current time when samples lag more than a second
                            if (t - endTs > 1000) {
                                // After a resync, the block ends exactly at t, so t - endTs is 0
                                // and the gap fill below cannot run. Filling happens only when the
                                // lag lies between ECG_MISSING_THRESHOLD and 1000 ms.
                                startTs = t - ecgList.size * ECG_TS
                                endTs = t
                            }
                            val ecg = mutableListOf<Point>()
                            for (i in ecgList.indices) ecg.add(
                                Point(
                                    ecgList[i],
                                    startTs + i * ECG_TS
                                )
                            )
                            // fill a gap with the average of the last three samples
                            if (t - endTs > ECG_MISSING_THRESHOLD && ecgList.size >= 3) {
                                // Continuing the example with t = 11000: the lag is 400 > 240, so
                                // 20 points at the integer average of the last three samples are
                                // added at 10600..10828. endTs becomes 10000 + 70 * 12 = 10840.
                                val missingSize = 20
                                val lastIdx = ecgList.size - 1
                                val avgMissing =
                                    (ecgList[lastIdx] + ecgList[lastIdx - 1] + ecgList[lastIdx - 2]) / 3
                                for (i in 0 until missingSize) ecg.add(
                                    Point(avgMissing, endTs + i * ECG_TS)
                                )
                                endTs = startTs + ecg.size * ECG_TS
                            }
                            // to is the time of the last point placed (10828 in the example),
                            // while endTs is one sample step later and becomes the start of the
                            // next block.
                            val to = if (ecg.size == 0) endTs else ecg[ecg.size - 1].time

                            m.from = startTs
                            m.to = to
                            m.ecgs = ecg
                            // This is saved only after the block is built, so the next block
                            // continues from this one's end.
                            ecgLastTs.set(endTs)
                            emitter.onNext(Result.response(m))
                        }
                        1777 -> {
                            // The value must arrive as a Float, otherwise the cast throws in the
                            // callback. RR and HRV records carry only their own field plus the
                            // rrLastTs window.
                            val b = dat["data"] as Float
                            m.rr = b
                            emitter.onNext(Result.response(m))
                        }
                        1776 -> {
                            val b = dat["data"] as Float
                            m.hrv = b
                            emitter.onNext(Result.response(m))
                        }
                        1539 -> {
                            // This carries heart rate, systolic and diastolic together. Each value
                            // must be an Int, or the cast throws in the callback.
                            val hr = dat["heartValue"] as Int
                            val dbp = dat["bloodDBP"] as Int
                            val sbp = dat["bloodSBP"] as Int
                            m.heartRate = hr
                            m.systolic = sbp
                            m.diastolic = dbp
                            emitter.onNext(Result.response(m))
                        }
                    }
                }
            })
        }
    }

    /**
     * Errors with a timeout if the band does not confirm within 5 seconds. It does not disconnect
     * BLE and does not dispose the ECG stream.
     */
    override fun stopMeasureECG(): Completable =
        RxE80Client.getInstance().appEcgTestEnd()
            .timeout(5, TimeUnit.SECONDS)
            .doOnComplete {
                Timber.i("DISCONNECT ECG SUCCESS")
            }

    /**
     * Only these two methods are declared as supported.
     */
    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.HCV_ECG, DeviceMethod.E80_SYNC)

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        // The answer is true only if connect and the vibration request both complete. Any error
        // along the way becomes false instead of an error signal. The connection is not closed
        // afterwards.
        return connect()
            .andThen(vibrateBand())
            .toSingleDefault(true)
            .toObservable()
            .onErrorReturnItem(false)
    }

    override fun setup(): Completable {
        Timber.i("setting up device")
        // The defer calls make each setting be sent only after the one before it completes. Every
        // step has its own 10 s timeout, and the first failure or timeout ends setup without
        // sending the rest. The three monitors use DEFAULT_MEASURE_INTERVAL, in minutes.
        return connect()
            .andThen(Completable.defer { configHeartRate(DEFAULT_MEASURE_INTERVAL) })
            .andThen(Completable.defer { configBloodOxygen(DEFAULT_MEASURE_INTERVAL) })
            .andThen(Completable.defer { configTemperature(DEFAULT_MEASURE_INTERVAL) })
            .andThen(Completable.defer { configMainTheme(3) })
            .andThen(Completable.defer { configLanguage(0) })
    }

    /**
     * Only the heart rate, blood oxygen and temperature intervals change, in that order. Theme and
     * language are left as they were.
     */
    override fun setupMeasureInterval(min: Int): Completable =
        connect()
            .doOnComplete { Timber.i("connect completed") }
            .andThen(Completable.defer { configHeartRate(min) })
            .andThen(Completable.defer { configBloodOxygen(min) })
            .andThen(Completable.defer { configTemperature(min) })

    private fun vibrateBand(): Completable =
        RxE80Client.getInstance().appFindDevice(
            1,
            3,
            1
        )

    /**
     * Every public operation begins here, and it is the only place hwid and context are used.
     */
    private fun connect(): Completable =
        RxE80Client.getInstance().connectBle(hwid, context)

    /**
     * Each config helper wraps one client setting call. A TimeoutException is raised if the band
     * has not confirmed within 10 seconds.
     */
    private fun configHeartRate(intervalMin: Int): Completable =
        RxE80Client.getInstance()
            .settingHeartMonitor(1, intervalMin)
            .timeout(10, TimeUnit.SECONDS)

    private fun configBloodOxygen(intervalMin: Int): Completable =
        RxE80Client.getInstance()
            .settingBloodOxygenModeMonitor(true, intervalMin)
            .timeout(10, TimeUnit.SECONDS)

    private fun configTemperature(intervalMin: Int): Completable =
        RxE80Client.getInstance()
            .settingTemperatureMonitor(true, intervalMin)
            .timeout(10, TimeUnit.SECONDS)

    private fun configLanguage(langCode: Int): Completable =
        RxE80Client.getInstance()
            .settingLanguage(langCode)
            .timeout(10, TimeUnit.SECONDS)

    private fun configMainTheme(themeCode: Int): Completable =
        RxE80Client.getInstance()
            .settingMainTheme(themeCode)
            .timeout(10, TimeUnit.SECONDS)

    /**
     * The disconnect happens at once, when remove() is called, not when the returned Completable
     * is subscribed. The result always completes.
     */
    override fun remove(): Completable {
        RxE80Client.getInstance().disconnectBle()
        return Completable.complete()
    }

    companion object {
        private const val TAG = "E80"
        private const val BASE_UUID = "be94%s-7333-be46-b7ae-689e71722bd5"
        private val TX_CHAR_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "0003"))
        private val C_CHAR_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "0001"))
        private val CLEAR_CMD = byteArrayOf(2)
        /**
         * Used only for logging. An empty map prints "null" just like a missing one.
         */
        fun hashMapData(dat: HashMap<*, *>): String = when {
            ObjectUtils.isNotEmpty(dat) -> dat.toString()
            else -> "null"
        }

        const val DEFAULT_MEASURE_INTERVAL = 10  // by minute
    }

    /**
     * Milliseconds between two ECG samples. It is added to System.currentTimeMillis values when
     * sample times are placed.
     */
    private val ECG_TS = 12L
    /**
     * 20 samples of 12 ms each, so 240 ms of lag before a gap is filled.
     */
    private val ECG_MISSING_THRESHOLD = ECG_TS * 20 // missing threshold 20 points
}
