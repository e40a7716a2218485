/*
 * Gson-mapped holder for an optional list of company items under the key companies.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdditionalProperties(
    @SerializedName("companies")
    @Expose
    var companies: List<CompanyItem>? = null
)
