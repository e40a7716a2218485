/*
 * Gson-mapped entry naming one vital sign and whether it is optional.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VitalSignsBYOD(
    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("optional")
    @Expose
    val optional: Boolean
)
