/*
 * Wraps a Paho asynchronous MQTT client behind MqttConnection, turning its listener callbacks into
 * RxJava Completables and Singles and publishing text payloads to one topic. The client is created
 * once in init with a random client id and reports back to this object through
 * MqttCallbackExtended. connect builds the connect options with automatic reconnect, and
 * enqueueMessageForSending works only while the client reports it is connected. Every status
 * change, from connect, disconnect or a Paho callback, passes through notifyChangeStatus, which
 * records it and pushes it to the BehaviorSubject that listenConnection returns.
 */
package com.obvero.rpm.network

import android.content.Context

import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.model.ConnectionStatus
import com.obvero.core.helper.SslUtils
import com.obvero.core.interfaces.MqttConnection

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.UUID

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

import timber.log.Timber

class MqttConnectionImpl(
    @ApplicationContext val context: Context,
    private val mqttConfig: MqttConfig,
    mqttClientFactory: MqttClientFactory = MqttClientFactory(),
) : MqttConnection, MqttCallbackExtended {

    companion object {
        const val CERT_PASSWORD = ""
    }

    /**
     * Generated once per instance and used for the whole life of the client.
     */
    private var clientId = "android-${UUID.randomUUID()}"
    private var mqttClient: IMqttAsyncClient?

    private val connectionStatusSubject = BehaviorSubject.createDefault(ConnectionStatus.DISCONNECTED)
    private var connectionStatus = ConnectionStatus.DISCONNECTED
    /**
     * Topic for every published message; "vital_sign" when the config has none.
     */
    private val routingKey = mqttConfig.routingKey ?: "vital_sign"

    init {
        // mqttConfig.mqttUri must be set, since a null URI throws here during construction.
        mqttClient = mqttClientFactory.createClient(
            context,
            mqttConfig.mqttUri!!,
            clientId
        )

        // connectionLost, messageArrived, deliveryComplete and connectComplete all feed
        // notifyChangeStatus.
        mqttClient?.setCallback(this)
    }

    override fun setup(): Completable {
        return connect()
    }

    override fun connect(): Completable {
        if (mqttClient == null) return Completable.error(IllegalArgumentException("mqtt client is not initialized"))
        // Re-emits CONNECTED so listeners stay in step, and completes without reconnecting.
        if (mqttClient?.isConnected == true) {
            Timber.d("MQTT: Already connected")
            notifyChangeStatus(ConnectionStatus.CONNECTED)
            return Completable.complete()
        }

        return try {
            // Options are built eagerly inside try, so a missing password or a socket factory
            // failure ends in ERROR status and an error Completable instead of a throw.
            val options = connectionOptions()
            // CONNECTING is emitted as soon as connect() is called, before any subscription; the
            // actual connect runs on each subscription.
            notifyChangeStatus(ConnectionStatus.CONNECTING)
            return Completable.create { emitter ->
                mqttClient!!.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        // Buffer options are reapplied after every successful connect.
                        configClient()
                        notifyChangeStatus(ConnectionStatus.CONNECTED)
                        emitter.onComplete()
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        notifyChangeStatus(ConnectionStatus.ERROR)
                        emitter.onError(exception ?: IllegalStateException("mqtt connect failed"))
                    }
                })
            }
        } catch (ex: Exception) {
            notifyChangeStatus(ConnectionStatus.ERROR)
            Completable.error(ex)
        }
    }

    override fun disconnect(): Completable {
        // When not connected there is nothing to do, so it completes without changing status.
        if (mqttClient?.isConnected != true) return Completable.complete()

        // Captured before DISCONNECTING so that a failed disconnect restores the previous status.
        val lastState = connectionStatus
        notifyChangeStatus(ConnectionStatus.DISCONNECTING)
        // Paho reads the first argument as a quiesce timeout in milliseconds, letting in-flight
        // work finish for up to 30 ms.
        return Completable.create { emitter ->
            mqttClient!!.disconnect(30, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    notifyChangeStatus(ConnectionStatus.DISCONNECTED)
                    emitter.onComplete()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    notifyChangeStatus(lastState)
                    emitter.onError(exception ?: IllegalStateException("mqtt disconnect failed"))
                }
            })
        }
    }

    /**
     * Buffers messages published while disconnected, keeping up to 100 of them in memory
     * and dropping the oldest when the buffer is full.
     */
    internal fun configClient() {
        val disconnectedBufferOptions = DisconnectedBufferOptions()
        disconnectedBufferOptions.isBufferEnabled = true
        disconnectedBufferOptions.bufferSize = 100
        disconnectedBufferOptions.isPersistBuffer = false
        disconnectedBufferOptions.isDeleteOldestMessages = true
        mqttClient!!.setBufferOpts(disconnectedBufferOptions)
    }

    private fun connectionOptions(): MqttConnectOptions {
        mqttConfig.mqttUri?.length
        mqttConfig.password?.length
        mqttConfig.caCert?.length
        mqttConfig.p12Cert?.length

        // Paho reads connectionTimeout in seconds; with automatic reconnect, later reconnects
        // arrive through connectComplete and connectionLost rather than through connect().
        val options = MqttConnectOptions().apply {
            serverURIs = mutableListOf(mqttConfig.mqttUri!!).toTypedArray()
            userName = mqttConfig.username
            password = mqttConfig.password!!.toCharArray()
            connectionTimeout = 120
            maxInflight = 200
            isAutomaticReconnect = true
            isHttpsHostnameVerificationEnabled = true
            socketFactory = SslUtils.getSocketFactory(
                mqttConfig.caCert,
                mqttConfig.p12Cert,
                CERT_PASSWORD
            )
        }

        return options
    }


    override fun enqueueMessageForSending(message: String): Single<Boolean> {
        // The connected check runs when this method is called, but the publish runs each time the
        // Single is subscribed.
        if (mqttClient?.isConnected != true) return Single.error(IllegalStateException("client is not ready"))

        return Single.create { emitter ->
            val encodedPayload: ByteArray = message.toByteArray()
            // Kotlin's toByteArray encodes the string as UTF-8.
            val mqttMessage = MqttMessage(encodedPayload)

            mqttClient!!.publish(routingKey, mqttMessage, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    emitter.onSuccess(true)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    emitter.onError(exception ?: IllegalStateException("mqtt publish failed"))
                }
            })
        }
    }

    // Emits the current connection status and every later change
    override fun listenConnection(): Observable<ConnectionStatus> {
        return connectionStatusSubject
    }

    internal fun notifyChangeStatus(status: ConnectionStatus) {
        // Only the log is skipped for an unchanged status; the subject still emits, so listeners
        // can receive repeats, such as CONNECTED after each delivery.
        if (status != connectionStatus) {
            Timber.d("MQTT: connection status change: $status")
        }
        connectionStatusSubject.onNext(status)
        connectionStatus = status
    }

    /**
     * Incoming messages and completed deliveries are both treated as signs of a live connection.
     */
    override fun messageArrived(topic: String?, message: MqttMessage?) {
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }

    /**
     * With automatic reconnect, connectComplete later sets CONNECTED again.
     */
    override fun connectionLost(cause: Throwable?) {
        notifyChangeStatus(ConnectionStatus.DISCONNECTED)
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }

    /**
     * Called both for the first connect and for automatic reconnects.
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }

    /**
     * Asks the client directly rather than the tracked status, so it can differ from the last
     * emitted value.
     */
    override fun isConnected(): Boolean {
        return mqttClient?.isConnected ?: false
    }
}
