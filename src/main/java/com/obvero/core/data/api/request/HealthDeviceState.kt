/*
 * The two states a registered health device can be reported in, written as "active" and
 * "inactive".
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.SerializedName

enum class HealthDeviceState {
    @SerializedName("active")
    ACTIVE,

    @SerializedName("inactive")
    INACTIVE
}
