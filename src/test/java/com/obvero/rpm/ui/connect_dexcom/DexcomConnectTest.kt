package com.obvero.rpm.ui.connect_dexcom

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.obvero.rpm.R
import com.obvero.rpm.ui.UiTest
import com.obvero.rpm.ui.UiTestEnv
import com.obvero.rpm.ui.UiTestEnv.await
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/** E50: the portal's OAuth pages are outside (a Robolectric WebView loads nothing); the app's side runs from the portal's redirect on. */
@RunWith(RobolectricTestRunner::class)
class DexcomConnectTest : UiTest() {
    @After fun resetRx() = RxJavaPlugins.reset()

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun accountLinkedAfterTheRedirectBecomesTheDexcomDevice() {
        val patient = UiTestEnv.login()
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(DexcomConnectActivity::class.java).setup().get()
        UiTestEnv.idle()
        val web = activity.findViewById<WebView>(R.id.wvContent)
        assertEquals("https://portal.example/login?redirect=/oauth2/dexcom", shadowOf(web).lastLoadedUrl)

        // the patient allowed access: the backend links the account, the portal redirects with the code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // Robolectric's clock: the account is linked after the flow began
        patient.addConnectedAccount("dx-1", "dexcom", "connected")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("https://portal.example/oauth2/dexcom?code=c0de")))
        // the first poll, 5 s on (the polling subscribes from an io thread)
        val progress = activity.findViewById<TextView>(R.id.tvStatus)
        await { clock.advanceTimeBy(1, TimeUnit.SECONDS); progress.text.isNotEmpty() }

        await { patient.devices().isNotEmpty() }
        assertEquals("glucob", patient.devices().single()["model"].asString)
        val db = UiTestEnv.db()
        await { db.healthDeviceDAO().getActiveDevices(patient.id).blockingGet().any { it.model == "glucob" && it.metadata == "dx-1" } }
    }
}
