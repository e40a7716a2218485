package com.obvero.rpm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvero.stubserver.LocalBroker
import com.obvero.stubserver.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this machine (README, "Start"): Robolectric plays the phone. The stub backend
 * and the MQTT broker run on localhost, the app starts (App.onCreate), then the manifest's launcher
 * activity and each activity it opens in turn; the texts of the last screen are printed and a
 * picture of it is saved as target/start-screen.png. Not a test (its name matches no test pattern):
 * run it with `./run-tests.sh -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private lateinit var broker: LocalBroker
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServices() {
            broker = LocalBroker.start()
            server = StubServer.start()
            server.setMqttBroker(broker.url(), null)
            server.setMqttCaCert(broker.caCert())
            broker.addListener(server::receivePublished)
            System.setProperty("rpm.api.url", server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServices() {
            server.stop()
            broker.stopServer()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("screen: ${activity.javaClass.name}")
            intent = shadowOf(app).nextStartedActivity
        }
        val root = activity!!.window.decorView
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start-screen.png")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
