/*
 * Talks to the device over BLE in two ways: reading named files through a packet request/response
 * protocol, and streaming live monitor readings. connect() subscribes to notifications and pushes
 * every notified chunk into the shared publisher relay. streamFile() listens on that relay, sends
 * a start-read command and rebuilds packets in a ReadFileTask stored per file name, asking for one
 * package at a time until the read finishes. The fetch methods split the finished file into
 * fixed-size records, newest first. measure() opens its own connection and turns each notification
 * into a MeasureRecord, so connect() must have run before any file read.
 */
package com.obvero.core.devices.device_api.holter

import android.content.Context
import android.content.res.Resources
import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.glucose.ErrorMessage
import com.obvero.core.devices.device_api.holter.format.BloodPressureItem
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.devices.device_api.holter.format.DlcInfo
import com.obvero.core.devices.device_api.holter.format.EcgInfo
import com.obvero.core.devices.device_api.holter.format.GlucoseItem
import com.obvero.core.devices.device_api.holter.format.SPO2Item
import com.obvero.core.devices.device_api.holter.format.TempItem
import com.obvero.core.devices.device_api.holter.format.UserInfo
import com.obvero.core.devices.device_api.holter.vitom.CRCUtils
import com.obvero.core.devices.device_api.holter.vitom.CheckMeResponse
import com.obvero.core.devices.device_api.holter.vitom.DeviceInfo
import com.obvero.core.devices.device_api.holter.vitom.EndReadPkg
import com.obvero.core.devices.device_api.holter.vitom.ReadContentPkg
import com.obvero.core.devices.device_api.holter.vitom.StartReadPkg
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.TimeOutException
import com.obvero.core.helper.bluetooth.BondingHelper
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.core.helper.waitForFirstRecord
import com.obvero.core.helper.waitForNextRecord
import com.obvero.omh.schema.Point
import com.jakewharton.rxrelay3.PublishRelay
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.experimental.inv
import timber.log.Timber

class CheckMePro(var bleAdapter: BleAdapter, private var mContext: Context, var macAddress: String) : IHolterDevice {
    /**
     * Keyed by file name; each streamFile call stores a fresh task under its name, and the mapping
     * step looks it up again for every incoming chunk.
     */
    var onGoingTasks = HashMap<String, ReadFileTask>()

    /**
     * One-byte command that measure() writes once notifications are set up, to start the live
     * monitor stream.
     */
    var cmdListenMiniMonitor = byteArrayOf(0x01)

    /**
     * Holds the subscription made by connect(); stopMeasure() clears it, which ends the
     * notification feed into the publisher.
     */
    var disposable = CompositeDisposable()

