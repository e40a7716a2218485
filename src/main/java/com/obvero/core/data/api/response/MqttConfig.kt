/*
 * Carries MQTT connection settings read from JSON: broker URI, login, certificate and key strings
 * and a routing key, all nullable.
 */
package com.obvero.core.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MqttConfig(
    @Expose
    @SerializedName("mqtt_uri")
    val mqttUri: String? = null,
    @Expose
    @SerializedName("user")
    val username: String? = null,
    @Expose
    @SerializedName("password")
    val password: String? = null,
    @Expose
    @SerializedName("ca_cert")
    val caCert: String? = null,
    @Expose
    @SerializedName("client_cert")
    val clientCert: String? = null,
    @Expose
    @SerializedName("client_key")
    val clientKey: String? = null,
    @Expose
    @SerializedName("routing_key")
    val routingKey: String? = null,
    @Expose
    @SerializedName("p12_cert")
    val p12Cert: String? = null

) {
    /**
     * Builds a fresh default Gson on each call, so the text is JSON under the serialized key names
     * and null fields are left out.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
