/*
 * Drives a Bluetooth LE pulse oximeter at a fixed MAC address through the shared BleAdapter, using
 * RxJava streams. setup bonds first, then opens one connection to prove the link works and closes
 * it again. isConnectible runs a scan-then-connect check by hardware id. measureOxySaturation
 * keeps a connection open, subscribes to notifications on one characteristic and hands each packet
 * to NoninDataParser. It shares one timestamp holder across those packets so each record covers
 * the span since the previous one, and every path cancels its connection in doFinally.
 */
package com.obvero.core.devices.device_api.spo2.nonin_3230

import android.content.Context
import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.spo2.ErrorMessage
import com.obvero.core.devices.device_api.spo2.ISPO2Device
import com.obvero.core.devices.device_api.spo2.OxygenRecord
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.bluetooth.BondingHelper
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

class Nonin3230Spo2(val bleAdapter: BleAdapter, val macAddress: String, val mContext: Context) : ISPO2Device {

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.OXY_SATURATION_ADVANCED, DeviceMethod.MANUAL_INPUT)
    }

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        // firstOrError makes the check fail if the scan finishes without a match. Otherwise one
        // true is emitted per connection emission, and the connection is cancelled when the stream
        // ends or is disposed.
        return bleAdapter
            .scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable { result: ScanResult -> bleAdapter.connectToDevice(hwid, ConnectionOptions(false)) }
            .map { true }
            .doFinally {
                bleAdapter.tryCancelDeviceConnection(hwid)
            }
    }

    override fun setup(): Completable {
        // Bonding must finish before the connection attempt; toSingleDefault turns its completion
        // into a value so flatMap can chain the connect.
        return bond()
            .toSingleDefault(true)
            .flatMap {
                bleAdapter
                    .connectToDevice(macAddress, ConnectionOptions(false))
                    .firstOrError()
                    .doFinally {
                        bleAdapter.tryCancelDeviceConnection(macAddress)
                    }
            }
            .ignoreElement()
    }


    private fun bond(): Completable {
        val bluetoothDevice = bleAdapter.getBluetoothDevice(macAddress)
        // The returned Completable fails if bonding does not finish within 10 seconds.
        return BondingHelper.bondWithDevice(mContext, bluetoothDevice, 10L, TimeUnit.SECONDS)
    }


    override fun measureOxySaturation(): Observable<Result<OxygenRecord>> {
        // Created per call and shared by every packet of this subscription. The parser reads it as
        // the start of the next record and advances it only on a valid reading.
        val atmStartTime = AtomicLong(System.currentTimeMillis())

        return bleAdapter
            .connectToDevice(macAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally {
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
            .flatMap { bleAdapter.setupNotification(macAddress, TX_UUID, NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .map { bytes ->
                try {
                    NoninDataParser.parse(bytes, atmStartTime)
                } catch (e: Exception) {
                    Timber.e(e)
                    Result.error(RuntimeException(ErrorMessage.INVALID_DATA_RECEIVED.message))
                }
            }
    }

    companion object {
        private val TX_UUID = UUID.fromString("0AAD7EA0-0D60-11E2-8E3C-0002A5D5C51B")
    }
}
