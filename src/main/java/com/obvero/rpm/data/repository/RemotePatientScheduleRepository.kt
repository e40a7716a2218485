/*
 * Supplies patient schedule data as RxJava Singles by passing calls to the remote endpoint, with a
 * switch that can serve schedule rules parsed from a bundled JSON sample file instead.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.response.PatientScheduleRule
import com.obvero.core.data.api.response.PatientSchedulerVersionInfo
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.MockResponseFileReader
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.lang.reflect.Type
import javax.inject.Inject

class RemotePatientScheduleRepository @Inject constructor(
    val service: RemoteUserEndpoint
) {

    /**
     * Picks where getPatientScheduleRules gets its rules: when true, from the local sample file
     * rather than the endpoint.
     */
    private var isMockSchedule = false
    fun patientScheduleVersion(version: String): Single<PatientSchedulerVersionInfo> {
        return service.patientScheduleVersion(version)
    }

    @Throws(IOException::class)
    fun getPatientScheduleRules(): Single<ArrayList<PatientScheduleRule>> {
        // The mock path reads and parses the file while building the Single, so a read or parse
        // failure is thrown at call time rather than emitted as an error.
        return if (isMockSchedule) Single.just(fakePatientScheduleRules())
        else service.getPatientScheduleRules()
    }

    @Throws(IOException::class)
    private fun fakePatientScheduleRules(): ArrayList<PatientScheduleRule> {
        val jsonString =
            MockResponseFileReader("sample_patient_schedule_rule.json").content
        // The anonymous TypeToken subclass keeps the ArrayList element type that erasure would
        // lose, so Gson builds PatientScheduleRule objects.
        val listType: Type = object : TypeToken<ArrayList<PatientScheduleRule>>() {}.type

        return GsonProvider.get().fromJson(jsonString, listType)
    }
}
