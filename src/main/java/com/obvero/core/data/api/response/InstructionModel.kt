/*
 * Gson-mapped group of instruction details for one vital sign; fields missing from the JSON stay
 * null.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstructionModel(
    @Expose @SerializedName("vital_sign") var vitalSign : String?=null,
    @Expose @SerializedName("details") var details : ArrayList<InstructionDetailModel>?=null
)
