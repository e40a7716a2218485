package com.obvero.core.devices.device_api.scale

import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.IDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import timber.log.Timber

interface IScaleDevice : IDevice {
    /**
     * Readings from startTime on; isMetric sets the unit the scale shows.
     */
    fun measureBodyWeightAdvanced(startTime: Long, isMetric: Boolean): Observable<Result<ScaleResponse>>

    /** Readings stored on the scale; none by default. */
    fun syncHistoryScaleData(): Single<List<ScaleResponse>> = Single.just(emptyList())

    override fun syncHistoryData(): Single<List<*>> = syncHistoryScaleData().map { it }

    /**
     * Passes the history record frames on. The end-of-history frame (header 0xF2 with no record,
     * i.e. shorter than a record) is not passed: it delivers the records gathered so far.
     */
    class SyncHistoryFilterNotifications(
        private val emitter: SingleEmitter<List<ScaleResponse>>,
        private val records: MutableList<ScaleResponse>
    ) : Predicate<ByteArray> {
        override fun test(bytes: ByteArray): Boolean {
            if (bytes.isEmpty() || bytes[0] != HISTORY_HEADER) return false
            if (bytes.size < HISTORY_RECORD_SIZE) {
                emitter.onSuccess(ArrayList(records))
                return false
            }
            return true
        }
    }

    class TryToSendCommandSuccess : Consumer<ByteArray> {
        override fun accept(bytes: ByteArray) {
            Timber.i("scale command sent")
        }
    }

    class TryToSendCommandError(private val cmd: ByteArray) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t, "scale command %s failed", cmd.joinToString(" ") { String.format("%02X", it) })
        }
    }

    companion object {
        const val HISTORY_HEADER: Byte = 0xF2.toByte()
        const val HISTORY_RECORD_SIZE = 18
    }
}
