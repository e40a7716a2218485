/*
 * Talks to a BLE thermometer through the shared BleAdapter, with each public call opening its own
 * connection. Setup writes the phone's current date and time to the date-time characteristic. A
 * measurement subscribes to indications on the measurement characteristic and starts the same
 * clock write in the background. Each indicated packet is turned into a Result through
 * AND201DataParser and ANDThermoResponse.
 */
package com.obvero.core.devices.device_api.thermometer.and_201

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.thermometer.ErrorMessage
import com.obvero.core.devices.device_api.thermometer.IThermoDevice
import com.obvero.core.devices.device_method.DeviceMethod

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class AND201Thermo(
    val bleAdapter: BleAdapter,
    val macAddress: String
): IThermoDevice {
    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.MANUAL_INPUT)

    /**
     * Only the first scan hit for hwid is used. If the scan finishes with no hit, firstOrError
     * signals an error. Each connection emission maps to true.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> =
        bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable {
                bleAdapter.connectToDevice(hwid, ConnectionOptions(autoConnect = false))
            }
            .map { true }

    /**
     * Used to set proper moment of time to device
     */
    override fun setup(): Completable {
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(autoConnect = false))
            .subscribeOn(Schedulers.io())
            .flatMapSingle {
                // A failed write is replaced by an empty array, so write errors never reach the
                // caller; only connection errors do.
                bleAdapter.writeCharacteristicForDevice(
                    macAddress,
                    DATE_TIME_UUID,
                    dateTimeCommand(Calendar.getInstance())
                ).onErrorReturnItem(ByteArray(0))
            }
            .ignoreElements()
    }

    override fun measureBodyTemperature(): Observable<Result<MeasureResult>> =
        bleAdapter.connectToDevice(macAddress, ConnectionOptions(autoConnect = true))
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs on completion, error or disposal, so the connection is cancelled
                // however the measurement stream ends.
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
            .flatMap {
                bleAdapter.setupIndication(macAddress, TX_UUID)
            }
            .doOnNext {
                // The clock write is a separate subscription with a 10 second timeout and ignored
                // errors, so it cannot interrupt the measurement.
                trySetUpTimeAsync()
            }
            .flatMap { it }
            .map {
                // A packet that fails to parse becomes an error Result instead of an error signal,
                // so later packets still arrive.
                try {
                    val andThermoResponse = AND201DataParser.parse(it)
                    Result.response(andThermoResponse.toResult())
                } catch (exception: Exception) {
                    Result.error(RuntimeException(ErrorMessage.UN_EXP.message))
                }
            }

    /**
     * Packs seven bytes: the year as little-endian 16 bits, then month, day, hour, minute and
     * second. Calendar.MONTH starts at zero, so January is sent as 1.
     */
    private fun dateTimeCommand(calendar: Calendar): ByteArray {
        val year = calendar[Calendar.YEAR]
        return byteArrayOf(
            (year and 0xFF).toByte(), (year shr 8).toByte(), // year yyyy
            (calendar[Calendar.MONTH] + 1).toByte(), // month MM
            calendar[Calendar.DAY_OF_MONTH].toByte(), // day DD
            calendar[Calendar.HOUR_OF_DAY].toByte(), // hours HH
            calendar[Calendar.MINUTE].toByte(), // minutes mm
            calendar[Calendar.SECOND].toByte() // seconds ss
        )
    }

    private fun trySetUpTimeAsync() {
        setupDateTime()
            .subscribeOn(Schedulers.io())
            .timeout(10, TimeUnit.SECONDS)
            .subscribe({ }, { })
    }

    private fun setupDateTime(): Single<Boolean> =
        bleAdapter.writeCharacteristicForDevice(
            macAddress,
            DATE_TIME_UUID,
            dateTimeCommand(Calendar.getInstance())
        ).subscribeOn(Schedulers.io())
            .map { true }

    companion object {
        /**
         * Inserting a 16-bit short id into this pattern gives the full 128-bit Bluetooth UUID.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
        private val TX_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A1C"))
        private val DATE_TIME_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A08"))
    }
}
