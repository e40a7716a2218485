/*
 * Drives a Bluetooth ECG recorder over one write characteristic and one notify characteristic,
 * either downloading stored files or streaming live waveform samples as MeasureRecord results.
 * connect enables notifications and pushes every raw packet into the publisher relay. streamFile,
 * getFileList and getRtWave listen to that relay, send a request and feed the bytes into a named
 * ReadFileTask in onGoingTasks. handleDataPool cuts complete, CRC-checked packets out of the
 * task's byte pool, and taskState advances the task's command state, sending follow-up requests
 * until the task is FINISHED. startMeasureEcg opens its own connection and notification stream
 * instead, polls for real-time data every second and turns each new record into timestamped
 * points.
 */
package com.obvero.core.devices.device_api.ecg

import android.content.Context
import android.content.res.Resources
import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.ecg.format.FileInfo
import com.obvero.core.devices.device_api.holter.vitom.CRCUtils
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.toResultSuccess
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.omh.schema.Point
import com.jakewharton.rxrelay3.PublishRelay
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * macAddress is replaced by each connect call and is then used by every later write, notification
 * and connection request.
 */
class VBeatECG(private val bleAdapter: BleAdapter, private var macAddress: String) :
    IVBeatEcg {
    /**
     * Holds the subscription made by connect. stopMeasureECG clears it, and a cleared container
     * can still accept a later connect.
     */
    var disposable = CompositeDisposable()

    // Create publish relay
    private val publisher = PublishRelay.create<ByteArray>()

    // Bluetooth characteristic uuids
    private val WRITE = "8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3"
    private val WRITE_UUID: UUID = WRITE.let(UUID::fromString)
    private val NOTIFY = "0734594a-a8e7-4b1a-a6b1-cd5243059a57"
    private val NOTIFY_UUID: UUID = NOTIFY.let(UUID::fromString)

    // task pool which contain all pending tasks, it's a map where key is the task name
    var onGoingTasks = HashMap<String, ReadFileTask>()

    /**
     * Setup performs only a clock sync, and syncTime opens its own connection rather than relying
     * on connect.
     */
    override fun setup(): Completable = syncTime()

    /**
     * Reads the bytes as an unsigned little-endian number: [0x10, 0x01] gives 0x10 + (0x01 shl 8)
     * = 272. For the two-byte packet length field the result stays within 0..65535.
     */
    private fun ByteArray.toUInt(): Int = this.foldIndexed(0) { index, acc, byte ->
        acc + ((byte.toInt() and 0xFF) shl (index * 8))
    }

    /**
     * Callers pass packets of at least eight bytes; an empty array would throw an index exception.
     */
    private fun ByteArray.last(): Byte {
        val sz = this.size
        return this[sz - 1]
    }

    /**
     * A private CompositeDisposable lets the connection be released as soon as the first write
     * answers or fails. The Completable finishes after that single write, and errors are dropped
     * once the subscriber has gone.
     */
    fun syncTime(): Completable {
        val d = CompositeDisposable()
        return Completable.create { emitter ->
            d.add(
                bleAdapter.connectToDevice(this.macAddress, ConnectionOptions(autoConnect = true))
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle { bleAdapter.writeCharacteristicForDevice(this.macAddress, WRITE_UUID, UniversalBleCmd.syncTime()) }
                    .subscribe(
                        {
                            Timber.d("Sync Time Result = ${StringHelper.arrToHexStr(it)}")
                            emitter.onComplete()
                            d.dispose()
                        }, {
                            Timber.e(it, "onSyncTimeError ${macAddress}")
                            if (!emitter.isDisposed) {
                                emitter.onError(it)
                            }
                            d.dispose()
                        }
                    )
            )
        }
    }

    /**
     * Writes the real-time request once per second. startMeasureEcg subscribes with an empty error
     * handler, so a failed write ends the polling without reaching its caller.
     */
    private fun pollRtWave(): Observable<ByteArray> = Observable.interval(1, TimeUnit.SECONDS)
        .flatMapSingle {
            bleAdapter.writeCharacteristicForDevice(macAddress, WRITE_UUID, Er1BleCmd.getRtRri())
        }

    /**
     * Fails with an exception when no task has this name, which errors the caller's stream; a null
     * bytes argument throws a NullPointerException. After the new bytes are appended, the pool is
     * replaced by whatever handleDataPool could not parse yet, so a packet split across
     * notifications is completed on a later call.
     */
    @Throws(Exception::class)
    fun handleTaskPool(taskName: String?, bytes: ByteArray?): ReadFileTask {
        val task = onGoingTasks[taskName] ?: run {
            Timber.e("task cannot be null: %s", taskName)
            throw Exception("null task")
        }
        // add recevied bytes to task pool
        task.addPool(bytes!!)
        task.pool = handleDataPool(task, task.pool)
        return task
    }

    companion object {
        /**
         * Gap in milliseconds. When the clock has moved more than this past the expected end of
         * the incoming samples, the timeline is re-anchored.
         */
        private const val ECG_MISSING_THRESHOLD = 160L
        /**
         * Milliseconds per sample, so a packet of n samples spans n * 8 ms.
         */
        private const val ECG_TS = 8L
    }

    /**
     * Keeps a continuous timeline across packets through the shared atomics. Each call stores the
     * timestamp one interval after its last point, and the next packet starts there unless it is
     * the first packet or a gap has opened. Example: a stored start of 10000, 125 samples
     * (duration 1000) and now = 11100 give a lag of 100. That causes no re-anchor and a delta of
     * 9, so points fall at 10000, 10009 … 11116 and the next start is 11125.
     */
    fun bytesToMeasureResult(
        vBeat: VisualBeatData,
        atomicStartTime: AtomicLong,
        lastRecordTime: AtomicInteger,
        firstPacket: AtomicBoolean,
    ): Result<MeasureRecord> {
        val waveData = vBeat.rtWave.wave_data
        var startTime = atomicStartTime.get()
        val now = System.currentTimeMillis()
        val size = waveData.size
        val duration = size * ECG_TS
        Timber.tag("Overlap").i("Record processed %d", vBeat.status.record_time)
        Timber.tag("Overlap").i("Record len %d", vBeat.rtWave.sampling_num)
        // Stored here so that startMeasureEcg's filter drops later packets carrying the same
        // record_time.
        lastRecordTime.set(vBeat.status.record_time)
        // re-anchor the timeline on the first packet or after a gap in the stream
        if (size > 0 && firstPacket.compareAndSet(true, false) || now - (startTime + duration) > ECG_MISSING_THRESHOLD) {
            startTime = now - duration
        }
        // stretch the sample interval when the stream lags behind
        val delta: Long = if (now - (duration + startTime) > 32L) 9L else ECG_TS

        val measure = MeasureRecord.buildFromHolterMeasure()

        val points = waveData.mapIndexed { index, sample ->
            val ecgValue = sample * 1800 * (1.0035) / 732119.04
            Point(
                (ecgValue * 100).toInt(),
                startTime + (index * delta)
            )
        }

        // coerceAtLeast keeps an empty packet at end = startTime instead of one delta earlier.
        val end = (size - 1).coerceAtLeast(0) * delta + startTime

        measure.to = end
        measure.from = startTime
        measure.ecgs = points
        atomicStartTime.set(end + delta)
        measure.heartRate = vBeat.status.hr
        measure.battery = vBeat.status.percent

        return measure.toResultSuccess()
    }

    /**
     * Get list of supported methods. The devices can supports multiple method
     */
    override fun supportedMethods() = listOf(
        DeviceMethod.VBEAT_ECG,
        DeviceMethod.SYNC_VBEAT
    )

    /**
     * deviceMac must be non-null and replaces macAddress for all later calls. The subscription
     * lives in the disposable field, so it outlives the returned Completable. Errors after
     * completion are only logged, because the emitter is already finished.
     */
    override fun connect(deviceMac: String?): Completable {
        Timber.i("connect: %s", deviceMac)
        macAddress = deviceMac!!
        return Completable.create { emitter ->
            /**
             * Connect to the device, set up notifications and forward every received packet
             * to the publisher. Completes once notifications are set up, fails on connection errors.
             */
            disposable.add(
                bleAdapter.connectToDevice(macAddress, ConnectionOptions(autoConnect = true))
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle {
                        bleAdapter.writeCharacteristicForDevice(
                            macAddress,
                            WRITE_UUID,
                            Er1BleCmd.getRtRri()
                        )
                    }
                    .flatMap {
                        bleAdapter.setupNotification(
                            macAddress,
                            NOTIFY_UUID,
                            NotificationSetupMode.QUICK_SETUP
                        )
                    }
                    .delay(1, TimeUnit.SECONDS)
                    .doOnNext {
                        // Completes the caller once the notification observable has arrived. The
                        // subscription continues, so packets keep flowing to publisher.
                        emitter.onComplete()
                    }
                    .flatMap { it }
                    .doOnNext(publisher)
                    .subscribe(
                        {
                        }, {
                            Timber.e(it, "onError connect %s", macAddress)
                            if (!emitter.isDisposed) {
                                emitter.onError(it)
                            }
                        }
                    )
            )
        }
    }

    /**
     * Encodes each character's code as hex, e.g. "AB" becomes "4142". streamFile appends "0000"
     * before converting back to bytes, which gives the name followed by two zero bytes. Null input
     * throws.
     */
    private fun asciiToHexString(ascii: String?): String {
        val hexString = StringBuilder()
        for (c in ascii!!.toCharArray()) {
            hexString.append(Integer.toHexString(c.toInt()))
        }
        return hexString.toString()
    }

    /**
     * Registers no task, so an entry named taskName must already exist in onGoingTasks; otherwise
     * the first packet makes handleTaskPool throw and the Single fails. The request is sent on
     * subscription, and the Single fails if no finished task arrives within 30 seconds.
     */
    fun getRtWave(taskName: String?): Single<ByteArray> {
        return publisher
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                sendGetRtWave()
            }
            .map {
                handleTaskPool(taskName, it)
            }
            .filter {
                it.status == ReadFileTask.Status.FINISHED
            }
            .timeout(30, TimeUnit.SECONDS)
            .map {
                it.status = ReadFileTask.Status.PROCESS
                return@map it.fileData
            }
            .firstOrError()
    }

    /**
     * Replaces any task stored under the same name with a fresh one; a null name throws. The
     * download ends only after the end command has been answered, and the Single then carries the
     * whole accumulated file.
     */
    override fun streamFile(name: String?): Single<ByteArray> {
        val fileName = StringHelper.hex2bytes(asciiToHexString(name) + "0000")
        Timber.i(
            "stream file filename=%s name=%s",
            StringHelper.arrToHexStr(fileName),
            name
        )
        onGoingTasks[name!!] = ReadFileTask(name)
        return publisher
            // sent once the relay is listening, so the answer is not missed
            .mergeWith(Completable.fromAction { sendReadFileCmd(fileName) })
            .subscribeOn(Schedulers.io())
            .map {
                handleTaskPool(name, it)
            }
            .filter {
                it.status == ReadFileTask.Status.FINISHED
            }
            .timeout(30, TimeUnit.SECONDS)
            .map {
                it.status = ReadFileTask.Status.PROCESS
                return@map it.fileData
            }
            .firstOrError()
    }

    /**
     * Parses the raw list bytes with Er1BleResponse and logs each entry's name, size and CRC.
     * Failures of getFileList, including its 30-second timeout, reach the caller unchanged.
     */
    override fun fetchFileList(): Single<FileInfo> {
        return getFileList("getFileList")
            .subscribeOn(Schedulers.io())
            .map {
                Er1BleResponse()
                    .getFileList(it)
                    .toFileInfo()
            }
            .doOnSuccess {
                it.files.forEach { finfo ->
                    Timber.d(
                        "File name %s size = %d file crc=%s",
                        finfo.fileName,
                        finfo.size,
                        StringHelper.arrToHexStr(finfo.fileCrc)
                    )
                }
            }
    }

    /**
     * Marking the task FILE_LIST makes taskState complete it with the first valid packet's content
     * instead of running the download sequence.
     */
    private fun getFileList(taskName: String?): Single<ByteArray> {
        Timber.i("stream file task name %s", taskName)
        onGoingTasks[taskName!!] = ReadFileTask(taskName)
        val task = onGoingTasks[taskName]!!
        task.cmdState = ReadFileTask.CmdState.FILE_LIST
        return publisher
            // sent once the relay is listening, so the answer is not missed
            .mergeWith(Completable.fromAction { sendReadFileList() })
            .subscribeOn(Schedulers.io())
            .map {
                handleTaskPool(taskName, it)
            }
            .filter {
                it.status == ReadFileTask.Status.FINISHED
            }
            .timeout(30, TimeUnit.SECONDS)
            .map {
                it.status = ReadFileTask.Status.PROCESS
                return@map it.fileData
            }
            .firstOrError()
    }

    /**
     * Writes without waiting, retried through RetryWithDelay(3, 1000). The final result and error
     * are discarded, and the subscription is not stored in disposable, so stopMeasureECG does not
     * cancel it.
     */
    private fun sendBleCmd(cmd: ByteArray) {
        this.bleAdapter.writeCharacteristicForDevice(
            macAddress,
            WRITE_UUID,
            cmd
        )
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribe({}, {})
    }

    private fun sendGetRtWave() {
        sendBleCmd(Er1BleCmd.getRtRri())
    }

    private fun sendReadFileList() {
        sendBleCmd(UniversalBleCmd.getFileList())
    }

    /**
     * Requests the file from offset 0. Later chunks are requested by sendRequestForPkg with the
     * number of bytes already received.
     */
    private fun sendReadFileCmd(name: ByteArray) {
        sendBleCmd(Er1BleCmd.readFileStart(name, 0))
    }

    private fun sendRequestForPkg(offset: Int) {
        sendBleCmd(Er1BleCmd.readFileData(offset))
    }

    private fun sendFinishCmd() {
        sendBleCmd(Er1BleCmd.readFileEnd())
    }

    /**
     * Handles one parsed packet for a task. In INITIAL state the content's little-endian value
     * goes to configReadFileTask. A pkgType of 1 requests offset 0; any other value sends the end
     * command at once. Each ON_GOING chunk is appended, and the next request asks for the offset
     * equal to the bytes held so far, e.g. 512. Once fileData reaches totalFileSize the end
     * command is sent, and the answer to it marks the task FINISHED. FILE_LIST and REAL_TIME tasks
     * finish with their first packet.
     */
    @Throws(Resources.NotFoundException::class)
    private fun taskState(task: ReadFileTask, response: Er1BleResponse.Er1Response) {
        if (task.cmdState == ReadFileTask.CmdState.INITIAL) {
            task.configReadFileTask(response, response.content.toUInt())
            if (response.pkgType != 1) {
                Timber.i("Pkg Type %d", response.pkgType)
                task.setResult(1)
                task.cmdState = ReadFileTask.CmdState.FINISH
                sendFinishCmd()
                return
            } else {
                sendRequestForPkg(0)
                task.cmdState = ReadFileTask.CmdState.ON_GOING
            }
        } else if (task.cmdState == ReadFileTask.CmdState.ON_GOING) {
            if (response.content.isNotEmpty()) {
                task.addFileData(response.content)
            }
            // The >= comparison lets a final chunk that overshoots still end the download. A
            // download with no data skips setResult(0) and later fails in the FINISH branch.
            if (task.fileData.size >= task.totalFileSize) {
                if (task.fileData.isNotEmpty()) {
                    task.setResult(0)
                }
                sendFinishCmd()
                task.cmdState = ReadFileTask.CmdState.FINISH
            } else {
                sendRequestForPkg(task.fileData.size)
            }
        } else if (task.cmdState == ReadFileTask.CmdState.FINISH) {
            //check if array is empty
            if (task.isFileDataEmpty()) {
                // The exception propagates through handleTaskPool and fails the whole stream that
                // fed this packet.
                throw Resources.NotFoundException(
                    "Can not sync with device. Please restart the Visual Beats"
                )
            }
            task.status = ReadFileTask.Status.FINISHED
        } else if (task.cmdState == ReadFileTask.CmdState.FILE_LIST) {
            Er1BleResponse().getFileList(response.content).fileList.forEach {
                Timber.i("File time %s %d", StringHelper.arrToHexStr(it), it.size)
            }
            task.fileData =
                response.content //set the content from the notifications as file data for file list
            task.status = ReadFileTask.Status.FINISHED
        } else if (task.cmdState == ReadFileTask.CmdState.REAL_TIME) {
            task.fileData = response.content
            task.status = ReadFileTask.Status.FINISHED
        }
    }
    // handle data package received from device and return remain byte array
    // which is not yet proceeded
    @Throws(Resources.NotFoundException::class)
    private fun handleDataPool(task: ReadFileTask, bytes: ByteArray): ByteArray {
        // Eight bytes is the smallest packet: the length field sits at offsets 5 and 6 and the CRC
        // is in the last byte, so a packet with resLen content bytes is 8 + resLen long.
        val pkgLen = 8
        if (bytes.size < pkgLen) return bytes

        (0 until bytes.size - pkgLen + 1).forEach { index ->
            // packet header 0xA5 followed by a command byte and its inverse
            if (
                bytes[index] == 0xA5.toByte() &&
                bytes[index + 1] == bytes[index + 2].inv()
            ) {
                // Example: length bytes 0x10 0x00 give 16, so the packet spans index to index +
                // 24.
                val resLen = bytes.copyOfRange(index + 5, index + 7).toUInt()
                val resEndIdx = index.plus(8).plus(resLen)
                // An incomplete packet is not consumed. The scan moves on, and if nothing
                // completes, the whole buffer is returned to wait for more bytes.
                if (resEndIdx <= bytes.size) {
                    val resByteArr = bytes.copyOfRange(index, resEndIdx)
                    // A packet failing the CRC check is still removed below, together with any
                    // bytes before its header.
                    if (resByteArr.last() == CRCUtils.calCRC8(resByteArr)) {
                        val response = Er1BleResponse().getEr1Response(resByteArr)
                        taskState(task, response)
                    }

                    // remove received part from index to another processing
                    var value = ByteArray(0)
                    val remainSize = bytes.size - resEndIdx
                    if (resEndIdx != bytes.size) {
                        value = ByteArray(remainSize)
                        System.arraycopy(bytes, resEndIdx, value, 0, remainSize)
                    }
                    // The recursion handles several packets arriving in one notification,
                    // restarting the scan on the leftover bytes each time.
                    return handleDataPool(task, value)
                }
            }
        }

        return bytes
    }

    // scan for the device by name, false when it is not found in time
    override fun isConnectible(
        context: Context,
        hwid: String,
        deviceName: String
    ): Observable<Boolean> {
        // Each scan result maps to true. A 15-second stretch without results, or a scan error,
        // becomes a single false and ends the stream.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
            .build()

        val scanFilter = ScanFilter.Builder()
            .setDeviceName(deviceName)
            .build()

        val rxBleClient = RxBleClient.create(context)

        return rxBleClient.scanBleDevices(
            scanSettings,
            scanFilter
        )
            .subscribeOn(Schedulers.io())
            .timeout(15, TimeUnit.SECONDS)
            .map {
                true
            }
            .onErrorReturnItem(false)
    }

    /**
     * Uses its own connection and notification subscription rather than the publisher relay, and
     * keeps them in a local CompositeDisposable that only the emitter's cancellation clears. The
     * REAL_TIME "realtime" task turns every valid packet into one finished result, and 30 seconds
     * without one errors the stream.
     */
    override fun startMeasureEcg(): Observable<Result<MeasureRecord>> {
        val taskName = "realtime"
        onGoingTasks[taskName] = ReadFileTask(taskName)
        val task = onGoingTasks[taskName]!!
        task.cmdState = ReadFileTask.CmdState.REAL_TIME
        val disposable = CompositeDisposable()

        val startTime = AtomicLong(System.currentTimeMillis())
        val lastRecordTime = AtomicInteger(0)
        val firstPacket = AtomicBoolean(true)

        return Observable.create<Result<MeasureRecord>> { emitter ->
            val d = bleAdapter.connectToDevice(macAddress, ConnectionOptions(autoConnect = true))
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // keep requesting real-time data while connected
                    disposable.add(pollRtWave().subscribe({}, {}))
                }
                .flatMap {
                    bleAdapter.setupNotification(
                        macAddress,
                        NOTIFY_UUID
                    )
                }
                .flatMap { it }
                .map { handleTaskPool(taskName, it) }
                .filter { it.status == ReadFileTask.Status.FINISHED }
                .timeout(30, TimeUnit.SECONDS)
                .map {
                    // Resetting to PROCESS means the next REAL_TIME packet must set FINISHED
                    // again, so each packet passes the filter once.
                    it.status = ReadFileTask.Status.PROCESS
                    it.fileData
                }
                .map { VisualBeatData(it) }
                // skip packets of a record that was already processed
                .filter { it.status.record_time != lastRecordTime.get() }
                .map {
                    // The atomics above belong to this call of startMeasureEcg, so every new
                    // measurement starts with firstPacket true and re-anchors on its first
                    // non-empty packet.
                    bytesToMeasureResult(it, startTime, lastRecordTime, firstPacket)
                }
                .subscribe ({ value ->
                        emitter.onNext(value)
                }, {
                    if (!emitter.isDisposed) {
                        emitter.onError(it)
                    }
                })
            disposable.add(d)
            // Cancelling clears the local container, which stops the connection stream and every
            // poll added for each connection emission.
            emitter.setCancellable {
                disposable.clear()
            }
        }
    }


    /**
     * Clears only the subscriptions held by the disposable field, which here is the one made by
     * connect.
     */
    override fun stopMeasureECG(): Completable {
        disposable.clear()
        return Completable.complete()
    }

    /**
     * Bitwise complement of the byte, e.g. 0x01 becomes 0xFE, as used by the packet header check.
     */
    private fun Byte.inv(): Byte = this.toInt().inv().toByte()
}
