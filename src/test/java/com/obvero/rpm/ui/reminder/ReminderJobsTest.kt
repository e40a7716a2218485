/*
 * Runs the reminder screens against the stub backend. Each test signs a patient in through
 * AppSession, which can seed the patient's data before the app fetches it, and then opens screens
 * the way the app does. It then drives their views or ViewModels and waits on the main looper for
 * the outcome: alarms and notifications, the scheduler list, or a mute that must persist. The
 * server is started once for the class, and JVM-wide statics are cleared after every test, so each
 * test starts its own App cleanly.
 */
package com.obvero.rpm.ui.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.work.WorkManager
import com.obvero.core.helper.DateTimeHelper
import com.obvero.rpm.R
import com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel
import com.obvero.rpm.ui.reminder.viewmodels.EventNodeModel
import com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel
import com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel
import com.obvero.rpm.ui.reminder.viewmodels.SchedulerViewType
import com.obvero.rpm.ui.reminder.views.ReminderCreateFragment
import com.obvero.rpm.ui.reminder.views.RemoteScheduleDetailFragment
import com.obvero.rpm.ui.reminder.views.SchedulerFragment
import com.obvero.rpm.worker.LocalAlarmWorker
import com.obvero.stubserver.Patient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Reminder jobs: the app signs in against the stub backend and opens each screen as the app does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultProcessApp::class)
class ReminderJobsTest {

    /**
     * The stub server stays up for every test in the class; only the App and its statics are
     * rebuilt per test.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServices() = AppSession.start()
        @AfterClass @JvmStatic fun stopServices() = AppSession.stop()
    }

    /**
     * Without this, the next test's App would find the previous App's EventBus and WorkManager
     * instances still set.
     */
    @After fun endTest() = AppSession.endTest()

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Calendar.SUNDAY (1) picks btn_day_0. For example, a
     * Wednesday (4) picks btn_day_3.
     */
    private val days = listOf(R.id.btn_day_0, R.id.btn_day_1, R.id.btn_day_2, R.id.btn_day_3, R.id.btn_day_4, R.id.btn_day_5, R.id.btn_day_6)

    /**
     * The nav controller can only be set once open() has returned a fragment whose view exists.
     */
    private fun createScreen(): ReminderCreateFragment =
        AppSession.open<ReminderCreateFragment>(ReminderCreateFragment.CODE).also {
            // Its host here has no nav graph: saving pops back through this controller.
            Navigation.setViewNavController(it.requireView(), NavHostController(it.requireContext()))
        }

    /**
     * Saves a repeating local reminder for tomorrow's weekday at 08:30, waits for its alarm, fires
     * the alarm's PendingIntent and expects a notification carrying the note.
     */
    @Test
    fun weeklyLocalReminderRingsOnNextDay() {
        AppSession.login()
        // The log-in's alarm setup is unique work that KEEP holds while pending: let it end first.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // all on an empty list is true, so this also passes when the log-in queued no such work.
        AppSession.waitFor("log-in alarm setup") { work.getWorkInfosForUniqueWork(LocalAlarmWorker.TAG_ONE_TIME).get().all { it.state.isFinished } }
        val view = createScreen().requireView()
        // Milliseconds are left from the current time, which is why alarm times are compared in
        // whole seconds below.
        val next = Calendar.getInstance().apply {
            add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0)
        }
        view.findViewById<EditText>(R.id.edt_hh).setText("08")
        view.findViewById<EditText>(R.id.edt_mm).setText("30")
        view.findViewById<EditText>(R.id.note).setText("Take the pills")
        view.findViewById<CompoundButton>(R.id.sw_repeat).isChecked = true
        // Only tomorrow's weekday is selected, so the first repeat should fall exactly on next.
        view.findViewById<View>(days[next.get(Calendar.DAY_OF_WEEK) - 1]).performClick()
        view.findViewById<View>(R.id.btnSave).performClick()

        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        // Dividing by 1000 drops the leftover milliseconds: a trigger at 08:30:00.000 and a next
        // of 08:30:00.437 both give the same second.
        AppSession.waitFor("alarm of the new reminder") { alarms.scheduledAlarms.any { it.triggerAtMs / 1000 == next.timeInMillis / 1000 } }

        // The alarm rings: the reminder's notification shows its note.
        alarms.scheduledAlarms.first { it.triggerAtMs / 1000 == next.timeInMillis / 1000 }.operation!!.send()
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Polls because the alarm's handling reaches the notification asynchronously.
        AppSession.waitFor("reminder notification") {
            notifications.activeNotifications.any { it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Take the pills" }
        }
    }

