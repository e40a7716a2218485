/*
 * Wraps one page of health records together with paging totals, position and next/previous flags.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * page and totalPages are non-null while the counts may be null; the flags default to false and
 * data to an empty list.
 */
data class NearHealthDataResponse(
    @Expose @SerializedName("totalDocs")
    val totalDocs: Int?,
    @Expose @SerializedName("limit")
    val limit: Int?,
    @Expose @SerializedName("page")
    val page: Int,
    @Expose @SerializedName("totalPages")
    val totalPages: Int,
    @Expose @SerializedName("pagingCounter")
    val pagingCounter: Int?,
    @Expose @SerializedName("hasPrevPage")
    val hasPrevPage: Boolean = false,
    @Expose @SerializedName("hasNextPage")
    val hasNextPage: Boolean = false,
    @Expose @SerializedName("data")
    val data : ArrayList<NearHealthData> = arrayListOf()
)
