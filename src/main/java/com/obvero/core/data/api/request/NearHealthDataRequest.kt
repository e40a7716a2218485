/*
 * Request body that wraps a measurement time window under the JSON key "measure".
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NearHealthDataRequest(
    @Expose @SerializedName("measure") val measure: MeasureParam
)
