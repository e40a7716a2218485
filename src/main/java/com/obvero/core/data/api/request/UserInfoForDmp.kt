package com.obvero.core.data.api.request

import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.model.RemoteUserSettings
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** What the DMP pages are told about the user: language, unit settings, diabetes type, diet plans. */
data class UserInfoForDmp(
    @Expose @SerializedName("lang") val lang: String?,
    @Expose @SerializedName("settings") val settings: RemoteUserSettings?,
    @Expose @SerializedName("diabetesType") val diabetesType: String?,
    @Expose @SerializedName("dietPlans") val dietPlans: List<UserProfile.DietPlan>?
) {
    /** The JSON form, as the page reads it. */
    override fun toString(): String = Gson().toJson(this)
}
