/*
 * Stores two heart-rate readings an hour apart and binds widget 42 to HealthWidgetProvider, with
 * heart rate chosen in its saved list. It sends an update broadcast and waits for the provider to
 * fill in the reading. It then builds the row through CollectionAdapterService's view factory and
 * checks that it shows 72, the newer reading.
 */
package com.obvero.rpm.healthwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.core.data.model.VitalSigns
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.R
import com.obvero.rpm.TestBackend
import com.obvero.rpm.TestBackend.app
import com.obvero.rpm.TestBackend.hilt
import com.obvero.rpm.TestBackend.server
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthWidgetTest : UiTest() {

    @Test
    fun widgetShowsTheLatestReadingOfTheChosenVitalSign() {
        val patient = server.addPatient("joe", "Secret#1", "+15550010")
        TestBackend.signIn(patient)
        val repo = hilt(VitalSignMeasureRepository::class.java)
        val now = System.currentTimeMillis()
        // 64 an hour ago and 72 now; only the later reading should reach the widget.
        for ((bpm, at) in listOf(64 to now - 3_600_000, 72 to now)) {
            repo.addMeasureRecord(PatientLog(userId = patient.id, hwId = 7L, sessionId = at).apply {
                heartRate = RecordBuilder.createHeartRate(bpm, at - 60_000, at)
            }).blockingGet()
        }
        val widgetId = 42
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(widgetId, ComponentName(app, HealthWidgetProvider::class.java))
        // What the configure screen saves for the chosen vital sign, before any reading is known.
        val prefs = hilt(SharedPrefs::class.java)
        // The "-" value is the placeholder that the wait loop below watches to see replaced.
        saveListVitalSignPref(prefs, widgetId,
            listOf(MeasureDataResultModel(VitalSigns.HEART_RATE, "Heart rate", 0, "-", "bpm", selected = true)))

        HealthWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        // The provider reads the database off the main thread and saves what it found.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 s; on timeout the loop simply ends and the final assertion
        // reports the failure.
        while (loadListVitalSignPref(prefs, widgetId)[0].value == "-" && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val factory = Robolectric.setupService(CollectionAdapterService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        // Loads the saved list; a count of 1 means only the selected vital sign produces a row.
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        // apply inflates the RemoteViews into a real view so its TextView can be read.
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals("72", row.findViewById<TextView>(R.id.tv_value).text.toString())
    }
}
