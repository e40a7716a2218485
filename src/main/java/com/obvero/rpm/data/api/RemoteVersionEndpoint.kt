/*
 * Declares the Retrofit calls for app version checks, tutorial access, the company contact and the
 * risk and vital-sign ranges; each returns a Single that emits the decoded body once or fails.
 */
package com.obvero.rpm.data.api

import com.obvero.core.data.api.response.AppVersionInfo
import com.obvero.core.data.api.response.CompanyContact
import com.obvero.core.data.api.response.TutorialTokenResponse
import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Endpoint for app version, tutorial access, company contact and the vital-sign ranges
 *
 */
interface RemoteVersionEndpoint {
    /**
     * A null version leaves the parameter out of the query; platform is always sent.
     */
    @GET("v1/app/version")
    fun checkNewVersion(
        @Query("version") version: String?,
        @Query("platform") platform: String,
    ): Single<AppVersionInfo>

    @GET("v1/tutorial/auth")
    fun wpAuth(): Single<TutorialTokenResponse>

    @GET("v1/company/contact")
    fun fetchCompanyContact(): Single<CompanyContact>

    /**
     * Unlike checkNewVersion, version is required here and in getVitalSignRange.
     */
    @GET("v1/risk-range")
    fun getRiskRange(
        @Query("version") version: String,
    ): Single<List<RiskRangeRecord>>

    @GET("v1/vital-sign-range")
    fun getVitalSignRange(
        @Query("version") version: String,
    ): Single<ArrayList<VitalSignRangeRecord>>
}