    /**
     * Fed by connect() with every notified chunk; every active streamFile() subscription reads
     * from it.
     */
    private val publisher = PublishRelay.create<ByteArray>()

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.HOLT_ECG, DeviceMethod.SYNC_VITOM)
    }

    /**
     * Scans for a device with the given name and maps each match through ScanResultToBoolean; any
     * scan error becomes a single false.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        val scanSettings: ScanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                .build()
        val filter = ScanFilter.Builder().setDeviceName(deviceName).build()
        return RxBleClient.create(context).scanBleDevices(scanSettings, filter)
                .subscribeOn(Schedulers.io())
                .map(ScanResultToBoolean)
                .onErrorReturnItem(false)
    }

    override fun setup(): Completable {
        return Completable.complete()
    }

    /**
     * Removes the system bond for the current macAddress.
     */
    override fun remove(): Completable {
        return BondingHelper.removeBond(mContext, bleAdapter.getBluetoothDevice(macAddress))
    }

    override fun syncUsers(): Single<UserInfo> {
        return this.streamFile(USER_FILE)
                .subscribeOn(Schedulers.io())
                .map(BytesToUserInfo)
    }

    /**
     * Reads the ECG index file, emits one item per bean into a buffered Flowable, and lets
     * EcgSyncSubscriber pull them one at a time; EcgRecordConsumer completes the emitter once the
     * shared isLastRecord flag is set.
     */
    override fun syncUserEcg(id: String): Observable<HolterEcgRecord> {
        // Local to this call, so cancelling one sync does not touch the class-level disposable
        // that holds the connect() subscription.
        val disposable = CompositeDisposable()
        val isLastRecord = AtomicBoolean(false)

        return Observable.create {
            this@CheckMePro.streamFile(ECG_FILE)
                    .subscribeOn(Schedulers.io())
                    .map(EcgFileToBeans)
                    .doOnSuccess(EcgBeansLogger)
                    .flatMapObservable(EcgBeansToObservable)
                    .toFlowable(BackpressureStrategy.BUFFER).onBackpressureBuffer()

                    // Realizar las peticiones al scan de pkg de 1 en 1
                    .subscribe(EcgSyncSubscriber(disposable, this@CheckMePro, it, isLastRecord))

            it.setCancellable {
                disposable.clear()
            }
        }
    }

    override fun fetchEcgRecorderFiles(deviceMac: String): Single<EcgInfo> {
        return this.streamFile(ECG_FILE)
                .subscribeOn(Schedulers.io())
                .map(BytesToEcgInfo)
                .doOnSuccess(EcgInfoLogger)
    }

    /**
     * Cuts the file into 17-byte records and reverses them, so the last record in the file comes
     * first; for example 51 bytes give 3 items returned as 2, 1, 0. A size that is not a multiple
     * of 17 makes require throw IllegalArgumentException, while the other builders below return an
     * empty list instead.
     */
    private fun constructSortedDailyCheckList(bytes: ByteArray): List<DailyCheckItem> {
        require(bytes.size % 17 == 0)
        val l = mutableListOf<DailyCheckItem>()
        val count = bytes.size / 17
        for (i in 0 until count) {
            val item = ByteArray(17)
            System.arraycopy(bytes, i * 17, item, 0, 17)
            l.add(DailyCheckItem(item))
        }
        l.reverse()
        return l
    }

    override fun fetchDailyCheckRecords(deviceUserId: String): Single<List<DailyCheckItem>> {
        // The file name is the user id followed by the daily-check suffix, so id "1" reads
        // "1dlc.dat".
        return streamFile("${deviceUserId}${DAILY_CHECK_FILE}")
                .subscribeOn(Schedulers.io())
                .map {
                    constructSortedDailyCheckList(it)
                }
                .doOnSuccess(DailyCheckLogger)
    }

    override fun fetchOxyData(deviceUserId: String): Single<List<SPO2Item>> {
        return this.streamFile("oxi.dat")
                .subscribeOn(Schedulers.io())
                .map {
                    constructSortedOxyList(it)
                }
                .doOnSuccess(OxyLogger)
    }

    override fun fetchNibpData(deviceUserId: String): Single<List<BloodPressureItem>> {
        return this.streamFile("${deviceUserId}nibp.dat")
                .subscribeOn(Schedulers.io())
                .map {
                    constructSortedBPList(it)
                }
                .doOnSuccess(NibpLogger)
    }

    override fun fetchTempData(deviceUserId: String): Single<List<TempItem>> {
        return this.streamFile("tmp.dat")
                .subscribeOn(Schedulers.io())
                .map {
                    constructSortedTmpList(it)
                }
                .doOnSuccess(TempLogger)
    }

    override fun fetchBloodGlucoseData(deviceUserId: String): Single<List<GlucoseItem>> {
        return this.streamFile("${deviceUserId}glu.dat")
                .subscribeOn(Schedulers.io())
                .map {
                    constructSortedGlucoseList(it)
                }
                .doOnSuccess(GlucoseLogger)
    }

    /**
     * 32-byte records, newest first; a size that is not a multiple of 32 yields an empty list, so
     * 64 bytes give two items and 65 give none.
     */
    private fun constructSortedGlucoseList(bytes: ByteArray): List<GlucoseItem> {
        if (bytes.size % 32 != 0) {
            return emptyList()
        }
        val l = mutableListOf<GlucoseItem>()
        val count = bytes.size / 32
        for (i in 0 until count) {
            val item = ByteArray(32)
            System.arraycopy(bytes, i * 32, item, 0, 32)
            l.add(GlucoseItem(item))
        }
        l.reverse()
        return l
    }

    /**
     * 11-byte records, reversed; any leftover bytes make the whole result empty.
     */
    private fun constructSortedTmpList(bytes: ByteArray): List<TempItem> {
        if (bytes.size % 11 != 0) {
            return emptyList()
        }
        val l = mutableListOf<TempItem>()
        val count = bytes.size / 11
        for (i in 0 until count) {
            val item = ByteArray(11)
            System.arraycopy(bytes, i * 11, item, 0, 11)
            l.add(TempItem(item))
        }
        l.reverse()
        return l
    }

    /**
     * Same 11-byte split and reversal as temperature, but built into blood pressure items.
     */
    private fun constructSortedBPList(bytes: ByteArray): List<BloodPressureItem> {
        if (bytes.size % 11 != 0) {
            return emptyList()
        }
        val l = mutableListOf<BloodPressureItem>()
        val count = bytes.size / 11
        for (i in 0 until count) {
            val item = ByteArray(11)
            System.arraycopy(bytes, i * 11, item, 0, 11)
            l.add(BloodPressureItem(item))
        }
        l.reverse()
        return l
    }

    /**
     * 12-byte records, reversed; 36 bytes give three items, 37 give none.
     */
    private fun constructSortedOxyList(bytes: ByteArray): List<SPO2Item> {
        if (bytes.size % 12 != 0) {
            return emptyList()
        }
        val l = mutableListOf<SPO2Item>()
        val count = bytes.size / 12
        for (i in 0 until count) {
            val item = ByteArray(12)
            System.arraycopy(bytes, i * 12, item, 0, 12)
            l.add(SPO2Item(item))
        }
        l.reverse()
        return l
    }

    /**
     * Registers the task when called, not when subscribed, then merges the start command into the
     * relay stream. Each chunk is appended to the task's pool and complete packets are consumed,
     * so the task advances through its states. Because the 30-second timeout sits after the
     * completion filter, it bounds the whole file read rather than the gap between chunks; the
     * first complete task is mapped to bytes and ends the Single.
     */
    override fun streamFile(filename: String): Single<ByteArray> {
        // A new String built from the characters, used both as the map key and in the start
        // command.
        val name = String(filename.toCharArray())
        Timber.i("stream file filename=%s name=%s", filename, name)
        this.onGoingTasks[name] = ReadFileTask(name)
        return this.publisher
                // The start command goes out once the relay is listening, so the device's answer
                // is not missed.
                .mergeWith(Completable.fromAction { this.sendReadFileCmd(name) })
                .subscribeOn(Schedulers.io())
                .map {
                    // A missing task makes the map throw, which fails the returned Single.
                    val task = this.onGoingTasks[name]
                    if (task == null) {
                        Timber.e("task cant be null: %s", name)
                        throw Exception("null task")
                    } else {
                        task.addPool(it)
                        // The pool is replaced by whatever bytes handleDataPool could not yet
                        // consume, so a packet split across notifications is rebuilt on the next
                        // chunk.
                        task.pool = handleDataPool(task, task.pool)
                    }
                    task
                }
                .filter(IsFileComplete)
                .timeout(30L, TimeUnit.SECONDS)
                .map(StreamFileResultMapper)
                .firstOrError()
    }

    /**
     * Searches the pool for a packet header, cuts out len + 8 bytes, checks the CRC8, runs the
     * read state machine and recurses on the rest. With length bytes 0x0A 0x00 at offsets 5 and 6,
     * len is 10 and the packet is 18 bytes. If a header is found but the packet is not yet
     * complete, scanning goes on and the pool is returned unchanged.
     */
    private fun handleDataPool(task: ReadFileTask, pool: ByteArray): ByteArray {
        if (pool.size < 8) {
            return pool
        }
        var index = 0
        // Stopping 7 bytes short keeps index + 5 and index + 6 inside the pool when the length is
        // read.
        val end = pool.size - 7
        while (index < end) {
            // packet header: 0x55, cmd, inverted cmd; 2-byte little-endian length at offset 5; CRC8 as last byte
            if (pool[index] == 0x55.toByte() && (pool[index + 1] == inv(pool[index + 2]))) {
                val len = pool.copyOfRange(index + 5, index + 7).toUInt()
                val packetEnd = index + len + 8
                if (packetEnd <= pool.size) {
                    val temp = pool.copyOfRange(index, packetEnd)
                    val tempCrc = CRCUtils.calCRC8(temp)
                    if (temp.last() == tempCrc) {
                        val checkMeResponse = CheckMeResponse(temp)
                        // The first valid packet answers the start command and sets up the task
                        // from it; a cmd of 0x01 ends the read at once with result 1, and a cmd of
                        // 0x00 starts requesting packages.
                        if (task.cmdState == ReadFileTask.CmdState.INITIAL) {
                            task.configReadFileTask(checkMeResponse)
                            if (checkMeResponse.cmd == 0x01) {
                                task.result = 1
                                task.cmdState = ReadFileTask.CmdState.FINISH
                                sendFinishCmd()
                            } else if (checkMeResponse.cmd == 0x00) {
                                sendRequestForPkg(task.currentPkg)
                                task.increasePkg()
                                task.cmdState = ReadFileTask.CmdState.ON_GOING
                            }
                        } else if (task.cmdState == ReadFileTask.CmdState.ON_GOING) {
                            // Each package answer adds its content, then either requests the next
                            // package or, once currentPkg passes pkgTotal, sends the end command.
                            if (checkMeResponse.content.isNotEmpty()) {
                                task.addFileData(checkMeResponse.content)
                            }
                            if (task.currentPkg > task.pkgTotal) {
                                if (task.fileData.isNotEmpty()) {
                                    task.result = 0
                                }
                                sendFinishCmd()
                                task.cmdState = ReadFileTask.CmdState.FINISH
                            } else {
                                sendRequestForPkg(task.currentPkg)
                                task.increasePkg()
                            }
                        } else if (task.cmdState == ReadFileTask.CmdState.FINISH) {
                            // The answer to the end command closes the read; with no file data it
                            // throws, which fails the streamFile Single.
                            if (task.isFileDataEmpty()) {
                                throw Resources.NotFoundException("Can not sync with device. Please restart the viatom")
                            }
                            task.status = ReadFileTask.Status.FINISHED
                        } else if (task.cmdState == ReadFileTask.CmdState.DEVICE_INFO) {
                            val deviceInfo = DeviceInfo(temp)
                            Timber.i("device_info=%s", deviceInfo.toString())
                        }
                    }
                    // Bytes after the packet stay for the next pass; when the packet ended exactly
                    // at the pool end the remainder is empty. A packet that failed its CRC is
                    // dropped here as well.
                    var poolTemp = ByteArray(0)
                    val newNum = pool.size - packetEnd
                    if (packetEnd != pool.size) {
                        poolTemp = ByteArray(newNum)
                        System.arraycopy(pool, packetEnd, poolTemp, 0, newNum)
                    }
                    // The recursion handles several packets arriving in one chunk and its result
                    // ends this call.
                    return handleDataPool(task, poolTemp)
                }
            }
            index++
        }
        return pool
    }

    private fun sendRequestForPkg(pkgNo: Int) {
        this.sendCmd(ReadContentPkg(pkgNo).getBuf())
    }

    private fun sendFinishCmd() {
        this.sendCmd(EndReadPkg().getBuf())
    }

    private fun add(arr1: ByteArray, arr2: ByteArray): ByteArray {
        val arr3 = ByteArray(arr1.size + arr2.size)
        System.arraycopy(arr1, 0, arr3, 0, arr1.size)
        System.arraycopy(arr2, 0, arr3, arr1.size, arr2.size)
        return arr3
    }

    /**
     * Fire-and-forget write with no retry; the result and any error are ignored.
     */
    private fun sendCmd(buf: ByteArray) {
        this.bleAdapter.writeCharacteristicForDevice(this.macAddress, WRITE_UUID, buf)
                .subscribeOn(Schedulers.io())
                .subscribe { _, _ ->
                }
    }

    private fun last(temp: ByteArray): Byte {
        return temp[temp.size - 1]
    }

    /**
     * Bitwise complement of one byte, used for the header check.
     */
    private fun inv(input: Byte): Byte {
        return input.inv()
    }

    /**
     * Little-endian fold: [0x10, 0x02] gives 0x10 + (0x02 shl 8) = 528.
     */
    private fun ByteArray.toUInt(): Int {
        val fx = { _sum: Int, index: Int ->
            val temp = this[index].toInt() and 0xFF
            _sum + (temp shl (8 * index))
        }
        return indices.fold(0, fx)
    }

    private fun sendReadFileCmd(filename: String) {
        this.sendBleCmd(StartReadPkg(filename).getBuf())
    }

    /**
     * Same write as sendCmd but retried through RetryWithDelay(3, 1000); used for the start-read
     * and monitor commands.
     */
    private fun sendBleCmd(cmd: ByteArray) {
        this.bleAdapter.writeCharacteristicForDevice(this.macAddress, WRITE_UUID, cmd)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribe { _, _ ->
                }
    }

    /**
     * Opens its own connection, then reads the user's daily-check file and maps it through
     * ReadFileTaskToBytes.
     */
    private fun readDailyCheck(id: String): Single<DlcInfo> {
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
                .subscribeOn(Schedulers.io())
                .flatMapSingle { this.streamFile("${id}${DAILY_CHECK_FILE}") }
                .map(ReadFileTaskToBytes)
                .firstOrError()
                .doOnSuccess(DailyCheckSuccessLogger(id))
    }

    /**
     * Connect to device and listen for measure
     */
    override fun measure(mac: String): Observable<Result<MeasureRecord>> {
        // Overwrites the shared address, so every later command and disconnect() target this
        // device.
        macAddress = mac

        // startTime is the timestamp of the next ECG sample, measureTime the wall-clock time of
        // the previous batch, and isFirstRecord lets the first batch be realigned once.
        val startTime = AtomicLong(System.currentTimeMillis())
        val measureTime = AtomicLong(System.currentTimeMillis())
        val isFirstRecord = AtomicBoolean(true)

        // Connect, request a 50-byte MTU, enable notifications, wait one second, send the monitor
        // command, then flatten notifications into byte arrays. The first item must arrive within
        // 60 s and later ones within 15 s; a timeout becomes a single error Result carrying the
        // no-signal message, and other errors pass through.
        return this.bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
                .flatMapSingle {
                    this.bleAdapter.requestMTUForDevice(macAddress, 50)
                }
                .doFinally {
                    // Runs on completion, error or dispose, so the connection is cancelled however
                    // the stream ends.
                    this.bleAdapter.tryCancelDeviceConnection(this.macAddress)
                }

                .flatMap {
                    this.bleAdapter.setupNotification(macAddress, NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP)
                }
                .delay(1L, TimeUnit.SECONDS)
                .doOnNext {
                    this.sendBleCmd(cmdListenMiniMonitor)
                }
                .flatMap(NotifyBytesFlatten)

                .timeout(
                        waitForFirstRecord(60),
                        waitForNextRecord(15))
                .map {
                    this.bytesToMeasureResult(it, startTime, measureTime, isFirstRecord)
                }
                .onErrorResumeNext { throwable ->
                    Timber.i("throwable: ${throwable.message}")
                    // Both the project's TimeOutException and the JDK TimeoutException are treated
                    // as no signal.
                    if (throwable is TimeOutException || throwable is TimeoutException) {
                        Observable.just(Result.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message)))
                    } else {
                        Observable.error(throwable)
                    }
                }
    }

    /**
     * Clearing leaves the composite usable, so a later connect() can add to it again.
     */
    override fun stopMeasure(): Completable {
        disposable.clear()
        return Completable.complete()
    }

    fun getErrorMessage(throwable: Throwable?): String {
        return ErrorMessage.UN_EXP.message
    }

    /**
     * Timestamps samples ECG_TS ms apart from startTime and advances startTime past the batch so
     * the next one follows on. With 50 samples and startTime T, samples run T to T + 392 and
     * ecgEndTime is T + 400. If that end lags now by more than 280 ms on the first batch, the
     * batch is moved to end at now; on later batches the lag is padded instead.
     */
    fun bytesToMeasureResult(bytes: ByteArray, startTime: AtomicLong, measureTime: AtomicLong, isFirst: AtomicBoolean): Result<MeasureRecord> {
        var startTimeLocal = startTime.get()
        val now = System.currentTimeMillis()

        var tempStr = java.lang.String.format("Length %d %s", bytes.size, arrToHexStr(bytes))
        printDebugLog(tempStr)

        // check if any missed measure
        val miniMonitorReading = MiniMonitorReading(bytes)

        val ecg = miniMonitorReading.wave
        val pleth = miniMonitorReading.pleth

        var ecgEndTime = ECG_TS * ecg.size + startTimeLocal
        if (now - ecgEndTime > ECG_MISSING_THRESHOLD) {
            // first time joined, clear old buffes from earlier
            if (isFirst.compareAndSet(true, false)) {
                startTimeLocal = now - ECG_TS * ecg.size
                ecgEndTime = now
            }
        }

        val measureRecord = MeasureRecord.buildFromHolterMeasure()
        val fromTime = measureTime.getAndSet(now)
        measureRecord.setFrom(fromTime)
        measureRecord.setTo(now)

        val ecgPoints = mutableListOf<Point>()
        for (i in ecg.indices) {
            tempStr = java.lang.String.format("ECG %d %d", i, ecg[i])
            printDebugLog(tempStr)
            ecgPoints.add(Point(ecg[i].toInt(), ECG_TS * i + startTimeLocal))
        }

        val plethPoints = mutableListOf<Point>()
        for (i in pleth.indices) {
            val time = ECG_TS * i + startTimeLocal
            tempStr = java.lang.String.format("PLETH %d %d, time=%d", i, pleth[i], time)
            printDebugLog(tempStr)
            plethPoints.add(Point(pleth[i].toInt(), time))
        }

        // fill the gap with the average of the last three samples
        if (now - ecgEndTime > ECG_MISSING_THRESHOLD) {
            // Needs at least three samples in the batch.
            val ecgAveragePoint = (ecg[ecg.size - 1].toInt() + ecg[ecg.size - 2].toInt() + ecg[ecg.size - 3].toInt()) / 3
            val plethAveragePoint = (pleth[ecg.size - 1].toInt() + pleth[ecg.size - 2].toInt() + pleth[ecg.size - 3].toInt()) / 3
            // Twenty filler points 8 ms apart, covering 160 ms from ecgEndTime.
            for (i in 0 until 20) {
                val time = ECG_TS * i + ecgEndTime
                ecgPoints.add(Point(ecgAveragePoint, time))
                plethPoints.add(Point(plethAveragePoint, time))
            }
            // Recomputed from the total point count, so 50 samples plus 20 fillers move the next
            // start to startTime + 560.
            ecgEndTime = ECG_TS * ecgPoints.size + startTimeLocal
        }

        // Each scalar reading is wrapped in a one-element list for the record setters.
        val ecgQRS = arrayListOf(miniMonitorReading.ecgQRS)
        val ecgST = arrayListOf(miniMonitorReading.ecgST)
        val ecgPVS = arrayListOf(miniMonitorReading.ecgPVS)
        val ecgR = arrayListOf(miniMonitorReading.ecgR)

        // The record spans from the first sample's timestamp to now.
        measureRecord.setFrom(startTimeLocal)
        measureRecord.setTo(now)
        measureRecord.setEcgs(ecgPoints)
        measureRecord.setPleth(plethPoints)
        startTime.set(ecgEndTime)

        measureRecord.setBloodOxygen(miniMonitorReading.spo2)
        measureRecord.setHeartRate(miniMonitorReading.ecgHR)
        // PI arrives in tenths, so 25 becomes 2.5.
        measureRecord.setPi(miniMonitorReading.spoPI.toFloat() / 10f)
        measureRecord.setEcgQRS(ecgQRS)
        measureRecord.setEcgST(ecgST)
        measureRecord.setEcgPVCs(ecgPVS)
        measureRecord.setEcgR(ecgR)
        measureRecord.setSpo2PR(miniMonitorReading.spoPR)
        measureRecord.setSpo2Pulse(miniMonitorReading.spoPulse)
        measureRecord.setBattery(miniMonitorReading.battery)

        return Result.response(measureRecord)
    }

    private fun printDebugLog(msg: String) {
        // DEBUG is a compile-time false, so these logs stay off.
        if (DEBUG) {
            Timber.i(msg)
        }
    }

    /**
     * Sets the shared address, then connects, runs ConnectDeviceMapper, enables notifications and
     * forwards every flattened chunk to the publisher that streamFile reads. The Completable is
     * only signalled through ConnectNotifyLogger and ConnectErrorHandler, which receive the
     * emitter.
     */
    override fun connect(deviceMac: String): Completable {
        Timber.i("connect: $deviceMac")
        macAddress = deviceMac
        return Completable.create { emitter ->
            val disconnect = this.bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(ConnectDeviceMapper(this))
                    .flatMap {
                        this.bleAdapter.setupNotification(macAddress, NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP)
                    }
                    .delay(1, TimeUnit.SECONDS)
                    .doOnNext(ConnectNotifyLogger(emitter))
                    .flatMap(ConnectBytesFlatten)
                    .doOnNext {
                        this.publisher.accept(it)
                    }
                    .subscribe(ConnectSuccess, ConnectErrorHandler(emitter))
            // Kept in the class composite, so stopMeasure() ends this connection's feed.
            disposable.add(disconnect)
        }
    }

    override fun disconnect() {
        this.bleAdapter.tryCancelDeviceConnection(this.macAddress)
    }

    companion object {
        private const val DAILY_CHECK_FILE = "dlc.dat"

        private const val DEBUG_TAG = "CheckMe"
        private const val DEBUG = false
        /**
         * Spacing between ECG and pleth samples in milliseconds.
         */
        private const val ECG_TS = 8L
        private const val ECG_FILE = "ecg.dat"
        private const val USER_FILE = "usr.dat"
        /**
         * Lag in milliseconds between the expected batch end and now beyond which a batch is
         * realigned or padded.
         */
        private const val ECG_MISSING_THRESHOLD = 280L
        private const val WRITE = "8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3"
        private const val NOTIFY = "0734594A-A8E7-4B1A-A6B1-CD5243059A57"
        private const val MY_ID = "00001101-0000-1000-8000-00805F9B34FB"

        val NOTIFY_UUID = UUID.fromString(NOTIFY)
        private val WRITE_UUID = UUID.fromString(WRITE)
        private val MY_UUID = UUID.fromString(MY_ID)


        /**
         * Two lowercase hex digits per byte, so [0x0A, 0xFF] gives "0aff".
         */
        fun arrToHexStr(b1: ByteArray): String {
            val sb = StringBuilder()
            for (b in b1) {
                val tempStr = java.lang.String.format("%02x", b.toInt() and 0xFF)
                sb.append(tempStr)
            }
            return sb.toString()
        }
    }
}
