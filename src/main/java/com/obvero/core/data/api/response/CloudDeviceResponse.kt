/*
 * Gson-mapped device record holding company, user and hardware ids, a capabilities list, naming,
 * model, type, status and creation text, and an id read from the "_id" key. Its toString renders
 * the whole object back to JSON, so logging an instance prints the same keys it was parsed from.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.model.CapabilitiesEntity
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CloudDeviceResponse (
    @Expose
    @SerializedName("companyId")
    var companyId : String,
    @Expose
    @SerializedName("hwId")
    var hwId : String,
    @Expose
    @SerializedName("userId")
    var userId : String,
    @Expose
    @SerializedName("capabilities")
    var capabilities : ArrayList<CapabilitiesEntity>,
    @Expose
    @SerializedName("createdAt")
    var createdAt : String,
    @Expose
    @SerializedName("displayName")
    var displayName : String,
    @Expose
    @SerializedName("model")
    var model : String,
    @Expose
    @SerializedName("name")
    var name : String,
    @Expose
    @SerializedName("type")
    var type : String,
    @Expose
    @SerializedName("status")
    var status : String,
    @Expose
    @SerializedName("_id")
    var id : String

) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
