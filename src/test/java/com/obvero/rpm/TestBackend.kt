package com.obvero.rpm

import com.obvero.core.data.api.response.LoginResponse
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.obvero.stubserver.LocalBroker
import com.obvero.stubserver.Patient
import com.obvero.stubserver.StubServer
import com.google.gson.JsonObject
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.lang.reflect.ParameterizedType
import java.net.ServerSocket
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Provider

/**
 * The stub backend and broker for the tests (start them in @BeforeClass, before Robolectric creates
 * App), and the app's own Hilt singletons, read from the component Hilt built for App. One server
 * serves every test class: Constants reads rpm.api.url once per class loader. The screen tests'
 * rigs (UiRig, UiTestEnv, AppSession) take their backend from here.
 */
object TestBackend {
    lateinit var server: StubServer
    lateinit var broker: LocalBroker
    /** The PPG socket's Socket.IO server (namespace /general); the app finds it through rpm.socket.url. */
    lateinit var socket: SocketIOServer

    private var started = false

    fun start() {
        if (started) return
        started = true
        broker = LocalBroker.start()
        server = StubServer.start()
        server.setMqttBroker(broker.url(), "rpm")
        server.setMqttCaCert(broker.caCert())
        broker.addListener(server::receivePublished)
        // The clinic always publishes its DMP pages; a log-in downloads them.
        val pages = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("www/index.html")); it.write("<html></html>".toByteArray()) }
        }
        server.setDmpStaticTemplate(pages.toByteArray(), "1.0.1")
        System.setProperty("rpm.api.url", server.baseUrl())
        val port = ServerSocket(0).use { it.localPort }
        socket = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = port })
        socket.addNamespace("/general")
        socket.start()
        System.setProperty("rpm.socket.url", "http://127.0.0.1:$port")
    }

    fun stop() {
        if (!started) return
        started = false
        server.stop()
        broker.stopServer()
        socket.stop()
    }

    /** App.onCreate installs the default EventBus once per process; each test creates App anew. */
    fun resetEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The binding the app's singleton component holds for [type]: its provider method or its scoped provider. */
    @Suppress("UNCHECKED_CAST")
    fun <T> hilt(type: Class<T>): T {
        val component = (app as GeneratedComponentManagerHolder).componentManager().generatedComponent()
        component.javaClass.declaredMethods.firstOrNull { it.parameterCount == 0 && it.returnType == type }?.let {
            it.isAccessible = true
            return it.invoke(component) as T
        }
        val field = component.javaClass.declaredFields.first {
            val t = it.genericType
            t is ParameterizedType && Provider::class.java.isAssignableFrom(it.type) && t.actualTypeArguments[0] == type
        }
        field.isAccessible = true
        return (field.get(component) as Provider<T>).get()
    }

    /** Stores a session the stub server issued for [patient], as a log-in does. */
    fun signIn(patient: Patient, login: JsonObject = server.issueTokens(patient)): UserAuth {
        val userAuth = hilt(UserAuth::class.java)
        userAuth.storeLoginResult(GsonProvider.get().fromJson(login, LoginResponse::class.java))
        userAuth.cacheUserProfile(GsonProvider.get().fromJson(patient.profile(), UserProfile::class.java))
        return userAuth
    }
}
