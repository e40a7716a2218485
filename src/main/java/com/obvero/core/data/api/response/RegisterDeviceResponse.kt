/*
 * Gson model of a registered device record that maps the JSON keys "_id" and "hwId" onto the
 * properties id and hwid.
 */
package com.obvero.core.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponse(
    @SerializedName("userId")
    @Expose
    var userId: String,

    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String,

    @SerializedName("description")
    @Expose
    var description: String,

    @SerializedName("name")
    @Expose
    var name: String,

    @SerializedName("hwId")
    @Expose
    var hwid: String,

    @SerializedName("createdAt")
    @Expose
    var createdAt: String,

    @SerializedName("_id")
    @Expose
    var id: String
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
