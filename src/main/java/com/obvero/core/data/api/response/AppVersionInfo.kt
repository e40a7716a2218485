/*
 * Gson-mapped version-check reply. It holds an upgrade flag, the current and client app versions,
 * version strings for the risk and validation ranges, and a numeric contact version. Defaults are
 * false for the flag and null for all other fields.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("isNeedUpgrade")
    @Expose
    var isNeedUpgrade: Boolean = false,
    @SerializedName("currentAppVersion")
    @Expose
    var currentAppVersion: String? = null,
    @SerializedName("clientAppVersion")
    @Expose
    var clientAppVersion: String? = null,
    @SerializedName("currentRiskRangesVersion")
    @Expose
    var currentRiskRangesVersion: String? = null,
    @SerializedName("currentValidationRangesVersion")
    @Expose
    var currentValidationRangesVersion: String? = null,
    @SerializedName("currentContactVersion")
    @Expose
    var currentContactVersion: Int? = null,
)
