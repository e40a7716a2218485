/*
 * Wraps the version endpoint for the app-update check, tutorial token, company contact and range
 * tables, returning each result as a Single.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.response.AppVersionInfo
import com.obvero.core.data.api.response.CompanyContact
import com.obvero.core.data.api.response.TutorialTokenResponse
import com.obvero.core.data.local.db.entity.RiskRangeRecord
import com.obvero.core.data.local.db.entity.VitalSignRangeRecord
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.data.api.RemoteVersionEndpoint
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class RemoteVersionRepository @Inject constructor(val service: RemoteVersionEndpoint) {

    fun checkNewVersion(currentVersion: String?): Single<AppVersionInfo> {

        // Strips the "-dev." marker before the check, so "1.2.3-dev.4" becomes "1.2.34"; a null
        // version stays null and is passed on as is.
        val devVersion = currentVersion?.replace("-dev.", "")
        // The platform is sent as the fixed label "ANDROID".
        return service.checkNewVersion(devVersion, "ANDROID")
    }

    fun getTutorialToken(): Single<TutorialTokenResponse> {
        return service.wpAuth()
    }

    fun fetchObveRoContact(): Single<CompanyContact> {
        // Any endpoint error is replaced by the constant default contact, so subscribers of this
        // call never receive an error.
        return service.fetchCompanyContact().onErrorReturnItem(Constants.DEFAULT_CONTACT)
    }

    fun getRiskRange(version: String): Single<List<RiskRangeRecord>> {
        return service.getRiskRange(version)
    }

    fun getVitalSignRange(version: String): Single<ArrayList<VitalSignRangeRecord>> {
        return service.getVitalSignRange(version)
    }
}
