/*
 * Robolectric tests play a glucose meter for two screens: the measure screen with its meal
 * question, and the history sync screen opened as a forced sync. reading builds measurement
 * frames, and meterSends connects a peer with the meter's services and waits for the app's two
 * writes. It then waits until the screen's driver observes data, notifies the frames and finally
 * indicates the end of the transfer. stored and published read the results back from the glucose
 * table and the broker, and sent reads them from the server.
 */
package com.obvero.rpm.ui.measure_glucose

import android.bluetooth.BluetoothDevice
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.obvero.core.ble.BleManager
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.BlePeer
import com.obvero.core.devices.device_api.glucose.GeneralGlucose
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.stubserver.Patient
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The glucose meter (Glucose Profile) from its measure screen, with the meal tag, and from its history sync screen. */
@RunWith(RobolectricTestRunner::class)
class MeasureGlucoseTest : UiTest() {
    /**
     * Each int becomes one byte keeping its low eight bits, so values up to 255 can be written as
     * literals.
     */
    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    /** Glucose Measurement with concentration in kg/L: flags 0x02 (+0x10 when a context follows), sequence, base time, [mgdl] x 10^-5. */
    private fun reading(seq: Int, time: Calendar, mgdl: Int, context: Boolean = false): ByteArray {
        val y = time[Calendar.YEAR]
        // For at(2025, 2, 28, 8, 30) the year splits low byte first into 233 and 7, and Calendar's
        // February, 1, becomes month 2; mgdl fills a single byte, so it must stay below 256.
        return bytes(if (context) 0x12 else 0x02, seq, 0, y and 0xFF, y shr 8, time[Calendar.MONTH] + 1, time[Calendar.DAY_OF_MONTH],
            time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE], 0, mgdl, 0xB0, 0x11)
    }

    /**
     * clear() zeroes every field first, so seconds and milliseconds do not leak in from the
     * current time; the month is passed 1-based.
     */
    private fun at(y: Int, mo: Int, d: Int, h: Int, mi: Int) = Calendar.getInstance().apply { clear(); set(y, mo - 1, d, h, mi) }

    /** The meter answers the app's clock write and "all records" request with [records], then ends the transfer. */
    private fun meterSends(device: HealthDevice, driver: () -> Any?, vararg records: Pair<String, ByteArray>) {
        val racp = BlePeer.uuid("2A52")
        val peer = BlePeer(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid))
            .service(BlePeer.uuid("1805"), BlePeer.uuid("2A2B") to BlePeer.WRITE)
            .service(BlePeer.uuid("1808"), BlePeer.uuid("2A18") to BlePeer.NOTIFY, BlePeer.uuid("2A34") to BlePeer.NOTIFY, racp to (BlePeer.INDICATE or BlePeer.WRITE))
            .connect()
        // Waits up to 20000 ms for the app's two writes, the clock and the records request.
        peer.awaitWrites(2, 20000)
        // The driver is passed as a lambda because the screen creates its device later, and frames
        // sent before dataSource has an observer would not reach the screen.
        await { (driver() as? GeneralGlucose)?.dataSource?.hasObservers() == true }
        peer.awaitListening(BlePeer.uuid("2A18"), BlePeer.uuid("2A34"), racp)
        records.forEach { (char, frame) -> peer.notify(BlePeer.uuid(char), frame) }
        // This final indication on racp ends the transfer, after every record has been notified.
        peer.notify(racp, bytes(0x06, 0x00, 0x01, 0x01))
    }

    /** The meter's rows in the glucose table (kept up to date), as value and meal relation. */
    private fun stored(device: HealthDevice): () -> List<Pair<Int, String?>> {
        // observeForever keeps the LiveData active so Room fills in its value; otherwise value
        // stays null and orEmpty yields an empty list.
        val live: LiveData<List<GlucoseRecord>> = UiTestEnv.db().glucoseRecordDAO().getAllGlucoseRecord(device.userId, device.hwid)
        live.observeForever { }
        // The returned lambda reads the current value on each call and sorts it by glucose, so
        // waits can poll it.
        return { live.value.orEmpty().map { it.bloodGlucose!!.glucose.value to it.bloodGlucose!!.metadata?.mealRel }.sortedBy { it.first } }
    }

    /** The glucose groups the broker got for [device]: value and meal relation. */
    private fun published(device: HealthDevice): List<Pair<Int, String?>> =
        UiTestEnv.broker.topics().flatMap { UiTestEnv.broker.messages(it) }
            .mapNotNull { runCatching { JsonParser.parseString(it).asJsonObject["data"].asJsonObject }.getOrNull() }
            .filter { it["hw_id"]?.asLong == device.hwIdentifier && it.has("blood_glucose") }
            .map { it["blood_glucose"].asJsonObject }
            .map { it["blood_glucose"].asJsonObject["value"].asInt to it["metadata"]?.asJsonObject?.get("temporal_relationship_to_meal")?.asString }

    /**
     * Only blood_glucose measurements are kept, sorted so the comparison ignores arrival order.
     */
    private fun sent(patient: Patient) = patient.measurements().filter { it["n"].asString == "blood_glucose" }.map { it["v"].asInt }.sorted()

    @Test
    fun newReadingShowsAsksItsMealAndIsStoredAndSentWithTheMetersStoredReading() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("glucoa", "physical_glucose", "00:11:22:33:45:11", patient.id)
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        // The meter is reported as already bonded before the screen opens.
        shadowOf(BleManager.getInstance(UiTestEnv.app).getBluetoothDevice(device.hwid)).setBondState(BluetoothDevice.BOND_BONDED)

        val activity = UiTestEnv.open("MeasureGlucoseFragment") {
            putExtra("device_id", device.hwid)
            putExtra("auto_start", true)
        }
        val viewModel = activity.screen<MeasureGlucoseFragment>().viewModel
        // stored on the meter: 110 mg/dL with its context "before meal"; new: 120 mg/dL, stamped a minute ahead
        val now = Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }
        meterSends(device, { viewModel.iDevice },
            "2A18" to reading(1, at(2025, 2, 28, 8, 30), 110, context = true), "2A34" to bytes(0x02, 1, 0, 1),
            "2A18" to reading(2, now, 120))

        // The shown result must be the new 120 reading, not the 110 stored on the meter.
        await { viewModel.measureDataResponse.value != null }
        assertEquals(120, viewModel.measureDataResponse.value!!.glucose.value)
        // the meal question lists the relations; the patient picks "after meal"
        UiTestEnv.idle()
        val meals = activity.window.decorView.findViewById<RecyclerView>(R.id.llMeal)
        // The height is AT_MOST so the list takes its content height, and laying it out at that
        // height binds every meal row as a child.
        meals.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        meals.layout(0, 0, 1080, meals.measuredHeight)
        val afterMeal = activity.getString(R.string.meal_after_meal)
        (0 until meals.childCount).map { meals.getChildAt(it).findViewById<TextView>(R.id.ctv) }.single { it.text == afterMeal }.performClick()
        UiTestEnv.idle()
        assertEquals(afterMeal, activity.findViewById<TextView>(R.id.tvGlucoseState).text.toString())

        val rows = stored(device)
        await { rows().size == 2 && published(device).size == 2 }
        // 110 keeps the meal relation from its context frame, while 120 gets the patient's choice.
        val expected = listOf(110 to "before meal", 120 to "after meal")
        assertEquals(expected, rows())
        assertEquals(expected, published(device).sortedBy { it.first })
        await { sent(patient).size == 2 }
        assertEquals(listOf(110, 120), sent(patient))
    }

    @Test
    fun historySyncScreenStoresSendsAndListsReadingsFromBeforeAndAfterPairing() {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("glucoc", "physical_glucose", "00:11:22:33:45:12", patient.id)
            .apply { pairedAt = at(2025, 3, 1, 0, 0).timeInMillis }
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()

        // as the device settings' stale-data sync opens it
        val activity = UiTestEnv.open(SyncContureOneHistoryFragment.CODE) {
            putExtra("device_id", device.hwid)
            putExtra("is_force_sync", true)
        }
        val vm = activity.screen<SyncContureOneHistoryFragment>().vm
        meterSends(device, { vm.iDevice },
            "2A18" to reading(1, at(2025, 2, 28, 8, 30), 110, context = true), "2A34" to bytes(0x02, 1, 0, 1),
            "2A18" to reading(2, at(2025, 3, 2, 12, 5), 130))

        await { vm.syncSuccess.value == true }
        val rows = stored(device)
        await { rows().size == 2 }
        // The 130 reading came with no context frame, so its meal relation stays null.
        assertEquals(listOf(110 to "before meal", 130 to null), rows())
        await { sent(patient).size == 2 }
        assertEquals(listOf(110, 130), sent(patient))
        // the history list: a day header and a row per reading
        await { activity.findViewById<RecyclerView>(R.id.rcvRecord).adapter!!.itemCount == 4 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lnlSyncNow).visibility)
    }
}
