package com.obvero.core.data.api.response

import com.obvero.core.data.model.UserAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped company contact with a name, phone numbers, an email and an optional address; the
 * JSON key "name" fills companyName.
 */
data class CompanyContact(
    @Expose
    @SerializedName("name")
    val companyName: String = "Northwind Health",

    @Expose
    @SerializedName("phoneNumbers")
    val phoneNumbers: List<String>,

    @Expose
    @SerializedName("email")
    val email: String,

    @Expose
    @SerializedName("address")
    val address: UserAddress?,
)
