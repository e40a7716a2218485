package com.obvero.core.devices.device_api.bp.alphamed

import com.obvero.core.devices.device_api.bp.AndesfitBPData
import com.obvero.core.exceptions.TimeOutException
import com.polidea.rxandroidble3.RxBleConnection
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

/**
 * Sets the cuff's clock on a new link, then goes on with the link.
 */
internal class ConnectionFlatSingle(private val bpm: AlphaMedBPM) : Function<RxBleConnection, SingleSource<RxBleConnection>> {
    override fun apply(connection: RxBleConnection): SingleSource<RxBleConnection> =
        connection.writeCharacteristic(AlphaMedBPM.TX_UUID, bpm.buildSyncTimeCommand())
            .map(ConnectionFunction(connection))
            .onErrorReturnItem(connection)
}

/**
 * Keeps the link on the device object and reads the battery level into its relay.
 */
internal class PacketConsumer(
    private val disposable: CompositeDisposable,
    private val bpm: AlphaMedBPM
) : Consumer<RxBleConnection> {
    override fun accept(connection: RxBleConnection) {
        bpm.mConnection = connection
        disposable.add(
            connection.readCharacteristic(AlphaMedBPM.BATTERY_UUID)
                .subscribe({ bpm.publishRelay.accept(it) }, { Timber.w(it, "battery read failed") })
        )
    }
}

/**
 * While the cuff is ready (no measurement running), sends the start command once the
 * notifications below are on.
 */
internal class ReadyMapper(
    private val disposable: CompositeDisposable,
    private val ready: AtomicBoolean
) : Function<RxBleConnection, RxBleConnection> {
    override fun apply(connection: RxBleConnection): RxBleConnection {
        if (ready.get()) {
            disposable.add(
                Single.timer(1, TimeUnit.SECONDS)
                    .flatMap { connection.writeCharacteristic(AlphaMedBPM.TX_UUID, AlphaMedBPM.START_MEASURE_BYTES) }
                    .subscribe({ Timber.i("start measure sent") }, { Timber.w(it, "start measure failed") })
            )
        }
        return connection
    }
}

/** Turns notifications of the cuff's frames on. */
internal object ReadyFlatMapper : Function<RxBleConnection, ObservableSource<Observable<ByteArray>>> {
    override fun apply(connection: RxBleConnection): ObservableSource<Observable<ByteArray>> =
        connection.setupNotification(AlphaMedBPM.RX_UUID)
}

/** The cuff's frames one by one. */
internal object ResultFlatMapper : Function<Observable<ByteArray>, ObservableSource<ByteArray>> {
    override fun apply(frames: Observable<ByteArray>): ObservableSource<ByteArray> = frames
}

/** Only measurement frames (not the ready byte or the battery level). */
internal object ReadyFilter : Predicate<ByteArray> {
    override fun test(bytes: ByteArray): Boolean = AlphaMedPackets.isCuffFrame(bytes)
}

/**
 * Reads a frame; the cuff is busy from the start frame until a result or an error.
 */
internal class ReadyStateMapper(private val ready: AtomicBoolean) : Function<ByteArray, AndesfitBPData> {
    override fun apply(bytes: ByteArray): AndesfitBPData {
        val data = AlphaMedPackets.toData(bytes)
        ready.set(data.isResult || data.error != null)
        return data
    }
}

/**
 * Spans the data from the measurement's start to now.
 */
internal class StartTimeMapper(private val startTime: AtomicLong) : Function<AndesfitBPData, AndesfitBPData> {
    override fun apply(data: AndesfitBPData): AndesfitBPData {
        val now = System.currentTimeMillis()
        data.from = startTime.get()
        data.to = now
        data.record?.time = now
        return data
    }
}

/** Passes the data on; a result or an error ends the measurement. */
internal class MeasureConsumer(private val emitter: ObservableEmitter<AndesfitBPData>) : Consumer<AndesfitBPData> {
    override fun accept(data: AndesfitBPData) {
        emitter.onNext(data)
        if (data.isResult || data.error != null) emitter.onComplete()
    }
}

internal class MeasureErrorConsumer(private val emitter: ObservableEmitter<AndesfitBPData>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.tryOnError(t)
    }
}

/**
 * 20 s without a frame before a result: the measurement is given up.
 */
internal class ThrottleConsumer(
    private val disposable: CompositeDisposable,
    private val emitter: ObservableEmitter<AndesfitBPData>
) : Consumer<ByteArray> {
    override fun accept(last: ByteArray) {
        if (!AlphaMedPackets.isResult(last)) {
            emitter.tryOnError(TimeOutException())
            disposable.clear()
        }
    }
}

internal class ThrottleErrorConsumer(private val emitter: ObservableEmitter<AndesfitBPData>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.tryOnError(t)
    }
}

/** Frames arriving in time need nothing. */
internal object TimeoutConsumer : Consumer<ByteArray> {
    override fun accept(bytes: ByteArray) {}
}

/** No frame within 25 s: the measurement times out. */
internal class TimeoutErrorConsumer(private val emitter: ObservableEmitter<AndesfitBPData>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.tryOnError(if (t is TimeoutException) TimeOutException() else t)
    }
}
