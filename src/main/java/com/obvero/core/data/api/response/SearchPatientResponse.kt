/*
 * Holds one page of patient search results as Gson reads it from JSON: paging counters and flags
 * sit beside docs, the matching profiles, which default to an empty list. prevPage and nextPage
 * are nullable.
 */
package com.obvero.core.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchPatientResponse(
    @Expose
    @SerializedName(value = "totalDocs")
    val totalDocs: Int,

    @Expose
    @SerializedName(value = "limit")
    val limit: Int,

    @Expose
    @SerializedName(value = "totalPages")
    val totalPages: Int,

    @Expose
    @SerializedName(value = "page")
    val page: Int,

    @Expose
    @SerializedName(value = "pagingCounter")
    val pagingCounter: Int,

    @Expose
    @SerializedName(value = "hasPrevPage")
    val hasPrevPage: Boolean,

    @Expose
    @SerializedName(value = "hasNextPage")
    val hasNextPage: Boolean,

    @Expose
    @SerializedName(value = "prevPage")
    val prevPage: Int? = null,

    @Expose
    @SerializedName(value = "nextPage")
    val nextPage: Int? = null,

    @Expose
    @SerializedName(value = "docs")
    val docs: List<PatientProfileSearchItem> = listOf()
) {
    override fun toString(): String {
        // A plain Gson ignores @Expose and writes every field, but it leaves out a null prevPage
        // or nextPage.
        return Gson().toJson(this)
    }
}
