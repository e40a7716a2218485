/*
 * Wraps the hub endpoint's version check and builds hub download URLs from a version string. It
 * also records requested versions in a list held by the companion object, which all instances
 * share.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.rpm.data.api.HubEndpoint
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class RemoteHubRepository @Inject constructor(
    val service: HubEndpoint,
    @ApplicationContext val context: Context
) {
    companion object {
        private val versionDownloadings = mutableListOf<String>()
        /**
         * A null version is written into the query as the literal text "null".
         */
        fun getDownloadLink(version: String?): String {
            return "https://hub.example/rpm-backend/api/v1/hub/download?version=$version"
        }
    }

    fun hubVersion(currentVersion: String?): Single<HubVersionInfo> {
        return service.hubVersion(currentVersion)
    }

    fun setRequest(version: String) {
        versionDownloadings.add(version)
    }

}
