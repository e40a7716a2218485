/*
 * Provides the steps of the RxJava chain that reads an AlphaMedBPM cuff's stored readings; their
 * types fit one after another, from an RxBleConnection to IntArray frames. The link is kept in
 * bpm.mConnection, RX_UUID notifications are enabled, SYNC_HISTORY_CMD is written, and frames are
 * logged in hex, turned into unsigned ints and filtered. Status frames fail the Single, and the
 * last history frame emits the collected list and triggers CLEAR_HISTORY_CMD.
 */
package com.obvero.core.devices.device_api.bp.alphamed

import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.polidea.rxandroidble3.RxBleConnection
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import timber.log.Timber

/** Keeps the link on the device object. */
internal class HistoryConnectionConsumer(private val bpm: AlphaMedBPM) : Consumer<RxBleConnection> {
    override fun accept(connection: RxBleConnection) {
        // HistoryPacketConsumer and HistoryCancelConsumer write through this field; while it is
        // null their ?. calls skip the write, so no history is requested.
        bpm.mConnection = connection
    }
}

/** Turns notifications of the cuff's frames on. */
internal object HistoryFlatMapper : Function<RxBleConnection, ObservableSource<Observable<ByteArray>>> {
    override fun apply(connection: RxBleConnection): ObservableSource<Observable<ByteArray>> =
        connection.setupNotification(AlphaMedBPM.RX_UUID)
}

/** Once notifications are on, asks for the stored records. */
internal class HistoryPacketConsumer(private val bpm: AlphaMedBPM) : Consumer<Observable<ByteArray>> {
    override fun accept(frames: Observable<ByteArray>) {
        // The write runs on its own subscription; a failure is only logged and does not reach the
        // emitter.
        bpm.mConnection?.writeCharacteristic(AlphaMedBPM.TX_UUID, AlphaMedBPM.SYNC_HISTORY_CMD)
            ?.subscribe({ Timber.i("history requested") }, { Timber.w(it, "history request failed") })
    }
}

internal object HistoryPacketFlatMapper : Function<Observable<ByteArray>, ObservableSource<ByteArray>> {
    override fun apply(frames: Observable<ByteArray>): ObservableSource<ByteArray> = frames
}

internal object HistoryLogConsumer : Consumer<ByteArray> {
    override fun accept(bytes: ByteArray) {
        Timber.i("history packet %s", bytes.joinToString("") { String.format("%02X", it) })
    }
}

/** The frame as unsigned ints. */
internal object HistoryPacketMapper : Function<ByteArray, IntArray> {
    /**
     * Masking gives 0..255, so 0xFD reads 253 rather than -3 and the frame checks can compare
     * against it.
     */
    override fun apply(bytes: ByteArray): IntArray = IntArray(bytes.size) { bytes[it].toInt() and 0xFF }
}

/** Frames long enough to carry the history header. */
internal object HistoryPacketFilter : Predicate<IntArray> {
    override fun test(packet: IntArray): Boolean = packet.size >= 5
}

/**
 * A status (error) frame ends the sync with its error; the last history frame has the cuff clear
 * the records it sent.
 */
internal class HistoryCancelConsumer(
    private val disposable: CompositeDisposable,
    private val bpm: AlphaMedBPM,
    private val emitter: SingleEmitter<List<BloodPressureRecord>>
) : Consumer<IntArray> {
    override fun accept(packet: IntArray) {
        // errorOf compares byte arrays, so the ints go back to bytes; toByte turns 253 into 0xFD
        // again.
        val bytes = ByteArray(packet.size) { packet[it].toByte() }
        val error = AlphaMedPackets.errorOf(bytes)
        if (error != null) {
            // An FD FD FD frame with a code errorOf does not list still lands here as
            // RESULT_ABNORMAL.
            emitter.tryOnError(RuntimeException(error))
            disposable.clear()
        } else if (bpm.isHistoryBlePackets(packet) && bpm.isLastBleHistoryPacket(packet)) {
            // Runs only on the last history frame, after every record of this sync has arrived.
            bpm.mConnection?.writeCharacteristic(AlphaMedBPM.TX_UUID, AlphaMedBPM.CLEAR_HISTORY_CMD)
                ?.subscribe({ Timber.i("history cleared") }, { Timber.w(it, "history clear failed") })
        }
    }
}

/** Only history frames. */
internal class HistoryFilter(private val bpm: AlphaMedBPM) : Predicate<IntArray> {
    override fun test(packet: IntArray): Boolean = bpm.isHistoryBlePackets(packet)
}

/** Collects the records; the last frame delivers them. */
internal class HistoryRecordConsumer(
    private val bpm: AlphaMedBPM,
    private val emitter: SingleEmitter<List<BloodPressureRecord>>,
    private val records: ArrayList<BloodPressureRecord>
) : Consumer<IntArray> {
    override fun accept(packet: IntArray) {
        // Twelve entries cover indices 0..11 that toHistoryRecord reads; empty frames are skipped,
        // yet the last-frame check below still runs for them.
        if (bpm.isNotEmptyPacket(packet) && packet.size >= 12) {
            records.add(AlphaMedPackets.toHistoryRecord(packet))
        }
        if (bpm.isLastBleHistoryPacket(packet)) {
            emitter.onSuccess(ArrayList(records))
        }
    }
}

internal class HistoryErrorConsumer(private val emitter: SingleEmitter<List<BloodPressureRecord>>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.tryOnError(t)
    }
}
