/*
 * Holds the RxJava functions, predicates and consumers that the CheckMe pipelines plug in: scan
 * and connection steps, a file-completion check, byte parsers and loggers. Most are stateless
 * objects; the classes keep only the CheckMePro, emitter or user id they are built with. For a
 * connection, ConnectDeviceMapper asks for the MTU, ConnectNotifyLogger completes the caller's
 * emitter when it receives the notification observable, and ConnectErrorHandler fails that same
 * emitter.
 */
package com.obvero.core.devices.device_api.holter

import com.obvero.core.ble.Device
import com.obvero.core.devices.device_api.holter.bean.EcgBean
import com.obvero.core.devices.device_api.holter.format.BloodPressureItem
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.devices.device_api.holter.format.DlcInfo
import com.obvero.core.devices.device_api.holter.format.EcgInfo
import com.obvero.core.devices.device_api.holter.format.GlucoseItem
import com.obvero.core.devices.device_api.holter.format.SPO2Item
import com.obvero.core.devices.device_api.holter.format.TempItem
import com.obvero.core.devices.device_api.holter.format.UserInfo
import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import timber.log.Timber

/** A device seen by the scan is reachable. */
internal object ScanResultToBoolean : Function<ScanResult, Boolean> {
    /**
     * Returns true for every result without reading it, so reachability depends only on whether
     * the scan emits at all.
     */
    override fun apply(result: ScanResult): Boolean = true
}

/** The notification values one by one. */
internal object NotifyBytesFlatten : Function<Observable<ByteArray>, ObservableSource<ByteArray>> {
    /**
     * Identity mapping: returns the inner observable so a flatMap emits each notification value as
     * it arrives.
     */
    override fun apply(values: Observable<ByteArray>): ObservableSource<ByteArray> = values
}

/**
 * The same identity mapping as NotifyBytesFlatten.
 */
internal object ConnectBytesFlatten : Function<Observable<ByteArray>, ObservableSource<ByteArray>> {
    override fun apply(values: Observable<ByteArray>): ObservableSource<ByteArray> = values
}

/** Raises the MTU so file packages fit in one notification. */
internal class ConnectDeviceMapper(private val pro: CheckMePro) : Function<Device, SingleSource<Device>> {
    /**
     * A failed MTU request becomes the device passed in through onErrorReturnItem, so the
     * connection goes on instead of failing.
     */
    override fun apply(device: Device): SingleSource<Device> =
        pro.bleAdapter.requestMTUForDevice(pro.macAddress, MTU).onErrorReturnItem(device)

    companion object {
        // The MTU asked of the adapter, in bytes.
        const val MTU = 50
    }
}

/** Notifications are on: the connection is ready. */
internal class ConnectNotifyLogger(private val emitter: CompletableEmitter) : Consumer<Observable<ByteArray>> {
    override fun accept(values: Observable<ByteArray>) {
        Timber.i("CheckMe notifications ready")
        // Completes on receiving the observable itself, before any packet has arrived.
        emitter.onComplete()
    }
}

internal object ConnectSuccess : Consumer<ByteArray> {
    override fun accept(bytes: ByteArray) {
        // Only logs the packet in hex; it is not otherwise handled here.
        Timber.d("CheckMe packet %s", CheckMePro.arrToHexStr(bytes))
    }
}

internal class ConnectErrorHandler(private val emitter: CompletableEmitter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "CheckMe connection failed")
        // tryOnError drops the error when the emitter is already done (for example after
        // ConnectNotifyLogger completed it), instead of passing it to RxJava's global error
        // handler.
        emitter.tryOnError(t)
    }
}

/** The file has been read to its end. */
internal object IsFileComplete : Predicate<ReadFileTask> {
    /**
     * Only FINISHED passes; tasks still in PROCESS are filtered out while packages keep arriving.
     */
    override fun test(task: ReadFileTask): Boolean = task.status == ReadFileTask.Status.FINISHED
}

internal object StreamFileResultMapper : Function<ReadFileTask, ByteArray> {
    /**
     * Returns the gathered fileData, which is empty if nothing was added.
     */
    override fun apply(task: ReadFileTask): ByteArray = task.fileData
}

internal object ReadFileTaskToBytes : Function<ByteArray, DlcInfo> {
    override fun apply(bytes: ByteArray): DlcInfo = DlcInfo(bytes)
}

internal class DailyCheckSuccessLogger(private val id: String) : Consumer<DlcInfo> {
    override fun accept(info: DlcInfo) {
        // Tags the log line with the user id given at construction.
        Timber.i("daily check of user %s: %s", id, info)
    }
}

internal object BytesToUserInfo : Function<ByteArray, UserInfo> {
    override fun apply(bytes: ByteArray): UserInfo = UserInfo(bytes)
}

internal object BytesToEcgInfo : Function<ByteArray, EcgInfo> {
    override fun apply(bytes: ByteArray): EcgInfo = EcgInfo(bytes)
}

internal object EcgInfoLogger : Consumer<EcgInfo> {
    override fun accept(info: EcgInfo) {
        Timber.i("ECG recordings: %d", info.ecg.size)
    }
}

internal object EcgFileToBeans : Function<ByteArray, List<EcgBean>> {
    /**
     * Parses the whole file with EcgInfo but keeps only its ecg list, whereas BytesToEcgInfo keeps
     * the EcgInfo.
     */
    override fun apply(bytes: ByteArray): List<EcgBean> = EcgInfo(bytes).ecg
}

internal object EcgBeansLogger : Consumer<List<EcgBean>> {
    override fun accept(beans: List<EcgBean>) {
        Timber.i("ECG recordings: %s", beans)
    }
}

internal object EcgBeansToObservable : Function<List<EcgBean>, ObservableSource<EcgBean>> {
    /**
     * Emits one item per bean in list order; an empty list just completes.
     */
    override fun apply(beans: List<EcgBean>): ObservableSource<EcgBean> = Observable.fromIterable(beans)
}

/**
 * This logger and the ones below log only how many items a list holds, not the items themselves.
 */
internal object DailyCheckLogger : Consumer<List<DailyCheckItem>> {
    override fun accept(items: List<DailyCheckItem>) {
        Timber.i("daily checks: %d", items.size)
    }
}

internal object OxyLogger : Consumer<List<SPO2Item>> {
    override fun accept(items: List<SPO2Item>) {
        Timber.i("oximeter checks: %d", items.size)
    }
}

internal object NibpLogger : Consumer<List<BloodPressureItem>> {
    override fun accept(items: List<BloodPressureItem>) {
        Timber.i("blood pressure readings: %d", items.size)
    }
}

internal object TempLogger : Consumer<List<TempItem>> {
    override fun accept(items: List<TempItem>) {
        Timber.i("temperature checks: %d", items.size)
    }
}

internal object GlucoseLogger : Consumer<List<GlucoseItem>> {
    override fun accept(items: List<GlucoseItem>) {
        Timber.i("glucose readings: %d", items.size)
    }
}
