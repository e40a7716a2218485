package com.obvero.core.data.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wired connection parameters: the [phoneNumber] and the [mode].
 * [toString] returns the JSON form of this object.
 * */
data class WiredConnectionConfig(
    @SerializedName("phone_number")
    @Expose val phoneNumber: String,
    @SerializedName("mode")
    @Expose val mode: ConnectionMode? = ConnectionMode.FORCE
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
