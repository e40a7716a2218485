package com.obvero.core.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Tells the DMP page whether its submission went through. */
data class SubmittedInfo(
    @Expose @SerializedName("isSuccess") val isSuccess: Boolean
) {
    /** The JSON form, as the page reads it. */
    override fun toString(): String = Gson().toJson(this)
}
