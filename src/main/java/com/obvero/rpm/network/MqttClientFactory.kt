package com.obvero.rpm.network

import android.content.Context

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttClientFactory {
    /**
     * Messages in flight are kept in memory only, so nothing is written to the app's files.
     */
    fun createClient(context: Context, serverUri: String, clientId: String): IMqttAsyncClient {
        return MqttAsyncClient(serverUri, clientId, MemoryPersistence())
    }
}
