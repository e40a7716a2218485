package com.obvero.core.devices

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import com.obvero.core.ble.BleModule
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.device_api.band.e80.RxE80Client
import com.obvero.core.devices.device_api.band.t1.T01Band
import com.obvero.core.devices.device_api.band.v19.Constants
import com.obvero.core.exceptions.FingerConnectError
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.rpm.devices.DeviceFactory
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BandDriversTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    // ---- T01 (wta/wtb): Nordic-UART style link, AB-framed commands and replies ----

    private val t1Tx = BandDevices.T01_TX

    private fun t1Peer(ble: BleModule, mac: String, oneKey: ByteArray? = null) = BandDevices.t01(ble.getBluetoothDevice(mac), oneKey)

    // one-key result: HR 72, SpO2 98, 121/79, 36.6 °C
    private val oneKeyFrame = BandDevices.oneKeyFrame(72, 98, 121, 79, 36, 6)

    @Test
    fun t01OneKeyMeasureYieldsAllVitals() {
        val ble = BleModule(context)
        val mac = "C0:00:00:00:01:01"
        val records = T01Band(ble, mac).measure().test()
        val peer = t1Peer(ble, mac, oneKeyFrame).connect()

        records.awaitCount(1)
        val r = records.values()[0]
        assertEquals(listOf(72, 98, 121, 79), listOf(r.heartRate, r.bloodOxygen, r.systolic, r.diastolic))
        assertEquals(36.6f, r.bodyThermal, 0.001f)
        // every running measurement is stopped before the one-key start
        val commands = peer.written.map { it.second[4].toInt() and 0xFF to (it.second[6].toInt()) }
        assertEquals(listOf(0x31 to 0, 0x31 to 0, 0x31 to 0, 0x86 to 0, 0x32 to 0, 0x32 to 1), commands)
        records.dispose()
    }

    @Test
    fun t01OneKeyReplyWithoutHeartRateIsSkippedUntilTheResult() {
        val ble = BleModule(context)
        val mac = "C0:00:00:00:01:03"
        val records = T01Band(ble, mac).measure().test()
        val peer = t1Peer(ble, mac)
        // the band answers first with no heart rate yet, then with the result
        peer.onWrite = { _, cmd ->
            if (cmd[4] == 0x32.toByte() && cmd[6] == T01Band.START_MEASURE) {
                peer.notify(BandDevices.T01_TX, BandDevices.oneKeyFrame(0, 98, 121, 79, 36, 6))
                peer.notify(BandDevices.T01_TX, oneKeyFrame)
            }
        }
        peer.connect()

        records.awaitCount(1).assertNoErrors()
        assertEquals(72, records.values()[0].heartRate)
        records.dispose()
    }

    @Test
    fun t01TemperatureStreamReportsNotWearingUntilAReadingInRange() {
        val ble = BleModule(context)
        val mac = "C0:00:00:00:01:02"
        val readings = T01Band(ble, mac).startMeasureBodyTemperature().test()
        val peer = t1Peer(ble, mac)
        peer.onWrite = { _, _ ->
            for (t in listOf(0xFF to 0, 36 to 7, 0xFF to 0, 42 to 0)) {
                peer.notify(t1Tx, bytes(0xAB, 0, 0x05, 0xFF, 0x87, 0x80, t.first, t.second))
            }
        }
        peer.connect()

        readings.awaitCount(3)
        val (offWrist, reading, outOfRange) = readings.values()
        assertTrue(offWrist.error() is NotWearingDeviceException)
        assertEquals(36.7f, reading.response()!!.temperature.value, 0.001f)
        // once worn, an empty frame is dropped, and a value outside 35..41 counts as not worn
        assertTrue(outOfRange.error() is NotWearingDeviceException)
        assertEquals(3, readings.values().size)
        readings.dispose()
    }

    @Test
    fun t01FrameRules() {
        assertNull("not a one-key reply", T01Band.buildFromOneKeyMeasure(oneKeyFrame.copyOf().also { it[4] = 0x31 }))
        assertNull("no heart rate, no record", T01Band.buildFromOneKeyMeasure(oneKeyFrame.copyOf().also { it[6] = 0 }))
        assertTrue(T01Band.isValidThermal(35.0f) && T01Band.isValidThermal(41.0f))
        assertTrue(!T01Band.isValidThermal(34.9f) && !T01Band.isValidThermal(41.1f))
        // time sync: year high/low byte, month counted from 1
        val now = Calendar.getInstance()
        val sync = T01Band.syncTime()
        assertEquals(now[Calendar.YEAR], (sync[7].toInt() and 0xFF shl 8) + (sync[8].toInt() and 0xFF))
        assertEquals(now[Calendar.MONTH] + 1, sync[9].toInt())
        assertEquals(sync.size - 3, sync[2].toInt())
    }

    // ---- V19 (wva): found by scan, opcode commands on fff2, readings on fff1 ----

    private fun v19Peer(mac: String): BlePeer {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = BleModule(context).getBluetoothDevice(mac)
        @Suppress("DEPRECATION")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
        return BlePeer(device).service(
            BlePeer.uuid("fff0"), Constants.DATA_CHAR_UUID to BlePeer.NOTIFY, Constants.CMD_CHAR_UUID to BlePeer.WRITE
        )
    }

    @Test
    fun v19MeasureRunsPulseThenPressureThenSpo2() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val mac = "C0:00:00:00:02:01"
        val peer = v19Peer(mac)
        val records = (DeviceFactory.create(context, Models.WVA, mac) as IBandDevice).measure().test()
        peer.onWrite = { _, cmd ->
            when {
                cmd.contentEquals(Constants.START_BPM_CMD) -> peer.notify(Constants.DATA_CHAR_UUID, bytes(0, 72))
                cmd.contentEquals(Constants.START_BP_CMD) -> peer.notify(Constants.DATA_CHAR_UUID, bytes(0, 120, 80))
                cmd.contentEquals(Constants.START_SPO2H_CMD) -> peer.notify(Constants.DATA_CHAR_UUID, bytes(0, 97, 0))
            }
        }
        peer.connect()

        // each stage keeps the band's last reading after a quiet spell, then stops it
        for (second in 0 until 120) {
            if (records.values().isNotEmpty()) break
            time.advanceTimeBy(1, TimeUnit.SECONDS)
        }
        val r = records.values()[0]
        assertEquals(listOf(72, 120, 80, 97), listOf(r.heartRate, r.systolic, r.diastolic, r.bloodOxygen))
        val order = peer.written.map { it.second.toList() }.take(6)
        val expected = listOf(Constants.START_BPM_CMD, Constants.STOP_BPM_CMD, Constants.START_BP_CMD, Constants.STOP_BP_CMD,
            Constants.START_SPO2H_CMD, Constants.STOP_SPO2H_CMD).map { it.toList() }
        assertEquals(expected, order)
        records.dispose()
    }

    @Test
    fun v19RealtimePulseSkipsBusyAndEmptyFrames() {
        val mac = "C0:00:00:00:02:02"
        val peer = v19Peer(mac)
        val readings = (DeviceFactory.create(context, Models.WVA, mac) as IBandDevice).startMeasureHeartRate().test()
        peer.onWrite = { _, _ ->
            for (frame in listOf(bytes(0, 0xFF), bytes(0xEE, 70), bytes(0xED, 71), bytes(0, 75))) {
                peer.notify(Constants.DATA_CHAR_UUID, frame)
            }
        }
        peer.connect()

        readings.awaitCount(1)
        assertArrayEquals(Constants.START_BPM_CMD, peer.written[0].second)
        assertEquals(listOf(75), readings.values().map { it.response()!!.heartRate.value })
        readings.dispose()
    }

    @Test
    fun v19IsConnectibleByItsAddressWhateverItsName() {
        val mac = "C0:00:00:00:02:03"
        val peer = v19Peer(mac)
        val reachable = DeviceFactory.create(context, Models.WVA, mac)!!.isConnectible(context, mac, "V19 band").test()
        peer.connect()

        reachable.awaitCount(1)
        assertEquals(listOf(true), reachable.values())
        reachable.dispose()
    }

    // ---- E80 (wea/web/wec): through the vendor SDK's stand-in ----

    private open class E80Band : RxE80Client.Peer {
        val history = HashMap<Int, List<Map<String, Any>>>()
        val deleted = mutableListOf<Int>()
        var ecg: ((Int, HashMap<*, *>) -> Unit)? = null
        override fun history(type: Int) = hashMapOf<String, Any>("data" to ArrayList(history[type].orEmpty().map { HashMap(it) }))
        override fun deleteHistory(type: Int) = deleted.add(type)
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) { ecg = onData }
        override fun stopEcg() { ecg = null }
        override fun apply(setting: String, vararg values: Any) {}
    }

    private fun e80(mac: String, band: E80Band): IBandDevice {
        RxE80Client.getInstance().install(mac, band)
        return DeviceFactory.create(context, Models.WEA, mac) as IBandDevice
    }

    private val t0 = 1_700_000_000_000L

    // an SDK record; typed per pair, so Int values stay Int beside Long times
    private fun rec(vararg values: Pair<String, Any>): Map<String, Any> = mapOf(*values)

    @Test
    fun e80SyncYieldsHeartRateSpo2TemperatureStepsAndPressure() {
        val band = E80Band().apply {
            history[1286] = listOf(rec("heartValue" to 72, "heartStartTime" to t0))
            history[1289] = listOf(rec("OOValue" to 97, "tempIntValue" to 36, "tempFloatValue" to 5, "stepValue" to 1200, "startTime" to t0))
            history[1288] = listOf(rec("bloodSBP" to 118, "bloodDBP" to 76, "bloodStartTime" to t0))
        }
        val records = e80("C0:00:00:00:03:01", band).measure().test().awaitDone(5, TimeUnit.SECONDS)
            .assertNoErrors().values()

        assertEquals(3, records.size)
        val (hr, all, bp) = records
        assertEquals(listOf(72, 97, 1200), listOf(hr.heartRate, all.bloodOxygen, all.step))
        // a heart rate covers the 10 s before its time
        assertEquals(listOf(t0 - 10_000, t0, t0), listOf(hr.from, hr.to, all.to))
        assertEquals(36.5f, all.bodyThermal, 0.001f)
        // SBP is the systolic pressure, DBP the diastolic, in history as in live ECG readings
        assertEquals(118 to 76, bp.systolic to bp.diastolic)
        // each history is cleared from the band once read
        assertEquals(listOf(1346, 1348, 1347, 1345), band.deleted)
    }

    @Test
    fun e80HistoryRules() {
        val band = E80Band().apply {
            history[1286] = listOf(rec("heartValue" to 30, "heartStartTime" to t0), rec("heartValue" to 80))
            history[1289] = listOf(rec("stepValue" to 500, "startTime" to t0), rec("tempIntValue" to 37, "tempFloatValue" to 1))
            history[1288] = listOf(rec("bloodDBP" to 0, "bloodSBP" to 70, "bloodStartTime" to t0))
        }
        val records = e80("C0:00:00:00:03:02", band).measure().test().awaitDone(5, TimeUnit.SECONDS).assertNoErrors().values()
        // out-of-range or timeless heart rates, steps alone and a zero pressure are dropped
        assertEquals(1, records.size)
        assertEquals(37.1f, records[0].bodyThermal, 0.001f)
        assertEquals(0, records[0].step)

        // nothing stored: one empty record; a failed delete keeps the history and fails the sync
        assertEquals(listOf(MeasureRecord::class.java), e80("C0:00:00:00:03:03", E80Band()).measure().test()
            .awaitDone(5, TimeUnit.SECONDS).values().map { it.javaClass })
        val refusing = object : E80Band() { override fun deleteHistory(type: Int) = false }
        e80("C0:00:00:00:03:04", refusing).measure().test().awaitDone(5, TimeUnit.SECONDS).assertNoValues().assertError(Throwable::class.java)
    }

    @Test
    fun e80SleepEntryMissingAFieldIsSkippedAndTheOthersKept() {
        fun sleep(vararg last: Pair<String, Any>) = rec("sleepData" to 1, "startTime" to t0, "endTime" to t0 + 3_600_000,
            "deepSleepCount" to 2, "lightSleepCount" to 3, "deepSleepTotal" to 40, "lightSleepTotal" to 20,
            "sleepType" to 1, "sleepStartTime" to t0, *last)
        val band = E80Band().apply { history[1284] = listOf(sleep("sleepLen" to 60), sleep()) }
        val records = e80("C0:00:00:00:03:05", band).measure().test().awaitDone(5, TimeUnit.SECONDS).assertNoErrors().values()
        // the band's sleep history is cleared once read, so the complete entry must not be lost
        assertEquals(listOf(60), records.mapNotNull { it.sleep?.sleepLen })
        assertTrue(1345 in band.deleted)
    }

    @Test
    fun e80EcgStreamsSamplesTwelveMillisecondsApart() {
        val band = E80Band()
        val readings = e80("C0:00:00:00:03:05", band).startMeasureEcg().test()
        val send = band.ecg!!
        send(788, hashMapOf("EcgStatus" to 1, "PPGStatus" to 0))
        send(1541, hashMapOf("data" to listOf(10, 20, 30)))
        send(1541, hashMapOf("data" to listOf(40, 50)))

        val (finger, first, second) = readings.values()
        assertTrue(finger.error() is FingerConnectError)
        val a = first.response()!!.ecgs
        val b = second.response()!!.ecgs
        assertEquals(listOf(10, 20, 30, 40, 50), (a + b).map { it.value })
        assertEquals(listOf(12L, 12L, 12L, 12L), (a + b).zipWithNext { x, y -> y.time - x.time })
        assertEquals(b.last().time, second.response()!!.to)
        readings.dispose()
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
}
