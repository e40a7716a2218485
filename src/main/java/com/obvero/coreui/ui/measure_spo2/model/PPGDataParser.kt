package com.obvero.coreui.ui.measure_spo2.model

import com.google.gson.Gson
import com.google.gson.JsonParseException

object PPGDataParser {
    private val gson = Gson()

    /**
     * Reads one "monitoring" packet, e.g.
     * {"data":{"bloodPressure":{"systolic":120,"diastolic":80,"dateTime":1700000000000}}}.
     * A packet that is not such JSON gives a response with no readings.
     */
    @JvmStatic
    fun parse(packet: String): PPGServerResponse = try {
        gson.fromJson(packet, PPGServerResponse::class.java)?.takeIf {
            @Suppress("SENSELESS_COMPARISON")
            it.data != null
        } ?: PPGServerResponse()
    } catch (e: JsonParseException) {
        PPGServerResponse()
    }
}
