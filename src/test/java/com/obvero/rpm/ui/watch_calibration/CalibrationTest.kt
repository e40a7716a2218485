/*
 * Robolectric tests cover E80 band calibration, reached from the device settings screen. calibrate
 * stores a band row and installs a recording Band only when one is given. It opens the settings,
 * taps the Calibration row and builds the activity that tap started. It then picks skin type 5 and
 * the right hand, types 125/82 and submits. With a band, the settings must reach it in order and
 * be saved on the device row and in the profile. Without one, a failure dialog appears and no
 * calibration is stored.
 */
package com.obvero.rpm.ui.watch_calibration

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.SkinColor
import com.obvero.core.data.model.WatchPosition
import com.obvero.core.devices.device_api.band.e80.RxE80Client
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDeviceDetailBinding
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.device_settings.DeviceSettingsFragment
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CalibrationTest : UiTest() {
    /** The E80 band behind the SDK stand-in: records the settings it is given. */
    private class Band : RxE80Client.Peer {
        /**
         * Synchronized because apply may be called off the test thread. Entries keep call order,
         * so the assertion checks the sequence as well as the values.
         */
        val settings: MutableList<Pair<String, List<Any>>> = Collections.synchronizedList(mutableListOf())
        /**
         * An empty history keeps the band from supplying any readings.
         */
        override fun history(type: Int) = hashMapOf<String, Any>()
        override fun deleteHistory(type: Int) = true
        override fun startEcg(onData: (Int, HashMap<*, *>) -> Unit) {}
        override fun stopEcg() {}
        override fun apply(setting: String, vararg values: Any) { settings += setting to values.toList() }
    }

    /**
     * The record the app is expected to build from the typed 125/82. It is compared by equality
     * with what the band received and what the device row stored.
     */
    private val bp = BloodPressureRecord(0, 125, 82, 0, 0L)

    /** A stored E80 band at [mac] (in reach only with [band]); device settings → Calibration; the user taps skin type 5, right hand, types 125/82 and submits. */
    private fun calibrate(mac: String, band: Band?): Pair<com.obvero.stubserver.Patient, CalibrationViewModel> {
        val patient = UiTestEnv.login()
        val device = UiTestEnv.device("wea", "band", mac, patient.id)
        UiTestEnv.db().healthDeviceDAO().add(device).blockingGet()
        band?.let { RxE80Client.getInstance().install(mac, it) }
        val settings = UiTestEnv.open(DeviceSettingsFragment.CODE) { putExtra("device_id", mac) }
        val rows = FragmentDeviceDetailBinding.bind(settings.screen<DeviceSettingsFragment>().requireView()).lnlOther
        val label = settings.getString(R.string.device_calibration)
        // Waits until the Calibration row exists among lnlOther's children, then clicks that row's
        // label.
        await { rows.children.any { it.findViewById<TextView>(R.id.tvSetting).text == label } }
        rows.children.map { it.findViewById<TextView>(R.id.tvSetting) }.first { it.text == label }.performClick()
        // Robolectric only records the started intent, so the calibration activity is built from
        // nextStartedActivity.
        val activity = Robolectric.buildActivity(FragmentFactoryActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val fragment = activity.screen<CalibrationFragment>()
        // Fetches the view model from the fragment's own ViewModelStore.
        val viewModel = ViewModelProvider(fragment)[CalibrationViewModel::class.java]
        // Input starts only once the view model holds the device row.
        await { viewModel.mDevice != null }
        val view = fragment.requireView()
        val colors = view.findViewById<RecyclerView>(R.id.rcvColors)
        // Measuring and laying out the RecyclerView gives it bound rows; without this pass
        // position 4 would have no view holder.
        colors.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        colors.layout(0, 0, 2000, 300)
        // Position 4 is skin type 5, counting rows from 0.
        colors.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        view.findViewById<RadioButton>(R.id.rdoRight).performClick()
        view.findViewById<TextView>(R.id.edtBpSys).text = "125"
        view.findViewById<TextView>(R.id.edtBpDia).text = "82"
        view.findViewById<View>(R.id.btnSubmit).performClick()
        return patient to viewModel
    }

    @Test
    fun e80CalibrationReachesTheBandTheDeviceRowAndTheProfile() {
        val band = Band()
        val (patient, viewModel) = calibrate("E0:00:00:00:0A:01", band)

        await { viewModel.submitCompleted.value == true }
        // The order is wear position (true for the right hand), then skin colour, then the
        // blood-pressure calibration.
        assertEquals(listOf("wearPosition" to listOf(true), "skinColor" to listOf(SkinColor.TYPE_5), "calibrateBP" to listOf(bp)), band.settings)
        val calib = UiTestEnv.db().healthDeviceDAO().getDeviceByIdAwaitAsync("E0:00:00:00:0A:01").watchCalib!!
        assertEquals(Triple(SkinColor.TYPE_5, WatchPosition.RIGHT_HAND, bp), Triple(calib.skinColor, calib.wearPosition, calib.bpCalibration))
        // The profile's healthData.skinColor must hold 5.
        assertEquals(5, patient.profile().getAsJsonObject("healthData")["skinColor"].asInt)
    }

    @Test
    fun aBandOutOfReachShowsTheCalibrationFailedMessageAndStoresNothing() {
        calibrate("E0:00:00:00:0A:02", null)

        val failed = UiTestEnv.app.getString(R.string.device_calibration_failed)
        // Waits for a showing dialog whose message is the calibration-failed text.
        await { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.textView_message)?.text == failed } }
        // The device row keeps no calibration when the band is out of reach.
        assertNull(UiTestEnv.db().healthDeviceDAO().getDeviceByIdAwaitAsync("E0:00:00:00:0A:02").watchCalib)
    }
}
