/*
 * Request body that registers a health device, built by chaining the fluent setters, each of which
 * assigns its field and returns the same instance, as in
 * RegisterDeviceRequest().hwid(id).name(n).type(t). Gson writes each field under its
 * SerializedName, so displayname goes out as "displayName".
 */
package com.obvero.core.data.api.request

import com.obvero.core.data.model.CapabilitiesEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Registers a health device with the user's account; each setter returns this.
 */
class RegisterDeviceRequest {
    @Expose @SerializedName("hwid") var hwid: String? = null
    @Expose @SerializedName("description") var description: String? = null
    /**
     * metadata and methods are typed Any, so Gson serializes whatever object is assigned by its
     * runtime type.
     */
    @Expose @SerializedName("metadata") var metadata: Any? = null
    @Expose @SerializedName("deviceDetails") var deviceDetails: ClientInfo? = null
    @Expose @SerializedName("displayName") var displayname: String? = null
    @Expose @SerializedName("name") var name: String? = null
    @Expose @SerializedName("type") var type: String? = null
    @Expose @SerializedName("model") var model: String? = null
    @Expose @SerializedName("methods") var methods: Any? = null
    @Expose @SerializedName("capabilities") var capabilities: List<CapabilitiesEntity>? = null

    fun hwid(v: String?) = apply { hwid = v }
    fun description(v: String?) = apply { description = v }
    fun metadata(v: Any?) = apply { metadata = v }
    fun deviceDetails(v: ClientInfo?) = apply { deviceDetails = v }
    fun displayname(v: String?) = apply { displayname = v }
    fun name(v: String?) = apply { name = v }
    fun type(v: String?) = apply { type = v }
    fun model(v: String?) = apply { model = v }
    fun methods(v: Any?) = apply { methods = v }
    fun capabilities(v: List<CapabilitiesEntity>?) = apply { capabilities = v }
}
