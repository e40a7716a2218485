/*
 * Gson model of version data: client and latest version strings, a forkUpdate flag and a hash.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null and is mutable, so an instance can be built empty and filled in
 * later.
 */
data class HubVersionInfo(
    @Expose
    @SerializedName("clientVersion")
    var clientVersion: String? = null,
    @Expose
    @SerializedName("latestVersion")
    var latestVersion: String? = null,
    @Expose
    @SerializedName("forkUpdate")
    var forkUpdate: Boolean? = null,
    @Expose
    @SerializedName("hash")
    var hash: String? = null
)
