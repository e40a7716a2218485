/*
 * Drives a band over BLE through BleAdapter: each operation connects to hwid, writes byte commands
 * to the RX characteristic and, for measurements, reads notifications from the TX characteristic.
 * Every command built here starts with 0xAB, and replies are kept only if they start with 0xAB and
 * carry the expected command byte at index 4. measure() and the realtime heart rate, blood
 * pressure and SpO2 streams first run sendStopAll so no earlier measurement keeps going, then send
 * a start command and map reply bytes to records or Result values. Measurements end through the
 * matching stop call, or through stopMeasure dropping the connection.
 */
package com.obvero.core.devices.device_api.band.t1

import android.content.Context
import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.core.helper.MessageHelper
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.OxygenSaturation
import com.polidea.rxandroidble3.NotificationSetupMode
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.experimental.and
import timber.log.Timber

class T01Band(internal val bleAdapter: BleAdapter, internal val hwid: String) : IBandDevice {
    companion object {
        /**
         * Fills the %s of BASE_UUID with a four-digit segment; BASE_UUID is a const val, so it is
         * inlined and usable here although it is declared further down.
         */
        internal val RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0002"))
        private val TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0003"))

        protected val BODY_THERMAL_START_CMD =
            byteArrayOf(0xAB.toByte(), 0x00, 0x04, 0xFF.toByte(), 0x86.toByte(), 0x80.toByte(), 0x01)
        protected val BODY_THERMAL_STOP_CMD =
            byteArrayOf(0xAB.toByte(), 0x00, 0x04, 0xFF.toByte(), 0x86.toByte(), 0x80.toByte(), 0x00)
        protected val CMD_VIBRATE =
            byteArrayOf(0xAB.toByte(), 0x00, 0x03, 0xFF.toByte(), 0x71.toByte(), 0x80.toByte())

        protected val SYNC_BATTERY =
            byteArrayOf(0xAB.toByte(), 0x00, 0x03, 0xFF.toByte(), 0x91.toByte(), 0x80.toByte())

        /**
         * Returns null unless byte 0 is 0xAB and byte 4 is 0x32; it reads up to index 12, so the
         * array needs at least 13 bytes or an index exception is thrown.
         */
        fun buildFromOneKeyMeasure(datas: ByteArray): MeasureRecord? {
            if ((datas[0].toInt() and 0xff) != 0xab || datas[4] != 0x32.toByte())
                return null
            MessageHelper.logCommand(datas, "T1SBand")
            val bloodOxygen = datas[7].toInt() and 0xff
            val heartRate = datas[6].toInt() and 0xff
            // Integer part from byte 11, tenths from byte 12: bytes 36 and 5 give 36 + 5 / 10 =
            // 36.5.
            val bodyThermal = (datas[11].toInt() and 0xff) + (datas[12].toInt() and 0xff) / 10.0f
            val bloodPressureSystolic = datas[8].toInt() and 0xff
            val bloodPressureDiastolic = datas[9].toInt() and 0xff
            // A heart rate of 0 yields null, which measure() turns into an empty stream, so it
            // keeps waiting for the next reply.
            return if (heartRate > 0)
                MeasureRecord.init()
                    .bloodOxygen(bloodOxygen)
                    .heartRate(heartRate)
                    .bodyThermal(bodyThermal)
                    .systolic(bloodPressureSystolic)
                    .diastolic(bloodPressureDiastolic)
            else null
        }

        /**
         * 构建实时测量命令: AB 00 04 FF 31 cmd ctlCode
         *
         * @param cmd     测量类型 (HEART_RATE_REALTIME / SPO2_REALTIME / BP_REALTIME)
         * @param ctlCode 0x01 (开始 0x01，结束 0x00)
         */
        private fun buildMeasureCommand(cmd: Byte, ctlCode: Byte): ByteArray {
            // Byte 4 is COMMAND_31 for every measurement type, but startRealtimeMeasure matches
            // replies whose byte 4 equals the measurement type byte instead.
            return byteArrayOf(
                0xAB.toByte(), 0x00, 0x04, 0xFF.toByte(), COMMAND_31, cmd, ctlCode
            )
        }


        fun oneKeyMeasure(cmd: Byte): ByteArray {
            // Any byte other than START_MEASURE is logged as STOP; the byte itself goes into index
            // 6 unchanged.
            Timber.i("T1SBand send_one_key_cmd_measure cmd=%s", if (cmd == START_MEASURE) "START" else "STOP")
            return byteArrayOf(0xAB.toByte(), 0x00, 0x04, 0xFF.toByte(), 0x32, 0x80.toByte(), cmd)
        }

        fun syncTime(): ByteArray {
            // Local time in the device's default time zone.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, hence the +1.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val second = calendar.get(Calendar.SECOND)

            val data = ByteArray(14)
            data[0] = 0xAB.toByte()
            data[1] = 0x00
            data[2] = 0x0B
            data[3] = 0xFF.toByte()
            data[4] = 0x93.toByte()
            data[5] = 0x80.toByte()
            data[6] = 0x00
            // The year is split high byte first into index 7 and low byte into index 8; the other
            // fields fit in one byte each.
            data[7] = ((year and 0xFF00) shr 8).toByte()
            data[8] = (year and 0xFF).toByte()
            data[9] = (month and 0xFF).toByte()
            data[10] = (day and 0xFF).toByte()
            data[11] = (hour and 0xFF).toByte()
            data[12] = (minute and 0xFF).toByte()
            data[13] = (second and 0xFF).toByte()
            return data
        }

        private const val BASE_UUID = "6e40%s-b5a3-f393-e0a9-e50e24dcca9e"
        const val START_MEASURE = 0x01.toByte()
        const val STOP_MEASURE = 0x00.toByte()

        const val COMMAND_31 = 0x31.toByte()
        const val HEART_RATE_REALTIME = 0x0A.toByte()

        const val SPO2_REALTIME = 0x12.toByte()

        const val BP_REALTIME = 0x22.toByte()

        /**
         * @param temperature float in format: $xx.$x
         */
        fun isValidThermal(temperature: Float): Boolean {
            // Closed range: 35.0 and 41.0 both pass, 34.9 and 41.1 fail.
            return temperature in 35.0f..41.0f
        }
    }

