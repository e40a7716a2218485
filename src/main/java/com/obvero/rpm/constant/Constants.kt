package com.obvero.rpm.constant

import com.obvero.core.data.api.response.CompanyContact
import com.obvero.rpm.helper.EnvironmentHelper

internal object Constants {
    const val MY_HEALTH_URL: String = "https://d2-myhealth.vendor.example"

    const val PWD_TOOL_URL: String = "https://d2.vendor.example/password-generator"

    /**
     * Base URL of the clinic backend. The system property "rpm.api.url" (ending in "/") points the
     * app at another server, e.g. one on this machine, without a new build. Read each time the app
     * builds its clients.
     */
    val API_BASE_URL: String
        get() = System.getProperty("rpm.api.url") ?: "https://backend.example/rpm-backend/api/"

    /** Host of the PPG socket (Socket.IO); the system property "rpm.socket.url" points the app at another one. */
    val SOCKET_URL: String
        get() = System.getProperty("rpm.socket.url") ?: "https://d2.host.example"

    /**
     * Computed once when the object is initialized; D2 gives 5, D3 and D4 give 3, any other
     * environment 1.
     */
    val DEFAULT_CONTACT_VERSION: Int =
        if (EnvironmentHelper.isD2ApiEnvironment()) {
            5
        } else if (EnvironmentHelper.isD3ApiEnvironment() || EnvironmentHelper.isD4ApiEnvironment()) {
            3
        } else {
            1
        }

    /**
     * D2 builds get their own pair of phone numbers; all other environments share the second pair.
     */
    val DEFAULT_CONTACT: CompanyContact =
        CompanyContact(
            "Vendor",
            if (EnvironmentHelper.isD2ApiEnvironment()) {
                listOf("17145550100", "14085550101")
            } else {
                listOf("17145550102", "14085550103")
            },
            "support@vendor.example",
            null,
        )
    const val DEXCOM_OAUTH: String = "https://d2-myhealth.vendor.example/oauth2/dexcom"
    const val DEXCOM_LOGIN_REQUEST: String =
        "https://d2-myhealth.vendor.example/login?redirect=/oauth2/dexcom"
}
