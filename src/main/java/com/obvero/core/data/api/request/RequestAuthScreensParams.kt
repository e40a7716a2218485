package com.obvero.core.data.api.request

/**
 * What the OTP screens carry from one to the next: the flow (sign-in unless set), the identity
 * entered, and the OTP session with its expiry and resend delay in seconds.
 */
class RequestAuthScreensParams {
    var activity: ActivityType = ActivityType.AUTHENTICATE
    var phoneNumber: String? = null
    var dob: String? = null
    var username: String? = null
    var givenName: String? = null
    var surName: String? = null
    var password: String? = null
    var companyId: String? = null
    var sessionId: String? = null
    var expireTime: Int = 180
    var resendTime: Int = 30
    /** The clinics to choose from, as AdditionalProperties JSON. */
    var healthCareProviderList: String? = null
}
