package com.obvero.core.devices.device_api.glucose

import android.content.Context
import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.time_service.CurrentTimeService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/**
 * A meter of the Bluetooth Glucose Profile (the Contour, Accu-Chek and TrueAir meters). Its
 * clock is set by writing the phone's time to the meter's Current Time characteristic; a meter
 * without one reads the time from the phone's CurrentTimeService instead, so a failed write is
 * not an error.
 */
class GlucoseMeter(context: Context, bleAdapter: BleAdapter, hwid: String) :
    GeneralGlucose(context, bleAdapter, hwid) {

    override fun syncTime(): Completable =
        bleAdapter.writeCharacteristicForDevice(hwid, CURRENT_TIME_UUID, CurrentTimeService.currentTimeBytes())
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .onErrorComplete()

    companion object {
        private val CURRENT_TIME_UUID: UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb")
    }
}
