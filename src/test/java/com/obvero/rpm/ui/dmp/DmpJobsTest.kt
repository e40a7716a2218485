/*
 * Robolectric tests submit a DMP survey answer against the in-process services that AppSession
 * starts once per class and resets after each test. patientWithProgramme sets the network online
 * and logs in a patient whose settings hold one active programme. chooseProgramme launches
 * DmpActivity, lays out the programme list until its first row is bound, clicks it and returns the
 * local survey page. Tests pass that page a fixed JSON answer and read what reached the server
 * from the patient's submissions. network() switches connectivity to force the offline path, which
 * the sync worker later resolves.
 */
package com.obvero.rpm.ui.dmp

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obvero.core.exceptions.NoInternetConnection
import com.obvero.rpm.R
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel
import com.obvero.rpm.ui.reminder.AppSession
import com.obvero.rpm.ui.reminder.DefaultProcessApp
import com.obvero.rpm.worker.SyncDmpWorker
import com.obvero.stubserver.Patient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** DMP jobs: choose a programme, answer its local survey page, submit online and offline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultProcessApp::class)
class DmpJobsTest {

    companion object {
        /**
         * The services are shared by every test in the class, so they are started and stopped
         * once, and endTest runs after each test.
         */
        @BeforeClass @JvmStatic fun startServices() = AppSession.start()
        @AfterClass @JvmStatic fun stopServices() = AppSession.stop()
    }

    @After fun endTest() = AppSession.endTest()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The answer names dmp-1 and question q1, which the server-side assertions read back from the
     * payload.
     */
    private val answer = """{"dmpId":"dmp-1","dmpTemplateId":"tpl-1","questionnaire":[{"questionId":"q1","response":true,"responseType":"bool"}]}"""

    /**
     * Replaces the active network's capabilities: online adds only the internet capability, and
     * offline leaves an empty set, which the offline test expects to surface as
     * NoInternetConnection.
     */
    private fun network(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun patientWithProgramme(): Patient {
        network(true)
        return AppSession.login {
            it.setDmpSettings(
                """[{"patientId":"${it.id}","dmpId":"dmp-1","key":"dm","status":"ACTIVE","version":"1",
                    "dmpTemplate":{"_id":"tpl-1","title":"Diabetes","alias":"dm"}}]"""
            )
        }
    }

    /** Starts DmpActivity as the app does, chooses the programme in its list and returns its local page. */
    private fun chooseProgramme(): Pair<DmpActivity, DmpLocalWebFragment> {
        val activity = Robolectric.buildActivity(DmpActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val list = host.childFragmentManager.fragments.first { it is DmpListFragment }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rvList)
        AppSession.waitFor("programme listed") {
            // The list is measured and laid out by hand on each poll so its view holders get
            // bound; without this, position 0 can stay null forever.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            rv.findViewHolderForAdapterPosition(0) != null
        }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ctrWrapper).performClick()
        AppSession.waitFor("survey page") { host.childFragmentManager.fragments.any { it is DmpLocalWebFragment } }
        return activity to host.childFragmentManager.fragments.first { it is DmpLocalWebFragment } as DmpLocalWebFragment
    }

    @Test
    fun answeredSurveyReachesServer() {
        val p = patientWithProgramme()
        val (_, page) = chooseProgramme()
        // The page is the programme's start page of the template unpacked from assets/dmp.
        val url = page.requireArguments().getString(DmpLocalWebFragment.URL_KEY)!!
        assertTrue(url, url.endsWith("/www/dm.html") && File(url.removePrefix("file:///")).exists())

        page.receiveSubmitData(answer)
        AppSession.waitFor("submission on the server") { p.dmpSubmissions().isNotEmpty() }
        // single() also fails if the answer was submitted more than once.
        val sent = p.dmpSubmissions().single().getAsJsonObject("payload")
        assertEquals("dmp-1", sent.get("dmpId").asString)
        assertEquals("q1", sent.getAsJsonArray("questionnaire")[0].asJsonObject.get("questionId").asString)
    }

    @Test
    fun offlineSubmissionIsSentWhenNetworkIsBack() {
        val p = patientWithProgramme()
        val (activity, page) = chooseProgramme()
        // The network goes offline only after the page is open, so the programme list still loads.
        network(false)
        page.receiveSubmitData(answer)
        // This looks up the activity-scoped view model, and the wait below relies on the page
        // reporting its error through that same instance.
        val submit = ViewModelProvider(activity)[DmpSubmitDataViewModel::class.java]
        AppSession.waitFor("offline error") { submit.error.value is NoInternetConnection }
        assertTrue(p.dmpSubmissions().isEmpty())

        network(true)
        // The sync worker is enqueued by hand, and size == 1 checks that the cached answer is sent
        // exactly once.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(SyncDmpWorker::class.java))
        AppSession.waitFor("cached submission sent") { p.dmpSubmissions().size == 1 }
        assertEquals("dmp-1", p.dmpSubmissions()[0].getAsJsonObject("payload").get("dmpId").asString)
    }
}
