// Stand-in for the E80 band maker's device SDK (its client and the band behind it): the SDK is
// not served and the bytes it speaks are not shown, so the band side is a Peer the run installs.
package com.obvero.core.devices.device_api.band.e80

import android.content.Context
import com.obvero.core.data.model.SkinColor
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import io.reactivex.rxjava3.core.Completable

/**
 * The client the driver calls. Callbacks carry the SDK's result code (0 = success), a message
 * and a map of values; history maps hold a "data" list of records.
 */
class RxE80Client private constructor() {

    /** The band side: what a band at an address answers. */
    interface Peer {
        fun history(type: Int): HashMap<String, Any>
        fun deleteHistory(type: Int): Boolean
        /** Starts the ECG test; the band then calls back with (code, values) until stopEcg. */
        fun startEcg(onData: (Int, HashMap<*, *>) -> Unit)
        fun stopEcg()
        fun apply(setting: String, vararg values: Any)
    }

    private val peers = HashMap<String, Peer>()
    private var connected: Peer? = null

    /** Puts a band in reach at this address. */
    @Synchronized
    fun install(macAddress: String, peer: Peer) {
        peers[macAddress.uppercase()] = peer
    }

    @Synchronized
    private fun peer(): Peer = connected ?: throw IllegalStateException("E80 band not connected")

    fun connectBle(macAddress: String, context: Context): Completable = Completable.fromAction {
        synchronized(this) {
            connected = peers[macAddress.uppercase()] ?: throw IllegalStateException("E80 band $macAddress not found")
        }
    }

    @Synchronized
    fun disconnectBle() {
        connected = null
    }

    fun healthHistoryData(type: Int, callback: (Int, String?, HashMap<*, *>) -> Unit) {
        val result = runCatching { peer().history(type) }
        callback(if (result.isSuccess) 0 else -1, result.exceptionOrNull()?.message, result.getOrDefault(HashMap<String, Any>()))
    }

    fun deleteHealthHistoryData(type: Int, callback: (Int, String?, HashMap<*, *>) -> Unit) {
        val ok = runCatching { peer().deleteHistory(type) }.getOrDefault(false)
        callback(if (ok) 0 else -1, null, HashMap<String, Any>())
    }

    fun appEcgTestStart(response: (Int, String?, HashMap<*, *>) -> Unit, data: (Int, HashMap<*, *>) -> Unit) {
        val result = runCatching { peer().startEcg(data) }
        response(if (result.isSuccess) 0 else -1, result.exceptionOrNull()?.message, HashMap<String, Any>())
    }

    fun appEcgTestEnd(): Completable = Completable.fromAction { peer().stopEcg() }

    fun appFindDevice(type: Int, times: Int, interval: Int): Completable =
        Completable.fromAction { peer().apply("findDevice", type, times, interval) }

    fun syncSkinColor(skinColor: SkinColor): Completable = Completable.fromAction { peer().apply("skinColor", skinColor) }

    fun syncWearPosition(rightHand: Boolean): Completable = Completable.fromAction { peer().apply("wearPosition", rightHand) }

    fun syncCalibrateBP(record: BloodPressureRecord): Completable = Completable.fromAction { peer().apply("calibrateBP", record) }

    fun settingHeartMonitor(mode: Int, intervalMin: Int): Completable =
        Completable.fromAction { peer().apply("heartMonitor", mode, intervalMin) }

    fun settingBloodOxygenModeMonitor(on: Boolean, intervalMin: Int): Completable =
        Completable.fromAction { peer().apply("bloodOxygenMonitor", on, intervalMin) }

    fun settingTemperatureMonitor(on: Boolean, intervalMin: Int): Completable =
        Completable.fromAction { peer().apply("temperatureMonitor", on, intervalMin) }

    fun settingLanguage(langCode: Int): Completable = Completable.fromAction { peer().apply("language", langCode) }

    fun settingMainTheme(themeCode: Int): Completable = Completable.fromAction { peer().apply("mainTheme", themeCode) }

    companion object {
        private val INSTANCE = RxE80Client()

        @JvmStatic
        fun getInstance(): RxE80Client = INSTANCE
    }
}
