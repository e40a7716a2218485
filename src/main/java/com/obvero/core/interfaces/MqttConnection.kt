package com.obvero.core.interfaces

import com.obvero.core.data.model.ConnectionStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * A connection to the MQTT broker that carries the patient's readings.
 */
interface MqttConnection {
    fun setup(): Completable
    fun connect(): Completable
    fun disconnect(): Completable

    /**
     * Publishes the message; emits true once the broker has it.
     */
    fun enqueueMessageForSending(message: String): Single<Boolean>

    /**
     * The current status, then every change.
     */
    fun listenConnection(): Observable<ConnectionStatus>
    fun isConnected(): Boolean
}
