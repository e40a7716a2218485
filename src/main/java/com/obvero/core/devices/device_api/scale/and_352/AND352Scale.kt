/*
 * Drives a Bluetooth LE body scale through pairing, clock setting and weight measurement, and
 * turns each weight indication into a Result of ScaleResponse. setup bonds first and only then
 * connects, writes the current date-time once, and drops the connection after the first write
 * outcome. measureBodyWeightAdvanced keeps a connection open and checks which weight
 * characteristic the scale exposes. It then writes the clock again, subscribes to indications on
 * that characteristic and maps every payload through DataParser and processData. Both paths cancel
 * the connection in doFinally, and a timeout during measurement surfaces as ScaleStepOffException.
 */
package com.obvero.core.devices.device_api.scale.and_352

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.ScaleStepOffException
import com.obvero.core.exceptions.ble.BleError
import com.obvero.core.exceptions.ble.BleErrorCode
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.BondingHelper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import timber.log.Timber

class AND352Scale(bleAdapter: BleAdapter, macAddress: String, private val mContext: Context) : IScaleDevice {

    companion object {
        /**
         * The %s placeholder takes four hex digits of a 16-bit assigned number, which expands into
         * the standard Bluetooth base UUID.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
        internal val DATE_TIME_UUID = UUID.fromString(String.format(BASE_UUID, "2A08"))
        internal val WEIGHT_UUID_V1 = UUID.fromString("23434101-1fe4-1eff-80cb-00ff78297d8b")
        /**
         * Used only when the scale does not expose WEIGHT_UUID_V1.
         */
        private val WEIGHT_UUID_V2 = UUID.fromString(String.format(BASE_UUID, "2A9D"))
    }

    override fun supportedMethods(): List<DeviceMethod> = listOf(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.MANUAL_INPUT)

    private val bleAdapter: BleAdapter = bleAdapter

    private val macAddress: String = macAddress

    /**
     * The chain waits for the first scan result for hwid and then connects, emitting true for each
     * connection emission. A scan that completes with no result makes firstOrError fail the stream
     * instead.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .flatMapObservable {
                    bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
                }.map { true }
    }

    /**
     * Fails if bonding does not finish within 10 seconds, and then setup never connects.
     */
    private fun bond(): Completable = BondingHelper.bondWithDevice(mContext, bleAdapter.getBluetoothDevice(macAddress), 10, TimeUnit.SECONDS)

    /**
     * defer builds the connection only after bonding has completed, so a failed bond stops setup
     * before any GATT traffic.
     */
    override fun setup(): Completable = bond().andThen(
            Completable.defer {
                bleAdapter.connectToDevice(
                        macAddress,
                        ConnectionOptions(false)
                )
                        .subscribeOn(Schedulers.io())
                        .flatMapSingle {
                            // A failed clock write becomes an empty array, so setup still
                            // completes when the scale rejects the date-time.
                            bleAdapter.writeCharacteristicForDevice(
                                    macAddress,
                                    DATE_TIME_UUID,
                                    Calendar.getInstance().dateTimeCommand()
                            ).onErrorReturnItem(ByteArray(0))
                        }
                        .doFinally {
                            // firstOrError disposes the connection after the first write outcome,
                            // and this cancel then releases the link for the measurement session.
                            bleAdapter.tryCancelDeviceConnection(macAddress)
                        }
                        .firstOrError()
                        .flatMapCompletable { Completable.complete() }
            })

    /**
     * Any error, including a failed service discovery, maps to false, so such scales fall through
     * to the WEIGHT_UUID_V2 path.
     */
    private fun isLegacyScale(mac: String): Single<Boolean> {
        return bleAdapter.getBleConnection(mac).discoverServices()
                .flatMap { it.getCharacteristic(WEIGHT_UUID_V1) }
                .map { true }
                .onErrorReturnItem(false)
    }

