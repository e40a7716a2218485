package com.obvero.rpm.ui.watch_calibration

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.SkinColor
import com.obvero.core.data.model.WatchPosition
import com.obvero.core.devices.device_api.band.e80.RxE80Client
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalibrationTest : UiTest() {
    /** The E80 band behind the SDK stand-in: records the settings it is given. */
    private class Band : RxE80Client.Peer {
        val settings: MutableList<Pair<String, List<Any>>> = Collections.synchronizedList(mutableListOf())
        override fun history(type: Int) = hashMapOf<String, Any>()
        override fun deleteHistory(type: Int) = true
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) {}
        override fun stopEcg() {}
        override fun apply(setting: String, vararg values: Any) { settings += setting to values.toList() }
    }

    @Test
    fun e80CalibrationReachesTheBandTheDeviceRowAndTheProfile() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("wea", "band", "E0:00:00:00:0A:01", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        val band = Band()
        RxE80Client.getInstance().install(device.hwid, band)

        // as the device settings open it
        val activity = UiTestEnv.open("CalibrationFragment") { putExtra("device_id", device.hwid) }
        val fragment = activity.screen<CalibrationFragment>()
        val viewModel = ViewModelProvider(fragment)[CalibrationViewModel::class.java]
        await { viewModel.mDevice != null }
        val view = fragment.requireView()
        // the skin colour swatches, laid out to be tapped
        val colors = view.findViewById<RecyclerView>(R.id.rcvColors)
        colors.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        colors.layout(0, 0, 2000, 300)
        colors.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        view.findViewById<android.widget.RadioButton>(R.id.rdoRight).performClick()
        view.findViewById<EditText>(R.id.edtBpSys).setText("125")
        view.findViewById<EditText>(R.id.edtBpDia).setText("82")
        view.findViewById<View>(R.id.btnSubmit).performClick()

        await { viewModel.submitCompleted.value == true }
        val bp = BloodPressureRecord(0, 125, 82, 0, 0L)
        assertEquals(listOf("wearPosition" to listOf(true), "skinColor" to listOf(SkinColor.TYPE_5), "calibrateBP" to listOf(bp)), band.settings)
        val calib = db.healthDeviceDAO().getDeviceByIdAwaitAsync(device.hwid).watchCalib!!
        assertEquals(Triple(SkinColor.TYPE_5, WatchPosition.RIGHT_HAND, bp), Triple(calib.skinColor, calib.wearPosition, calib.bpCalibration))
        assertEquals(5, patient.profile().getAsJsonObject("healthData")["skinColor"].asInt)
    }
}
