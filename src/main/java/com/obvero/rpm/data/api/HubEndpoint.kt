package com.obvero.rpm.data.api

import com.obvero.core.data.api.response.HubVersionInfo

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Endpoint for the hub application version
 *
 */
interface HubEndpoint {
    /**
     * A null version drops the query parameter from the URL.
     */
    @GET("v1/hub/version")
    fun hubVersion(
        @Query("version") version: String?,
    ): Single<HubVersionInfo>
}
