/*
 * Carries client and cloud version strings and a forkUpdate flag; all fields default to null,
 * which gives Kotlin a no-argument constructor that Gson can use.
 */
package com.obvero.core.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PatientSchedulerVersionInfo(
    @Expose
    @SerializedName("clientVersion")
    var clientVersion: String? = null,
    @Expose
    @SerializedName("cloudVersion")
    var cloudVersion: String? = null,
    @Expose
    @SerializedName("forkUpdate")
    var forkUpdate: Boolean? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