    /**
     * An empty hour must leave Save disabled, show the invalid-hour warning and submit nothing.
     */
    @Test
    fun reminderWithoutTimeIsRefused() {
        AppSession.login()
        val fragment = createScreen()
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.note).setText("Walk")
        view.findViewById<EditText>(R.id.edt_hh).setText("")
        val save = view.findViewById<View>(R.id.btnSave)
        // Save is clicked anyway, so the warning checked below is the one the click path sets.
        assertFalse(save.isEnabled)
        save.performClick()
        // A condition that is always true simply idles the main looper once, letting the click's
        // posted work run.
        AppSession.waitFor("click handled") { true }
        val warning = view.findViewById<TextView>(R.id.tv_warning_info)
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(fragment.getString(R.string.reminder_hour_invalid), warning.text.toString())
        // A null value means no submission result was ever posted.
        assertNull(ViewModelProvider(fragment)[CreateReminderViewModel::class.java].submitReminderSuccess.value)
    }

    /** A clinic schedule for tomorrow 10:00 local, in the server's form (UTC times). */
    private fun clinicRule(p: Patient, title: String) {
        // Tomorrow at 10:00:00 local. The end time adds 1_800_000 ms, which is 30 minutes.
        val start = Calendar.getInstance().apply {
            add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
        }
        // The format carries no zone suffix, so the zone id is sent separately in "timezone". For
        // example, 10:00 local at UTC+2 is written as 08:00:00.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Called from login's setUp, so the rule exists before the app's fetch flow runs.
        p.addScheduleRule(
            """{"startTime":"${utc.format(start.time)}","endTime":"${utc.format(start.time.time + 1_800_000)}",
               "timezone":"${TimeZone.getDefault().id}","title":"$title","patientNote":"Bring the cuff",
               "isRecurring":false,"reminder":0}"""
        )
    }

    /**
     * Opens a fresh scheduler screen and waits until a row with this title appears. It returns the
     * event and the text of the nearest MONTH_TITLE row above it.
     */
    private fun listedEvent(title: String): Pair<EventNodeModel, String> {
        val vm = ViewModelProvider(AppSession.open<SchedulerFragment>(SchedulerFragment.CODE))[ReminderAdvanceViewModel::class.java]
        AppSession.waitFor("schedule listed") { vm.allViewLiveData.value?.any { (it.data as? EventNodeModel)?.title == title } == true }
        val rows = vm.allViewLiveData.value!!
        val at = rows.indexOfFirst { (it.data as? EventNodeModel)?.title == title }
        // This assumes a month header precedes the event; if none does, last() throws.
        val month = rows.subList(0, at).last { it.type == SchedulerViewType.MONTH_TITLE }.data as String
        return rows[at].data as EventNodeModel to month
    }

    @Test
    fun fetchedScheduleListsUnderItsMonth() {
        // a second schedule on the same day is listed beside the first
        AppSession.login { clinicRule(it, "Blood pressure check"); clinicRule(it, "Weigh-in") }
        // The header the row sits under must be the month the event reports for itself.
        val (event, month) = listedEvent("Blood pressure check")
        assertEquals(event.monthTitleOfEvent, month)
        // The second lookup opens another scheduler screen and compares start times to the
        // millisecond.
        assertEquals(event.eventStartDate.timeInMillis, listedEvent("Weigh-in").first.eventStartDate.timeInMillis)
    }

    /**
     * Tapping the ring icon on one occurrence's detail screen mutes only that date, and the mute
     * must still be there when the screen is reopened.
     */
    @Test
    fun clinicReminderMutedOnOneDate() {
        AppSession.login { clinicRule(it, "Clinic call") }
        val event = listedEvent("Clinic call").first
        val args = Bundle().apply {
            putLong(RemoteScheduleDetailFragment.REMINDER_ID, event.orgRecord.id)
            // The same string is what muteOnDates must contain at the end.
            putString(RemoteScheduleDetailFragment.EVENT_DATE, DateTimeHelper.convertToDateString(event.eventStartDate))
        }
        val detail = AppSession.open<RemoteScheduleDetailFragment>(RemoteScheduleDetailFragment.CODE, args)
        val vm = ViewModelProvider(detail)[RemoteReminderDetailViewModel::class.java]
        AppSession.waitFor("reminder shown") { vm.localReminderRecordLive.value != null }
        detail.requireView().findViewById<View>(R.id.ivRing).performClick()
        // Waits for the save to report success before reopening the screen.
        AppSession.waitFor("mute saved") { vm.submitReminderSuccess.value == true }

        // A new fragment gets its own ViewModel, so the record is loaded anew rather than taken
        // from the one that saved it.
        val again = ViewModelProvider(AppSession.open<RemoteScheduleDetailFragment>(RemoteScheduleDetailFragment.CODE, args))[RemoteReminderDetailViewModel::class.java]
        AppSession.waitFor("reminder reloaded") { again.localReminderRecordLive.value != null }
        // Exactly one date, the muted one, is expected.
        assertEquals(listOf(args.getString(RemoteScheduleDetailFragment.EVENT_DATE)), again.localReminderRecordLive.value!!.muteOnDates)
    }
}
