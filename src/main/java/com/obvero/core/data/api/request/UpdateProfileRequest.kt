package com.obvero.core.data.api.request

import com.obvero.core.data.model.HealthData
import com.obvero.core.data.model.RemoteUserSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The profile parts to change; a null part is left as it is.
 */
data class UpdateProfileRequest(
    @Expose @SerializedName("settings") val settings: RemoteUserSettings? = null,
    @Expose @SerializedName("healthData") val healthData: HealthData? = null,
    @Expose @SerializedName("gender") val gender: String? = null,
    @Expose @SerializedName("mail") val mail: String? = null,
    @Expose @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @Expose @SerializedName("dob") val dob: String? = null
)
