/*
 * Reads one body-temperature notification from a BLE thermometer found by MAC address and turns it
 * into a Result of MeasureResult. measureBodyTemperature connects, enables notifications on the
 * FFF1 characteristic, parses the first payload with transformMeasureResult and then drops the
 * connection, while the companion helpers decode the fixed 8-byte frame. isConnectible is a
 * separate scan-then-connect probe keyed by hardware id. isFake swaps the BLE path for a fixed
 * 30.00 reading emitted after two seconds.
 */
package com.obvero.core.devices.device_api.thermometer

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.exceptions.ble.BleError
import com.obvero.core.exceptions.ble.BleErrorCode
import com.obvero.core.helper.MessageHelper
import com.obvero.omh.RecordBuilder
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

class Thermo(private val bleAdapter: BleAdapter, private val macAddress: String) : IThermoDevice {
    /**
     * When true, measureBodyTemperature never touches the adapter; the branch is chosen when that
     * method is called, so set this before calling it.
     */
    var isFake = false

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        val connectionOptions = ConnectionOptions(false)

        // Takes the first scan hit for hwid and then connects; the 10-second timeout covers the
        // wait before each emission, so a missing device or a stalled connect ends in an error,
        // never in false.
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable {
                bleAdapter.connectToDevice(hwid, connectionOptions)
            }
            .timeout(10, TimeUnit.SECONDS)
            .map { true }
    }

    override fun setup(): Completable {
        return Completable.complete()
    }

    override fun measureBodyTemperature(): Observable<Result<MeasureResult>> {
        return if (isFake) {
            val measureResult = MeasureResult()
            measureResult.bodyTemperature(RecordBuilder.createBodyTemperature(30.00f, System.currentTimeMillis()))
            Observable.just<Result<MeasureResult>>(Result.response(measureResult)).delay(2, TimeUnit.SECONDS)
        } else {
            val connectionOptions = ConnectionOptions(true)

            bleAdapter.connectToDevice(macAddress, connectionOptions)
                .subscribeOn(Schedulers.io())
                .timeout(Observable.timer(10, TimeUnit.SECONDS)) { Observable.never<Long>() }
                .flatMap {
                    bleAdapter.setupNotification(macAddress, notifyUuid, NotificationSetupMode.QUICK_SETUP)
                }
                .flatMap { it }
                .map { bytes -> transformMeasureResult(bytes) }
                .onErrorResumeNext { throwable ->
                    if (throwable is BleError && throwable.errorCode == BleErrorCode.OperationTimedOut) {
                        Observable.just<Result<MeasureResult>>(Result.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message)))
                    } else {
                        Observable.error<Result<MeasureResult>>(throwable)
                    }
                }
                .doFinally {
                    // Runs on completion, error or disposal, so the link is released once the
                    // first result below has been taken.
                    bleAdapter.tryCancelDeviceConnection(macAddress)
                }
                .firstOrError()
                .toObservable()
        }
    }

    fun transformMeasureResult(bytes: ByteArray): Result<MeasureResult> {
        Timber.i("BodyTemperature ${MessageHelper.bytesToHexDash(bytes)}")
        // A payload of any length other than 8 is reported as the unexpected-data error without
        // reading any index.
        return if (bytes.size == 8) {
            if (isError(bytes)) {
                Result.error(Exception(getExceptionMessage(bytes)))
            } else {
                val measureResult = MeasureResult().apply {
                    bodyTemperature(RecordBuilder.createBodyTemperature(getTemperature(bytes), System.currentTimeMillis()))
                }
                Result.response(measureResult)
            }
        } else Result.error(Exception(ErrorMessage.UN_EXP.message))
    }

    override fun remove(): Completable {
        return super.remove()
    }

    override fun syncHistoryData(): Single<List<*>> {
        return super.syncHistoryData()
    }

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.MANUAL_INPUT)
    }

    companion object {
        private const val I_TYPE = 3
        private const val I_UNIT = 2
        private const val CELSIUS_UNIT_CODE: Byte = 0x1A
        private const val FAHRENHEIT_UNIT_CODE: Byte = 0x15
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805F9B34FB"
        private val serviceUuid: UUID = UUID.fromString(String.format(BASE_UUID, "FFF0"))
        private val notifyUuid: UUID = UUID.fromString(String.format(BASE_UUID, "FFF1"))

        fun getTemperature(b: ByteArray): Float {
            // Kotlin infix calls bind left to right, so this is (b[I_TH] and 0xff) shl 8, the high
            // byte of a tenths value.
            val high: Int = b[I_TH].toInt() and 0xff shl 8
            val low: Int = b[I_TL].toInt() and 0xff
            // Any unit byte other than the Fahrenheit code, including the Celsius code, leaves the
            // value unconverted.
            val unitType: Int = b[I_UNIT].toInt() and 0xff
            // Bytes 4 and 5 form a big-endian count of tenths: 0x01,0x6E gives 256+110=366, so
            // 36.6. In Fahrenheit, 0x03,0xE2 gives 99.4, which converts to about 37.44.
            val temperature = (high + low).toFloat() / 10f

            // Fahrenheit readings are converted to Celsius
            return if (unitType == FAHRENHEIT_UNIT_CODE.toInt()) {
                (5 * (temperature - 32.0) / 9.0).toFloat()
            } else temperature;
        }

        fun isError(b: ByteArray): Boolean {
            // A type byte of 0 or 1 marks a valid reading; every other value is treated as an
            // error code and decoded by getExceptionMessage.
            return !(b[I_TYPE] == 0.toByte() || b[I_TYPE] == 1.toByte())
        }

        fun getExceptionMessage(b: ByteArray): String {
            // Codes outside the listed ones fall back to the unexpected-data message, the same
            // message used for frames of the wrong length.
            return when (b[I_TYPE]) {
                (0x81).toByte() -> ErrorMessage.HI_BODY_TEMP.message
                (0x82).toByte() -> ErrorMessage.LO_BODY_TEMP.message
                (0x83).toByte() -> ErrorMessage.ERH.message
                (0x84).toByte() -> ErrorMessage.ERL.message
                (0x85).toByte() -> ErrorMessage.ERC.message
                (0x86).toByte() -> ErrorMessage.VOLT_LOW.message
                (0x87).toByte() -> ErrorMessage.TH_HI.message
                (0x88).toByte() -> ErrorMessage.TL_LOW.message
                else -> ErrorMessage.UN_EXP.message
            }
        }

        private const val I_TH = 4
        private const val I_TL = 5
    }
}
