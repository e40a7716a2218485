/*
 * Groups the user profile, consent statuses and MQTT configuration into one immutable value that
 * is passed around together.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.response.ConsentResponse
import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.api.response.UserProfile

data class SyncExtraInfo(
    val userProfile: UserProfile,
    val consentStatus: ArrayList<ConsentResponse>,
    val mqttConfig: MqttConfig
)