    override fun measure(): Observable<MeasureRecord> {
        // Holds the delayed stop write; doOnDispose clears it, which happens when the subscriber
        // disposes and when take(1) disposes upstream after the first record, so the stop only
        // goes out if neither happens within two minutes of the start write.
        val compositeDisposable = CompositeDisposable()
        // Order: connect, stop everything, start the one-key measurement, schedule the stop,
        // subscribe to TX notifications, keep 0xAB/0x32 frames that parse into a record and
        // complete after the first; with no item for two minutes, timeout ends the stream with an
        // error.
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .flatMapSingle { sendStopAll().toSingleDefault(1) }
            .flatMapSingle {
                // Two retries allow up to three write attempts before the error reaches the
                // subscriber.
                bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, oneKeyMeasure(START_MEASURE))
                    .retry(2)
            }
            .doOnNext {
                // 超时后发送停止测量命令
                compositeDisposable.add(
                    Single.just(1)
                        .delay(2, TimeUnit.MINUTES)
                        .flatMap(MeasureStopFunction(this))
                        .subscribe({}, { Timber.e(it) })
                )
            }
            .flatMap { bleAdapter.setupNotification(hwid, TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .timeout(2, TimeUnit.MINUTES) // 2 分钟超时
            .filter { it[0] and 0xff.toByte() == 0xab.toByte() && it[4] == 0x32.toByte() } // 过滤无效的数据
            .doOnDispose { compositeDisposable.clear() }
            .flatMap { T01Band.buildFromOneKeyMeasure(it)?.let { record -> Observable.just(record) } ?: Observable.empty() }
            .take(1)
    }

    /**
     * 连接测试
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        // hwid here is the parameter, which shadows the property, so the test connects to the
        // address passed in; a failed connection or vibrate write arrives as an error rather than
        // false.
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, CMD_VIBRATE) }
            .map { true }
    }

    override fun setup(): Completable {
        // firstOrError ends the stream after the first successful time write, and ignoreElement
        // keeps only completion or error.
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, syncTime()) }
            .firstOrError()
            .ignoreElement()
    }

    /**
     * Each flatMapSingle waits for the previous write to emit, so the five stop writes go out in
     * order: heart rate, blood pressure, SpO2, body temperature, one-key. Completes once the last
     * succeeds; a failed write fails the Completable and the rest are not sent.
     */
    fun sendStopAll(): Completable {
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, buildMeasureCommand(HEART_RATE_REALTIME, STOP_MEASURE)) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, buildMeasureCommand(BP_REALTIME, STOP_MEASURE)) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, buildMeasureCommand(SPO2_REALTIME, STOP_MEASURE)) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, BODY_THERMAL_STOP_CMD) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, oneKeyMeasure(STOP_MEASURE)) }
            .firstOrError()
            .ignoreElement()
    }

    override fun stopMeasure() {
        // Ends any measurement by dropping the connection instead of sending a stop command.
        bleAdapter.tryCancelDeviceConnection(hwid)
    }

    private fun startRealtimeMeasure(command: Byte): Observable<Result<ByteArray>> {
        // Flips to false on the first reply whose byte 6 is non-zero and never back; after that, a
        // reply with byte 6 zero becomes NotWearingDeviceException. Example: byte 6 values 0, 72,
        // 0 give response, response, error.
        val wearing = AtomicBoolean(true)
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .flatMapSingle { sendStopAll().toSingleDefault(1) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, buildMeasureCommand(command, START_MEASURE)) }
            .flatMap { bleAdapter.setupNotification(hwid, TX_CHAR_UUID) }
            .flatMap { it }
            .filter { it[0] and 0xFF.toByte() == 0xAB.toByte() && it[4] == command }
            .map {
                MessageHelper.logCommand(it)
                return@map if (it[6] == 0.toByte()) {
                    if (wearing.get()) {
                        Result.response(it)
                    } else {
                        Result.error(NotWearingDeviceException())
                    }
                } else {
                    wearing.set(false)
                    Result.response(it)
                }
            }
    }

    /**
     * 停止测量
     * @param command 参考命令
     */
    private fun stopRealtimeMeasure(command: Byte): Completable {
        // Bridges the write Single into a Completable: the first write result completes it, an
        // error goes through tryOnError, and disposing the Completable disposes the write. Unlike
        // sendStopAll, it calls no connectToDevice and stops only the given type.
        return Completable.create {
            val disposable = bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, buildMeasureCommand(command, STOP_MEASURE))
                .subscribeOn(Schedulers.io())
                .subscribe({ _ -> it.onComplete() }, { e -> it.tryOnError(e) })
            it.setCancellable { disposable.dispose() }
        }
    }

    override fun startMeasureHeartRate(): Observable<Result<HeartRate>> {
        // Set when this method is called, not on subscribe; each record spans from the previous
        // reply (or that call) to now, e.g. replies at t+1 s and t+3 s give [t, t+1 s] and [t+1 s,
        // t+3 s].
        val lastTimestampRef = AtomicReference(System.currentTimeMillis())
        return startRealtimeMeasure(HEART_RATE_REALTIME)
            .map {
                // Errors, including NotWearingDeviceException from startRealtimeMeasure, pass
                // through unchanged.
                if (it.isError || it.response() == null) {
                    Result.error(it.error())
                } else {
                    val timestamp = System.currentTimeMillis()
                    // Read unsigned, so 0xB4 gives 180 rather than -76.
                    val heartRate = it.response()!![6].toInt() and 0xFF
                    val result = RecordBuilder.createHeartRate(heartRate, lastTimestampRef.get(), timestamp)
                    lastTimestampRef.set(timestamp)
                    Result.response(result)
                }
            }
    }

    override fun stopMeasureHeartRate(): Completable {
        return stopRealtimeMeasure(HEART_RATE_REALTIME)
    }

    override fun startMeasureBloodPressure(): Observable<Result<BloodPressure>> {
        return startRealtimeMeasure(BP_REALTIME)
            .map {
                if (it.isError || it.response() == null) {
                    Result.error(it.error())
                } else {
                    val response = it.response()!!
                    // Systolic from byte 6, diastolic from byte 7, both unsigned.
                    val systolic = response[6].toInt() and 0xFF
                    val diastolic = response[7].toInt() and 0xFF
                    val result = RecordBuilder.createBloodPressure(systolic, diastolic, System.currentTimeMillis())
                    Result.response(result)
                }
            }
    }

    override fun stopMeasureBloodPressure(): Completable {
        return stopRealtimeMeasure(BP_REALTIME)
    }

    override fun startMeasureBodyTemperature(): Observable<Result<BodyTemperature>> {
        // Until the first reply whose byte 6 is not 0xFF, 0xFF replies become
        // NotWearingDeviceException; after it, the second filter drops 0xFF replies instead.
        val maybeWearing = AtomicBoolean(true)
        // No sendStopAll here: only the temperature start command, then 0xAB frames with byte 4
        // equal to 0x87.
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, BODY_THERMAL_START_CMD) }
            .flatMap { bleAdapter.setupNotification(hwid, TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .filter { it[0] and 0xFF.toByte() == 0xAB.toByte() && it[4] == 0x87.toByte() }
            .filter { maybeWearing.get() || it[6] != 0xFF.toByte() }
            .map {
                MessageHelper.logCommand(it)
                if (it[6] != 0xFF.toByte()) {
                    maybeWearing.set(false)
                    val temperatureInt = it[6].toInt() and 0xFF
                    val temperatureDeci = it[7].toInt() and 0xFF
                    // Bytes 36 and 8 give 36.8, which passes isValidThermal and becomes a record;
                    // bytes 42 and 0 give 42.0, which becomes NotWearingDeviceException.
                    val temperature = temperatureInt + temperatureDeci / 10.0f
                    if (isValidThermal(temperature)) {
                        val result = RecordBuilder.createBodyTemperature(temperature, System.currentTimeMillis())
                        Result.response(result)
                    } else {
                        Result.error(NotWearingDeviceException())
                    }
                } else {
                    Result.error(NotWearingDeviceException())
                }
            }
    }

    override fun stopMeasureBodyTemperature(): Completable {
        // Same bridge as stopRealtimeMeasure, but writes the body temperature stop command.
        return Completable.create {
            val disposable = bleAdapter.writeCharacteristicForDevice(hwid, RX_CHAR_UUID, BODY_THERMAL_STOP_CMD)
                .subscribeOn(Schedulers.io())
                .subscribe({ _ -> it.onComplete() }, { e -> it.tryOnError(e) })
            it.setCancellable { disposable.dispose() }
        }
    }

    override fun startMeasureBloodOxygen(): Observable<Result<OxygenSaturation>> {
        return startRealtimeMeasure(SPO2_REALTIME)
            .map {
                if (it.isError || it.response() == null) {
                    Result.error(it.error())
                } else {
                    val response = it.response()!!
                    // Saturation from byte 6, read unsigned.
                    val oxygen = response[6].toInt() and 0xFF
                    val result = RecordBuilder.createSPO2(oxygen, System.currentTimeMillis())
                    Result.response(result)
                }
            }
    }

    override fun stopMeasureBloodOxygen(): Completable {
        return stopRealtimeMeasure(SPO2_REALTIME)
    }

    override fun supportedMethods(): List<DeviceMethod> {
        // Both the plain and the REALTIME variant for heart rate, oxygen saturation, blood
        // pressure and body temperature.
        return listOf(
            DeviceMethod.HEART_RATE,
            DeviceMethod.HEART_RATE_REALTIME,
            DeviceMethod.OXY_SATURATION,
            DeviceMethod.OXY_SATURATION_REALTIME,
            DeviceMethod.BLOOD_PRESSURE,
            DeviceMethod.BLOOD_PRESSURE_REALTIME,
            DeviceMethod.BODY_TEMPERATURE,
            DeviceMethod.BODY_TEMPERATURE_REALTIME
        )
    }
}
