/*
 * Builds an MqttConnectionImpl for a given context and MqttConfig and returns it as an
 * MqttConnection.
 */
package com.obvero.rpm.network

import android.content.Context

import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.interfaces.MqttConnection

class MqttConnectionFactory {
    fun createConnection(context: Context, config: MqttConfig): MqttConnection {
        return MqttConnectionImpl(context, config)
    }
}
