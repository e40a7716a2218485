/*
 * Open Gson-mapped base for replies that carry a success flag, which defaults to false.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseResponse(
    @SerializedName("success")
    @Expose
    var success: Boolean = false
)