    override fun measureBodyWeightAdvanced(
            startTime: Long,
            isMetric: Boolean
    ): Observable<Result<ScaleResponse>> {
        return bleAdapter.connectToDevice(
                macAddress,
                ConnectionOptions(true, 60000L)
        )
                .subscribeOn(Schedulers.io())
                .doFinally {
                    bleAdapter.tryCancelDeviceConnection(macAddress)
                }
                .flatMap { isLegacyScale(macAddress).flatMapObservable { if (it) measureLegacyScale(macAddress, startTime) else measureScale(macAddress, startTime) } }
                .onErrorResumeNext {
                    // Only OperationTimedOut is remapped, and other errors pass through unchanged.
                    if (it is BleError && it.errorCode == BleErrorCode.OperationTimedOut) {
                        Observable.error<Result<ScaleResponse>>(ScaleStepOffException())
                    } else {
                        Observable.error<Result<ScaleResponse>>(it)
                    }
                }
    }

    internal fun measureScale(
            macAddress: String,
            startTime: Long
    ): Observable<Result<ScaleResponse>> {
        // The clock write must succeed before indications are set up. setupIndication emits an
        // inner observable of payloads, and flatMap { it } flattens that into the stream of byte
        // arrays.
        return setupDateTime()
                .flatMapObservable { bleAdapter.setupIndication(macAddress, WEIGHT_UUID_V2) }
                .flatMap { it }
                .map { processData(it, startTime, false) }
    }

    internal fun measureLegacyScale(
            macAddress: String,
            startTime: Long
    ): Observable<Result<ScaleResponse>> {
        return setupDateTime()
                .flatMapObservable { bleAdapter.setupIndication(macAddress, WEIGHT_UUID_V1) }
                .flatMap { it }
                .map { processData(it, startTime, true) }
    }

    /**
     * Parse failures become Result.error items rather than stream errors, so the indication
     * subscription stays alive for later payloads.
     */
    private fun processData(
            bytes: ByteArray,
            startTime: Long,
            legacy: Boolean
    ): Result<ScaleResponse> {
        return try {
            Timber.i("MeasureBodyWeight bytes %s", StringHelper.arrToHexStr(bytes))

            val scaleResponse = DataParser.parse(bytes, legacy)

            val timestamp = scaleResponse.timestamp

            // A reading counts as current if its timestamp is within 10 s of startTime on either
            // side. For example, with startTime 100000, a timestamp of 95000 gives a difference of
            // 5000, so the reading is current.
            val returnedInitialTime = abs(timestamp - startTime) < 10 * 1000

            // A timestamp of 80000 against startTime 100000 fails both tests, so the reading is
            // reported as MEASURING rather than DONE.
            val isLatest = timestamp > startTime || returnedInitialTime

            if (isLatest) Timber.i(
                    "timestamp %d init %d",
                    timestamp,
                    startTime
                )

            val result = scaleResponse.toResult(isLatest)

            Timber.i("Response received %f", result.weight)

            Result.response(result)
        } catch (e: Exception) {
            Timber.e(e)
            Result.error<ScaleResponse>(RuntimeException("Trouble when parsing data"))
        }
    }

    // Year (low byte first), month (1-based), day, hour, minute, second
    internal fun Calendar.dateTimeCommand(): ByteArray {
        val year = get(Calendar.YEAR)
        // The year is split into its low byte (year and 0xFF) and its high byte (year shr 8),
        // which are sent low byte first.
        val lastYearByte = (year.and(0xFF)).toByte()
        val firstYearByte = (year.shr(8)).toByte()
        // Calendar.MONTH counts from 0, so January becomes 1.
        val month = (get(Calendar.MONTH) + 1).toByte()
        val day = get(Calendar.DAY_OF_MONTH).toByte()
        val hour = get(Calendar.HOUR_OF_DAY).toByte()
        val min = get(Calendar.MINUTE).toByte()
        val sec = get(Calendar.SECOND).toByte()
        return byteArrayOf(lastYearByte, firstYearByte, month, day, hour, min, sec)
    }

    /**
     * Unlike the write in setup, a failure here is not swallowed, so it fails the measurement.
     */
    private fun setupDateTime(): Single<Boolean> {
        return bleAdapter.writeCharacteristicForDevice(
                macAddress,
                DATE_TIME_UUID,
                Calendar.getInstance().dateTimeCommand()
        )
                .subscribeOn(Schedulers.io())
                .map { true }
    }
}
