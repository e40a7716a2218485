/*
 * Streams live pulse-oximeter readings from a BLE device. It connects, subscribes to one
 * notification characteristic and decodes each packet into SensorData. Waveform packets only fill
 * a byte buffer. Each data packet turns its readings and the buffered waveform into an
 * OxygenRecord, whose pleth points are spread evenly over the time since the previous data packet.
 * Timeouts and disconnections are first reported as a not-wearing result and then resubscribe the
 * whole chain, which reconnects; other errors end the stream.
 */
package com.obvero.core.devices.device_api.spo2

import android.content.Context

import com.annimon.stream.Stream
import com.obvero.core.ble.BleModule
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.ble.TransactionGen
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.core.exceptions.TimeOutException
import com.obvero.core.exceptions.ble.BleError
import com.obvero.core.exceptions.ble.BleErrorCode
import com.obvero.core.helper.bluetooth.IDLBluetoothHelper
import com.obvero.omh.schema.Point
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class AndesfitSPO2B06(
    private val bleModule: BleModule,
    var mMacAddress: String
) : ISPO2Device {

    // Retries the measurement after a timeout or a disconnection, other errors are passed on
    private val handleRetryStrategy = Function<Observable<Throwable>, ObservableSource<*>> { f ->
        f.flatMap { error ->
            if (error is TimeOutException || error is TimeoutException || (error is BleError && error.errorCode == BleErrorCode.DeviceDisconnected))
                // Emitting a value makes retryWhen resubscribe from connectToDevice onward, so a
                // new connection and a new notification setup follow; returning an error ends the
                // stream instead.
                Observable.just<Any>(true)
            else
                Observable.error<Any>(error)
        }
    }

    // A timeout or a disconnection is reported as "not wearing the device" before the error itself
    private val handleExceptions = Function<Throwable, ObservableSource<out Result<OxygenRecord>>> { e ->
        if (e is TimeOutException || e is TimeoutException || (e is BleError && e.errorCode == BleErrorCode.DeviceDisconnected)) {
            // mergeDelayError delivers the NotWearingDeviceException result before the original
            // error, which then reaches handleRetryStrategy and triggers the retry.
            Observable.mergeDelayError(
                Observable.just(Result.error<OxygenRecord>(NotWearingDeviceException())),
                Observable.error<Result<OxygenRecord>>(e)
            )
        } else {
            Observable.error<Result<OxygenRecord>>(e)
        }
    }

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(
            DeviceMethod.OXY_SATURATION_ADVANCED,
            DeviceMethod.MANUAL_INPUT
        )
    }

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        // Each item from setupDevice, run on the io scheduler, becomes true; failures pass through
        // as errors.
        return IDLBluetoothHelper.setupDevice(context,hwid)
            .subscribeOn(Schedulers.io())
            .toObservable()
            .map{return@map true}
    }

    override fun remove(): Completable {
        return super.remove()
    }

    override fun setup(): Completable {
        // There is nothing to prepare, so this completes at once.
        return Completable.complete()
    }

    override fun syncHistoryData(): Single<List<*>> {
        return super.syncHistoryData()
    }

    override fun measureOxySaturation(): Observable<Result<OxygenRecord>> {
        // These three are created once per call, outside the chain, so they keep their values
        // across retries.
        val lastPacketTime = AtomicLong(System.currentTimeMillis())
        val isFirstFrame = AtomicBoolean(true)
        var tempPleths = ArrayList<Byte>()

        return bleModule.connectToDevice(mMacAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .flatMap { device -> bleModule.setupNotification(mMacAddress, CHARACTERISTIC_UUID, TransactionGen.generate(mMacAddress), NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .map { SensorData(it) }
            .doOnNext { tempPleths.addAll(it.rawPleths) }
            .filter{it.isDataFrame()}
            .timeout(Observable.empty<Any>().delay(60, TimeUnit.SECONDS)) { Observable.empty<Any>().delay(60, TimeUnit.SECONDS) }
            .map {sensor_data ->
                val to = System.currentTimeMillis()
                // An unusable frame drops the buffered waveform and restarts the time window, so
                // the next record covers only the time after this frame.
                if(sensor_data.isNotUsable()) {
                    tempPleths.clear()
                    lastPacketTime.set(to)
                    return@map Result.error<OxygenRecord>(OxygenRecord(),NotWearingDeviceException())
                }
                // Waveform bytes gathered since the previous data frame are timed between
                // lastPacketTime and now, and the buffer is cleared inside.
                val pleths = parseFromTempPleths(tempPleths, isFirstFrame,lastPacketTime.get(), to)
                return@map Result.response(
                    OxygenRecord(
                        oxy = sensor_data.oxy,
                        heartRate = sensor_data.heartRate,
                        pi = sensor_data.pi,
                        pleths = pleths,
                        from = lastPacketTime.get(),
                        to = to
                    )
                ).also {
                    lastPacketTime.set(to)
                }
            }
            .onErrorResumeNext(handleExceptions).retryWhen(handleRetryStrategy)
    }

    internal fun parseFromTempPleths(tempPleths: MutableList<Byte>, isFirstFrame: AtomicBoolean, from: Long, to: Long): List<Point> {
        val pleths = ArrayList<Point>()
        // No points are returned when the buffer is empty, nor on the first call that finds bytes
        // in it, which is the call that clears isFirstFrame; the buffer is cleared in every case.
        if(tempPleths.isNotEmpty() && !isFirstFrame.getAndSet(false)){
            pleths.addAll(separatePleths(tempPleths, from, to))
        }

        tempPleths.clear()
        return pleths
    }

    private fun separatePleths(plethsRaw: List<Byte>, from: Long, to: Long): List<Point> {
        var mut_from = from;
        // Integer division spaces the points evenly: from 1000, to 1100 and 4 bytes give a step of
        // 25 and the times 1000, 1025, 1050 and 1075. Callers never pass an empty list, which
        // would divide by zero.
        val diff_between_points = (to - mut_from)/plethsRaw.size
        return plethsRaw.map {
            val point = Point(it.toInt() and 0xff, mut_from)
            mut_from += diff_between_points
            return@map point
        }
    }

    enum class FrameType {DATA, DIAGRAM}
    class SensorData(bytes: ByteArray): OxygenRecord(){
        companion object{
            const val DATA_T = 0x81.toByte()
            const val DIAGRAM_T = 0x80.toByte()
            const val NULL_DIAGRAM_VAL = 0x7F.toByte()
            const val INVALID_VALUE = -1
            const val INVALID_DOUBLE = -1.0
        }
        var rawPleths = mutableListOf<Byte>()
        var rawData = bytes.copyOf()
        var frameType: FrameType?
        init {
            // An empty array throws here, and a data frame needs at least four bytes. Any first
            // byte other than DATA_T is handled as a waveform frame.
            when (bytes[0]) {
                DATA_T -> {
                    this.frameType = FrameType.DATA
                    // The value 255 marks a missing heart rate and oxygen above 100 is invalid. Pi
                    // is stored in tenths, so byte 57 gives 5.7, while 0 or anything above 200 is
                    // invalid.
                    this.heartRate = if(unSign(bytes[1]) == 255)
                        INVALID_VALUE
                    else
                        unSign(bytes[1])
                    this.oxy = if(unSign(bytes[2]) > 100)
                        INVALID_VALUE
                    else
                        unSign(bytes[2])
                    this.pi = if(unSign(bytes[3]) == 0 || unSign(bytes[3]) > 200)
                        INVALID_DOUBLE
                    else
                        unSign(bytes[3]) / 10.0
                }else -> {
                    this.frameType = FrameType.DIAGRAM
                    // Stream.range excludes its end, so bytes 1 to size-2 are kept. For a 6-byte
                    // packet that means indexes 1 to 4, minus any NULL_DIAGRAM_VAL bytes.
                    val plethsRaw = Stream.range(1,bytes.size-1) // remover el ultimo byte del packete
                        .map { bytes[it] }
                        .filter {
                            it != NULL_DIAGRAM_VAL
                        }
                        .toList()
                    rawPleths.addAll(plethsRaw)
                }
            }
        }
        fun unSign(value: Byte): Int {
            // Adding 256 maps negative bytes to 128..255, so -1 gives 255 and -56 gives 200.
            return if(value >= 0) value.toInt() else (256 + value.toInt())
        }
        fun isDataFrame() = this.frameType == FrameType.DATA
        /**
         * Any one of the three invalid markers makes the whole frame unusable.
         */
        fun isNotUsable() = this.oxy == INVALID_VALUE || this.heartRate == INVALID_VALUE || this.pi == INVALID_DOUBLE
    }
    companion object {
        private const val BASE_UUID = "CDEA%s-5235-4C07-8846-93A37EE6B86D"
        /**
         * The UUID is the template with CB81 inserted as its first block.
         */
        private val CHARACTERISTIC_UUID = UUID.fromString(String.format(BASE_UUID, "CB81"))
    }
}
