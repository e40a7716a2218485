/*
 * Drives the manual input screen for a thermometer from entry to storage. A body-temperature range
 * in °C is stored for the model. The screen converts that range for display and rejects a value
 * above it, and accepts an in-range value. Saving finishes the screen with RESULT_OK and sends the
 * reading, converted back to °C, to the server. It also adds one local log row for the device.
 */
package com.obvero.rpm.ui.device_manual_input

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord
import com.obvero.core.data.model.VSCapability
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import com.obvero.rpm.ui.UiTestEnv.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceManualInputTest : UiTest() {
    @Test
    fun savedReadingIsStoredPublishedAndReturned() {
        val patient = UiTestEnv.login()
        val db = UiTestEnv.db()
        val device = UiTestEnv.device("thermoa", "thermometer", "00:11:22:33:44:55", patient.id)
        db.healthDeviceDAO().add(device).blockingGet()
        // The range is 35 to 42 in °C; the error message below shows it converted.
        val range = VitalSignRange(VSCapability.BODY_TEMPERATURE.value, unit = "c", range = Range(35.0, 42.0))
        db.vitalSignRangeRecordDAO().add(VitalSignRangeRecord("thermoa", arrayListOf(range), "1")).blockingGet()

        val activity = UiTestEnv.open("DeviceManualInputFragment") { putExtra("device_id", device.hwid) }
        val fragment = activity.screen<DeviceManualInputFragment>()
        val viewModel = ViewModelProvider(fragment)[DeviceManualInputViewModel::class.java]
        val save = fragment.requireView().findViewById<View>(R.id.btnSave)
        // Save stays disabled until the device has loaded and a valid value has been entered.
        await { viewModel.mDevice != null }
        assertFalse(save.isEnabled)

        // the patient's profile uses °F; logs hold °C. A value out of the model's range is refused with the range.
        await { activity.findViewById<EditText>(R.id.inputValue) != null }
        val input = activity.findViewById<EditText>(R.id.inputValue)
        val error = activity.findViewById<TextView>(R.id.tvError)
        input.setText("120")
        UiTestEnv.idle()
        assertEquals(View.VISIBLE, error.visibility)
        // 35 °C converts to 95 °F and 42 °C to 107.6 °F, shown with two decimals. 120 is above the
        // upper bound, so it is refused.
        assertEquals(activity.getString(R.string.range_value_validate, "95", "107.60"), error.text.toString())
        assertFalse(save.isEnabled)
        // 98.6 °F lies inside 95 to 107.60 and equals 37 °C, the value checked in the uploaded
        // row.
        input.setText("98.6")
        UiTestEnv.idle()
        assertEquals(View.GONE, error.visibility)
        assertTrue(save.isEnabled)
        save.performClick()

        // The result is read right after the click with no wait, so it must be set before the
        // screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        await { patient.measurements().isNotEmpty() }
        val row = patient.measurements()[0]
        // The stored value is in °C: (98.6 − 32) × 5 / 9 = 37.0.
        assertEquals(37.0, row["v"].asDouble, 0.01)
        assertEquals("m", row["ipt"].asString)
        // Exactly one log row for this patient and hardware id shows that the save was stored
        // once.
        assertEquals(1, db.measureHistoryDAO().getPatientLogsByHwid(patient.id, device.hwIdentifier).size)
    }
}
