/*
 * Declares patient data calls that Retrofit implements against its base URL: DMP settings,
 * templates, schedules, health data, submissions and device registration. The version calls take
 * the version the caller already holds as a query parameter. Several calls carry a companyid
 * header, which Retrofit omits when the value is null. Calls typed Response<Any> hand back the
 * status without a parsed body, so success is judged by the status code.
 */
package com.obvero.rpm.data.api

import com.obvero.core.data.api.request.NearHealthDataRequest
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.api.request.RegisterDeviceRequest
import com.obvero.core.data.api.request.RequestDeviceStatusPayload
import com.obvero.core.data.api.response.CalibrationResponse
import com.obvero.core.data.api.response.CloudDeviceResponse
import com.obvero.core.data.api.response.DmpConfigVersionInfo
import com.obvero.core.data.api.response.DmpStaticVersionInfo
import com.obvero.core.data.api.response.NearHealthDataResponse
import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.PatientSchedulerVersionInfo
import com.obvero.core.data.api.response.RegisterDeviceResponse
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Endpoint for making network requests
 *
 */
interface RemoteUserEndpoint {
    /**
     * Returns the raw body unparsed; the caller must read it and close it.
     */
    @GET("v1/patient/dmp")
    fun getRawDmpSetting(): Single<ResponseBody>

    @GET("v1/dmp-static-template/version")
    fun staticTemplateVersion(
        @Query("version") version: String?,
    ): Single<DmpStaticVersionInfo>

    @Streaming
    @GET("v1/dmp-static-template/download")
    fun staticTemplateDownload(): Single<ResponseBody>

    /**
     * The caller passes the version it holds, and the response indicates the server's current
     * version; the same pattern applies to the static template and schedule version calls.
     */
    @GET("v1/patient/dmp/version")
    fun dmpSettingVersion(
        @Query("version") version: String?,
    ): Single<DmpConfigVersionInfo>

    @GET("v1/patient/schedule-rules")
    fun getPatientScheduleRules(): Single<ArrayList<PatientScheduleRule>>

    @GET("v1/patient/schedule/version")
    fun patientScheduleVersion(
        @Query("version") version: String?,
    ): Single<PatientSchedulerVersionInfo>

    @POST("v5/patient/healthdata/table-view")
    fun getNearHealthData(
        @Body request: NearHealthDataRequest,
    ): Single<NearHealthDataResponse>

    /**
     * Only the path differs from submitDmpDataD3; the body type and the companyid header are the
     * same.
     */
    @POST("v2/dmp-submission")
    fun submitDmpData(
        @Body request: PayloadToApiSubmit,
        @Header("companyid") companyId: String?,
    ): Single<Response<Any>>

    @POST("v2/dmp-subjective")
    fun submitDmpDataD3(
        @Body request: PayloadToApiSubmit,
        @Header("companyid") companyId: String?,
    ): Single<Response<Any>>

    /**
     * The header comes before the body here, but Retrofit matches parameters by their annotations,
     * not by their order.
     */
    @PUT("v1/patient/device/sync-status")
    fun patientSyncDeviceStatus(
        @Header("companyid") companyId: String?,
        @Body request: RequestDeviceStatusPayload,
    ): Single<Response<Any>>

    /**
     * POST with no body; the template list is still read from the response.
     */
    @POST("v1/device/template")
    fun getBYODDeviceTemplate(): Single<List<DeviceTemplateRecord>>

    @GET("v1/patient/device")
    fun getPatientDevices(): Single<ArrayList<CloudDeviceResponse>>

    /**
     * The caller builds the RequestBody and so sets its content type. HTTP header names are
     * case-insensitive, so "companyId" matches "companyid" on the wire.
     */
    @POST("v1/patient/ppg2bp/calibration")
    fun calibrateSpo2(
        @Header("companyId") companyId: String?,
        @Body body: RequestBody,
    ): Observable<CalibrationResponse>

    /**
     * The Response wrapper gives the caller the status code and error body when registration is
     * refused.
     */
    @POST("v1/patient/device")
    fun registerUserDevice(
        @Body body: RegisterDeviceRequest,
    ): Single<Response<RegisterDeviceResponse>>
}
