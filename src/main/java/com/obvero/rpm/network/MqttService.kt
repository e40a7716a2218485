/*
 * Keeps one MQTT connection for sending patient logs, with a phone-line route as a fallback. setup
 * first builds a connection from the config cached in shared preferences; on any error it fetches
 * a fresh config from the remote endpoint, caches it and connects again. Each new connection
 * passes through updateAndGet, which replaces the shared mqttConnection field and disconnects the
 * old one in the background. publishPatientLog picks the route on each call from network state and
 * the wired-connection preferences.
 */
package com.obvero.rpm.network

import android.content.Context

import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.ConnectionMode
import com.obvero.core.data.model.ConnectionStatus
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.data.model.WiredConnectionConfig
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.DLog
import com.obvero.core.helper.GsonProvider
import com.obvero.core.interfaces.MqttConnection
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import com.rjakar.rxcom.model.SerialResponseCode

class MqttService constructor(
    @ApplicationContext private val context: Context,
    private val service: RemoteAuthEndpoint,
    private val userAuth: UserAuth,
    private val sharedPrefs: SharedPrefs,
    private val phoneLineService: PhoneLineService,
    private val mqttConnectionFactory: MqttConnectionFactory = MqttConnectionFactory()
){

    /**
     * Null until a connect path runs; it is only replaced through updateAndGet.
     */
    private var mqttConnection: MqttConnection? = null

    // Tries the cached config first and falls back to fetching a fresh one.
    fun setup(): Completable {
        return softConnectMqtt().onErrorResumeNext { hardConnectMqtt() }
    }

    private fun hardConnectMqtt() : Completable {
        // A logged-out user gets an immediate completion, so setup completes without any
        // connection.
        if (!userAuth.isUserLogin()) return Completable.complete()

        return fetchAndCacheMqttConfig().flatMapCompletable { config ->
            updateAndGet(mqttConnectionFactory.createConnection(context, config)).setup()
        }
    }

    /**
     * Synchronized so two connect paths cannot both read the same previous connection and lose one
     * of the new ones.
     */
    @Synchronized
    private fun updateAndGet(instance: MqttConnection): MqttConnection {
        val previous = mqttConnection
        mqttConnection = instance
        // The old connection's disconnect runs in the background on the io scheduler with its
        // errors dropped, so it never delays or fails the new setup.
        previous?.disconnect()?.subscribeOn(Schedulers.io())?.onErrorComplete()?.subscribe()
        return instance
    }

    private fun fetchAndCacheMqttConfig(): Single<MqttConfig> {
        return service.mqttConfig()
            .subscribeOn(Schedulers.io())
            .doOnSuccess(::cacheMqttConfig)
    }

    private fun cacheMqttConfig(config: MqttConfig) {
        // getCachedConfig parses this stored string back with Gson.
        sharedPrefs.put(MQTT_CONFIG, config.toString())
    }

    @Synchronized
    fun softConnectMqtt() : Completable {
        // A missing or unreadable cache gives an error, which setup turns into a hard connect.
        val config = getCachedConfig() ?: return Completable.error(IllegalArgumentException())
        return updateAndGet(mqttConnectionFactory.createConnection(context, config)).setup()
    }

    private fun getCachedConfig(): MqttConfig? {
        return try {
            val json = sharedPrefs.getString(MQTT_CONFIG, null)
            json?.let { GsonProvider.get().fromJson(it, MqttConfig::class.java) }
        } catch (exception: Exception) {
            null
        }
    }

    fun publishMeasureLog(log: PatientLog, isSlowData: Boolean = true, type : RemotePatientLog.RPMLogType = RemotePatientLog.RPMLogType.SYNC_MESSAGE): Single<Boolean> {
        val hashedToken = userAuth.hashedToken
        val remotePatientLog = RemotePatientLog(log, hashedToken, type)
        return publishPatientLog(remotePatientLog, isSlowData)
    }

    // Sends over MQTT when online unless the phone line is forced; otherwise uses the phone line if available.
    fun publishPatientLog(remotePatientLog: RemotePatientLog, isSlowData: Boolean = true): Single<Boolean> {
        val isPhoneLineSupported = EnvironmentHelper.isSupportPhoneLine()
        val useWiredConnection = useWiredConnection()
        // Wired needs all three: the preference on, a connectible line, and phone-line support in
        // the environment.
        val hasWiredConnection = (useWiredConnection && phoneLineService.hasConnectibleLine()) && isPhoneLineSupported
        val forcePhoneLine = hasWiredConnection && isForcedPhoneLine()
        // Example: online, wired enabled with FORCE mode and a line available sends over the phone
        // line; offline with no live MQTT connection and no usable line gives an error.
        return if ((CoreDeviceHelper.hasConnection(context) || isConnected()) && !forcePhoneLine) {
            // With no connection yet this errors instead of trying the phone line.
            mqttConnection?.enqueueMessageForSending(remotePatientLog.toString())
                ?: Single.error(IllegalStateException())
        } else if (hasWiredConnection) {
            // Counts as accepted only when the line's response equals the ACK code.
            phoneLineService.publishMeasureLog(remotePatientLog, isSlowData).map{it == SerialResponseCode.ACK.code}
        } else {
            Single.error(IllegalStateException())
        }
    }

    private fun isForcedPhoneLine(): Boolean {
        // No stored wired config means the phone line is not forced.
        val wiredConnectionConfig = getWiredConnectionConfig() ?: return false
        return wiredConnectionConfig.mode == ConnectionMode.FORCE
    }

    private fun getWiredConnectionConfig() = sharedPrefs.get("wired_connection_config", WiredConnectionConfig::class.java, null)

    private fun useWiredConnection() = sharedPrefs.getBoolean("using_wired_connection", false)

    fun isConnected() = mqttConnection?.isConnected()?: false

    fun listenForConnectedStatus(): Flowable<Boolean> {
        // Requires a connection to exist first, or this throws.
        return mqttConnection!!.listenConnection()
            .map {
                // Every status other than CONNECTED maps to false; LATEST keeps only the newest
                // value when downstream is slow.
                return@map it == ConnectionStatus.CONNECTED
            }.toFlowable(BackpressureStrategy.LATEST)
    }

    fun updateConnection(config: MqttConfig): Completable {
        // The old connection is disconnected first, and defer delays building the new one until
        // that finishes; the config is cached only after setup succeeds.
        return (mqttConnection?.disconnect() ?: Completable.complete()).andThen(Completable.defer {
            updateAndGet(mqttConnectionFactory.createConnection(context, config)).setup()
        }).doOnComplete { cacheMqttConfig(config) }
    }

    fun setupAsync() {
        setup()
            .subscribeOn(Schedulers.io())
            .doOnComplete { DLog.ic(TAG, "connect mqtt successful") }
            .doOnError { DLog.ec(TAG, "connect mqtt failed", it) }
            .onErrorComplete()
            .subscribe()
    }

    fun checkUsbSerialSetup() = phoneLineService.checkUsbSerialSetup()

    fun syncLogWithoutCheck(log: LocalPatientLog, type: RemotePatientLog.RPMLogType, hashedToken: String?): Single<LocalPatientLog> {
        // Both the stored log and the token must be non-null, or this throws before anything is
        // sent.
        val remotePatientLog = RemotePatientLog(log.log!!, hashedToken!!, type)
        return publishPatientLog(remotePatientLog)
            .subscribeOn(Schedulers.io())
            .map {
                // A log that was not accepted fails here, so callers leave it unsynced.
                if (!it) throw IllegalStateException("log not accepted")
                // Returns a new LocalPatientLog built from the input with syncPending cleared,
                // leaving the input untouched.
                val updatedLog = LocalPatientLog(log)
                updatedLog.syncPending = false
                updatedLog
            }
    }

    companion object {
        const val TAG = "MqttService"
        const val MQTT_CONFIG = "mqtt_config"
    }
}
