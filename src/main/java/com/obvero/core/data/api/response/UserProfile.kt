/*
 * Holds the profile the server returns for the signed-in user, filled by Gson through the
 * serialized names. The nested Clinic and DietPlan types shape its lists. shortGender maps the
 * free gender string through UserGender.find to a one-letter key.
 */
package com.obvero.core.data.api.response

import com.obvero.core.data.model.HealthData
import com.obvero.core.data.model.UserGender
import com.obvero.core.data.model.RemoteUserSettings
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile. toString gives its JSON, which is how the app caches it.
 */
data class UserProfile(
    @Expose @SerializedName("id") val id: String? = null,
    @Expose @SerializedName("username") val username: String? = null,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("mail") val mail: String? = null,
    @Expose @SerializedName("gender") val gender: String? = null,
    @Expose @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @Expose @SerializedName("dob") val dob: String? = null,
    @Expose @SerializedName("healthData") val healthData: HealthData? = null,
    @Expose @SerializedName("clinics") val clinics: List<Clinic>? = null,
    @Expose @SerializedName("dietPlans") val dietPlans: List<DietPlan>? = null,
    @Expose @SerializedName("diabetesType") val diabetesType: String? = null,
    @Expose @SerializedName("settings") val settings: RemoteUserSettings
) {
    /**
     * A clinic the user belongs to, as listed under clinics.
     */
    data class Clinic(
        @Expose @SerializedName("id") val id: String? = null,
        @Expose @SerializedName("name") val name: String? = null
    )

    /**
     * A diet plan known only by name; UserInfoForDmp passes lists of these to the DMP pages.
     */
    data class DietPlan(
        @Expose @SerializedName("name") val name: String? = null
    )

    /** The gender as risk ranges key it: "M", "F", or "U" when unknown. */
    fun shortGender(): String = when (UserGender.find(gender)) {
        /**
         * Only these two matches give a letter; a null gender or any value UserGender.find does
         * not match ends in "U".
         */
        UserGender.USER_GENDER_MALE -> "M"
        UserGender.USER_GENDER_FEMALE -> "F"
        else -> "U"
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
