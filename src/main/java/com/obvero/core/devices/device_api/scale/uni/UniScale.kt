/*
 * Drives a Bluetooth scale with one connection per operation: commands are written to the RX
 * characteristic and readings come back as notifications on TX. setup and
 * measureBodyWeightAdvanced both start by pushing the phone's clock with syncTimeCmd. Measurement
 * then sends the unit command and maps every notification through MeasureResponseMapper, while
 * syncHistoryScaleData enables notifications, requests stored history and gathers the mapped
 * entries. The connection is cancelled when setup ends, and when the other two flows are disposed.
 */
package com.obvero.core.devices.device_api.scale.uni

import android.content.Context

import com.obvero.core.ble.BleManager
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.IDLBluetoothHelper
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.core.helper.rxjava.RetryWithDelay2
import com.jakewharton.rxrelay3.PublishRelay
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

internal class UniScale(
    context: Context?,
    private val macAddress: String
) : IScaleDevice {

    /**
     * Receives the battery characteristic value that is read during measurement.
     */
    private val publishRelay = PublishRelay.create<ByteArray>()
    /**
     * context!! throws at construction when context is null.
     */
    private val bleAdapter = BleManager.getInstance(context!!)
    private val syncHistoryCmd = byteArrayOf(0xF2.toByte(), 0x00)

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.UNI_SCALE_SYNC, DeviceMethod.MANUAL_INPUT)

    /**
     * Every value from setupDevice becomes true, so false is never emitted and failures reach the
     * subscriber as errors.
     */
    override fun isConnectible(
        context: Context,
        hwid: String,
        deviceName: String
    ): Observable<Boolean> = IDLBluetoothHelper.setupDevice(context, hwid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .toObservable()
        .map { true }


    override fun setup(): Completable {
        // take(1) completes after the first successful time write, which disposes the connection
        // chain. doFinally then cancels the connection, and onErrorComplete turns any connect or
        // write failure into completion.
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(macAddress, RX_CHAR_UUID, syncTimeCmd()) }
            .take(1)
            .ignoreElements()
            .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
            // setup is optional, so errors are ignored
            .onErrorComplete()
    }

    /**
     * Builds the 8-byte clock command: 0xF1, the year as high byte then low byte, then month, day,
     * hour, minute and second at one byte each. The month gets + 1 because Calendar months start
     * at 0.
     */
    private fun syncTimeCmd(c: Calendar = Calendar.getInstance()): ByteArray {
        val year = c.get(Calendar.YEAR)

        return byteArrayOf(
            0xf1.toByte(), // header
            (year shr 8).toByte(), // y1
            (year and 0xff).toByte(), // y2
            (c.get(Calendar.MONTH) + 1).toByte(), // M
            (c.get(Calendar.DAY_OF_MONTH)).toByte(), // D
            (c.get(Calendar.HOUR_OF_DAY)).toByte(), // h
            (c.get(Calendar.MINUTE)).toByte(), // m
            (c.get(Calendar.SECOND)).toByte(), // s
        )

    }

    override fun measureBodyWeightAdvanced(
        startTime: Long,
        isMetric: Boolean
    ): Observable<Result<ScaleResponse>> {
        val disposables = CompositeDisposable()
        // Created once per call and shared by every MeasureResponseMapper call, so partial
        // readings build up across notifications and survive the resubscriptions made by
        // retryWhen.
        val atomicResponse = AtomicReference<UniScaleResponse?>(UniScaleResponse())

        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .flatMap {
                bleAdapter.writeCharacteristicForDevice(
                    macAddress,
                    RX_CHAR_UUID,
                    syncTimeCmd()
                )
                    .flatMap { bleAdapter.writeCharacteristicForDevice(macAddress, RX_CHAR_UUID, syncUnitCmd(isMetric)) }
                    .toObservable()
            }
            .doOnNext {
                // The battery read is tracked in disposables so that doOnDispose can stop it
                // together with the connection.
                disposables.add(
                    bleAdapter.readCharacteristicForDevice(macAddress, BATTERY_CHAR_UUID)
                        .subscribeOn(Schedulers.io())
                        .subscribe(publishRelay)
                )
            }
            .doOnDispose {
                disposables.clear()
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
            .flatMap { bleAdapter.setupNotification(macAddress, TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .retryWhen(RetryWithDelay2(3, 2000))
            .map { MeasureResponseMapper.map(it, atomicResponse, startTime) }
            .map { Result.response(it) }
    }

    override fun syncHistoryScaleData(): Single<List<ScaleResponse>> {
        return Single.create { emitter ->
            val disposables = CompositeDisposable()
            // This method never signals success itself. It hands the emitter and this list to
            // SyncHistoryFilterNotifications.
            val tmpList = mutableListOf<ScaleResponse>()
            disposables.add(
                bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 30 * 1000))
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        bleAdapter.setupNotification(
                            macAddress,
                            TX_CHAR_UUID,
                            NotificationSetupMode.QUICK_SETUP
                        )
                    }
                    .doOnNext { tryToSendCommand(disposables, syncHistoryCmd) }
                    .flatMap { it }
                    .filter(
                        IScaleDevice.SyncHistoryFilterNotifications(emitter, tmpList)
                    )
                    .map(SyncHistoryMapper())
                    .subscribe(
                        { res ->
                            tmpList.add(res)
                        },
                        { emitter.onError(it) }
                    )
            )

            // Runs when the Single is disposed or terminates, and drops the write and notification
            // subscriptions and the connection.
            emitter.setCancellable {
                disposables.clear()
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
        }
    }

    /**
     * The write goes into the caller's disposables, so the history cancellable stops it too.
     * Failed writes are retried through RetryWithDelay with maxRetry and 1000, and the outcome
     * goes to the IScaleDevice handlers, with cmd passed to the error handler.
     */
    private fun tryToSendCommand(disposables: CompositeDisposable, cmd: ByteArray, maxRetry: Int = 3) {
        disposables.add(
            bleAdapter.writeCharacteristicForDevice(
                macAddress,
                RX_CHAR_UUID,
                syncHistoryCmd,
            )
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(maxRetry, 1000))
                .subscribe(
                    IScaleDevice.TryToSendCommandSuccess(),
                    IScaleDevice.TryToSendCommandError(cmd)
                )
        )
    }

    /**
     * Builds the 11-byte unit command: header 0xFD, byte 2 set to 1 for imperial or 0 for metric,
     * and byte 10 set to the XOR checksum. With every other byte zero, metric gives a checksum of
     * 0xFD, and imperial gives 0xFD xor 0x01 = 0xFC.
     */
    private fun syncUnitCmd(isMetric: Boolean): ByteArray {
        val data = ByteArray(11)
        for (i in 0 until 9) {
            data[i] = 0x00
        }
        data[0] = 0xfd.toByte()
        data[2] = if (!isMetric) 0x01 else 0x00
        data[10] = calcCheckSum(data)

        return data
    }

    private fun calcCheckSum(data: ByteArray): Byte {
        var xor = 0
        for (i in data.indices) {
            // toInt sign-extends negative bytes, but toByte keeps only the low 8 bits, so the
            // result equals a plain bytewise XOR.
            xor = xor xor data[i].toInt()
        }
        return xor.toByte()
    }

    // region: mock data
    private fun mockSyncData(): Single<List<ScaleResponse>> {
        val results: MutableList<ScaleResponse> = ArrayList<ScaleResponse>()
        results.add(
            ScaleResponse(
                state = ScaleMeasureState.DONE,
                hrState = ScaleMeasureState.DONE,
                unit = ScaleUnit.KG,
                weight = 67.9,
                impedance = 4847604,
                from = 1668582881042L,
                to = 1668582881042L,
            )
        )
        results.add(
            ScaleResponse(
                state = ScaleMeasureState.DONE,
                hrState = ScaleMeasureState.DONE,
                unit = ScaleUnit.KG,
                weight = 67.8,
                impedance = 4945273,
                from = 1668586332095L,
                to = 1668586332095L
            )
        )
        results.add(
            ScaleResponse(
                state = ScaleMeasureState.DONE,
                hrState = ScaleMeasureState.DONE,
                unit = ScaleUnit.KG,
                weight = 68.0,
                impedance = 2549739,
                from = 1668654014277L,
                to = 1668654014277L
            )
        )

        return Single.just(results)
    }

    companion object {
        /**
         * Expands a 16-bit short id into a full 128-bit UUID on the Bluetooth base UUID.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

        internal val TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "FFF4"))
        internal val RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "FFF1"))
        private val BATTERY_CHAR_UUID = UUID.fromString(StringHelper.format(BASE_UUID, "2A19"))
    }
}
