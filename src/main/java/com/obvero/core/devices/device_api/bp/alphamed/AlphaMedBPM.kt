/*
 * Drives a blood pressure monitor over Bluetooth Low Energy through RxAndroidBle. One connection
 * chain runs a live measurement and another reads stored history. Both chains are built from
 * helper function objects, several of which take this instance and so can reach its internal
 * members. The companion object holds the command frames written to the cuff and the status frames
 * matched against what it sends back. Every multi-byte frame starts with two 0xFD bytes and ends
 * in CR LF.
 */
package com.obvero.core.devices.device_api.bp.alphamed

import android.content.Context

import com.obvero.core.devices.device_api.bp.AndesfitBPData
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.devices.device_api.bp.IAndesfitBP
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.bluetooth.IDLBluetoothHelper
import com.obvero.core.helper.rxjava.RetryWithDelay2
import com.jakewharton.rxrelay3.PublishRelay
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class AlphaMedBPM(var mContext: Context, var mMacAddress: String) : IAndesfitBP {

    /**
     * Created once per instance from the given context; both flows look up the device by
     * mMacAddress on this client.
     */
    var rxBleClient: RxBleClient = RxBleClient.create(mContext)
    internal var mConnection: RxBleConnection? = null
    /**
     * A PublishRelay replays nothing, so a subscriber sees only byte arrays pushed after it
     * subscribes.
     */
    internal val publishRelay = PublishRelay.create<ByteArray>()

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(
            DeviceMethod.BLOOD_PRESSURE_ADVANCED,
            DeviceMethod.BLOOD_PRESSURE_SYNC,
            DeviceMethod.MANUAL_INPUT,
        )

    override fun isConnectible(
        context: Context,
        hwid: String,
        deviceName: String
    ): Observable<Boolean> {
        // Any item from setupDevice is mapped to true, and a failure arrives as an error rather
        // than as false; the work runs on the IO scheduler and results are delivered on the main
        // thread.
        return IDLBluetoothHelper.setupDevice(context, hwid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).toObservable()
            .map { true }
    }

    // Time sync packet: year is sent as an offset from 2000, month is 1-based
    internal fun buildSyncTimeCommand(): ByteArray {
        // Calendar indices are YEAR (1), MONTH (2, zero-based, so January's 0 is sent as 1),
        // DAY_OF_MONTH (5), HOUR_OF_DAY (11), MINUTE (12) and SECOND (13), each packed into one
        // byte between the header and CR LF.
        val calendar = Calendar.getInstance()
        return byteArrayOf(
            0xFD.toByte(),
            0xFD.toByte(),
            0xFA.toByte(),
            0x09.toByte(),
            ((calendar[1]) - 2000).toByte(),
            (calendar[2] + 1).toByte(),
            calendar[5].toByte(),
            calendar[11].toByte(),
            calendar[12].toByte(),
            calendar[13].toByte(),
            0x0D,
            0x0A
        )
    }

    override fun setup(): Completable {
        // Completes at once without touching the device.
        return Completable.complete()
    }

    override fun measureBloodPressure(sessionStartTime: Long): Observable<AndesfitBPData> {
        // Captured when this method is called, not when the Observable is subscribed, and handed
        // to StartTimeMapper in the measurement branch.
        val atomicStartTime = AtomicLong(System.currentTimeMillis())
        val device: RxBleDevice = rxBleClient.getBleDevice(mMacAddress)
        val disposable = CompositeDisposable()
        // Starts true, and the same flag instance is passed to both ReadyMapper and
        // ReadyStateMapper.
        val ready = AtomicBoolean(true)

        return Observable.create { emitter ->

            val connectionObservable = device.establishConnection(true)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(ConnectionFlatSingle(this))
                .doOnNext(PacketConsumer(disposable, this))
                .map(ReadyMapper(disposable, ready))
                .flatMap(ReadyFlatMapper)
                .flatMap(ResultFlatMapper)
                .retryWhen(RetryWithDelay2(5, 2000))
                .publish()


            // throttleWithTimeout passes an item on only after 20 seconds with no newer item, so
            // this branch fires once the device has gone quiet.
            disposable.add(connectionObservable
                .subscribeOn(Schedulers.io())
                .throttleWithTimeout(20, TimeUnit.SECONDS)
                .subscribe(ThrottleConsumer(disposable, emitter), ThrottleErrorConsumer(emitter))
            )

            // timeout errors if 25 seconds pass without an item, including before the first one,
            // which is five seconds beyond the throttle window.
            disposable.add(connectionObservable
                .subscribeOn(Schedulers.io())
                .timeout(25, TimeUnit.SECONDS)
                .subscribe(TimeoutConsumer, TimeoutErrorConsumer(emitter))
            )

            // This is the only branch that turns frames into measurement results, using the shared
            // ready flag and the start time captured above.
            disposable.add(connectionObservable
                .filter(ReadyFilter)
                .map(ReadyStateMapper(ready))
                .map(StartTimeMapper(atomicStartTime))
                .subscribe(MeasureConsumer(emitter), MeasureErrorConsumer(emitter))
            )

            // Connected last, so all three subscribers are attached before the first frame can
            // arrive; the returned disposable joins the same composite so that clearing it also
            // drops the connection.
            disposable.add(connectionObservable.connect())

            // Disposing the returned Observable clears every subscription and the shared
            // connection.
            emitter.setCancellable { disposable.clear() }
        }
    }

    override fun syncHistoryBpm(): Single<List<BloodPressureRecord>> {
        val device = rxBleClient.getBleDevice(mMacAddress)
        // Created when this method is called, outside Single.create, and handed to
        // HistoryRecordConsumer.
        val recordList = ArrayList<BloodPressureRecord>()

        return Single.create { emitter ->
            val disposable = CompositeDisposable()

            // The stages run in the listed order on the computation scheduler.
            // HistoryCancelConsumer receives the composite and the emitter, and it sees each
            // packet before HistoryFilter does.
            val subscription = device.establishConnection(true)
                .subscribeOn(Schedulers.computation())
                .doOnNext(HistoryConnectionConsumer(this))
                .flatMap(HistoryFlatMapper)
                .doOnNext(HistoryPacketConsumer(this))
                .flatMap(HistoryPacketFlatMapper)
                .doOnNext(HistoryLogConsumer)
                .map(HistoryPacketMapper)
                .filter(HistoryPacketFilter)
                .doOnNext(HistoryCancelConsumer(disposable, this, emitter))
                .filter(HistoryFilter(this))
                .subscribe(
                    HistoryRecordConsumer(this, emitter, recordList),
                    HistoryErrorConsumer(emitter)
                )

            disposable.add(subscription)
            // Disposing the Single clears the connection subscription.
            emitter.setCancellable { disposable.clear() }
        }
    }

    internal fun isHistoryBlePackets(bytes: IntArray): Boolean {
        // Expects at least three elements holding unsigned values from 0 to 255; a signed byte
        // would read 0xFD as -3 and never match. A third value of 0xFE or 0xFF marks a history
        // packet.
        return bytes[0] == 0xFD && (bytes[2] == 0xFE || bytes[2] == 0xFF)
    }

    internal fun isLastBleHistoryPacket(bytes: IntArray): Boolean {
        // Checks only the third value, so call it after isHistoryBlePackets has matched the
        // packet.
        return bytes[2] == 0xFF
    }

    internal fun isNotEmptyPacket(bytes: IntArray): Boolean {
        // Needs at least five elements, and a fifth value of 0 counts as empty.
        return bytes[4] > 0x00
    }

    companion object {
        /**
         * This is the Bluetooth base UUID with a 16-bit short ID filled in; for example, FFF1
         * gives 0000FFF1-0000-1000-8000-00805F9B34FB.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805F9B34FB"
        val START_MEASURE_BYTES = byteArrayOf(
            0xFD.toByte(),
            0xFD.toByte(),
            0xFA.toByte(),
            0x05.toByte(),
            0x0D.toByte(),
            0x0A.toByte()
        )
        val SYNC_HISTORY_CMD = byteArrayOf(
            0xFD.toByte(),  // Header
            0xFD.toByte(),  // Header
            0xFA.toByte(),
            0x07.toByte(),
            0x0D.toByte(),  // CR
            0x0A.toByte()  // LF
        )
        internal val RX_UUID = UUID.fromString(String.format(BASE_UUID, "FFF1"))
        internal val TX_UUID = UUID.fromString(String.format(BASE_UUID, "FFF2"))
        /**
         * 2A19 is the standard Bluetooth Battery Level characteristic.
         */
        internal val BATTERY_UUID = UUID.fromString(String.format(BASE_UUID, "2A19"))
        /**
         * A single byte with no header and no CR LF, unlike the other frames.
         */
        val READY_COMMAND = byteArrayOf(0xA5.toByte())
        val CLEAR_HISTORY_CMD = byteArrayOf(
            0xFD.toByte(),  // Header
            0xFD.toByte(),  // Header
            0xFA.toByte(),
            0x60.toByte(),
            0x0D.toByte(),  // CR
            0x0A.toByte()  // LF
        )

        /**
         * Five bytes long, with no 0xFD in the third place, unlike the error frames below.
         */
        val MEASURE_STARTED = byteArrayOf(
            0xFD.toByte(),  // Header
            0xFD.toByte(),  // Header
            0x05.toByte(),
            0x0D.toByte(),  // CR
            0x0A.toByte()  // LF
        )
        /**
         * The error frames share one layout: FD FD FD, a code byte, then CR LF, and only the code
         * byte differs between them.
         */
        val EEPORM_ABNORMAL =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x0E.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte()  // LF
            )
        val HEART_BEAT_SMALL = byteArrayOf(
            0xFD.toByte(),  // Header
            0xFD.toByte(),  // Header
            0xFD.toByte(),
            0x01.toByte(),
            0x0D.toByte(),  // CR
            0x0A.toByte() // LF
        )
        val NOISE_INTERFERENCE =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x02.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte() // LF
            )
        val INFLATING_TIME_TOO_LONG =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x03.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte() // LF
            )
        val RESULT_ABNORMAL =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x04.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte()  // LF
            )
        val CORRECTION_ANOMALY =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x0C.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte() // LF
            )
        val POWER_LOW =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x0B.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte()  // LF
            )
        val ABNORMAL_BLOOD_PRESSURE =
            byteArrayOf(
                0xFD.toByte(),  // Header
                0xFD.toByte(),  // Header
                0xFD.toByte(),
                0x05.toByte(),
                0x0D.toByte(),  // CR
                0x0A.toByte()  // LF
            )
    }
}
