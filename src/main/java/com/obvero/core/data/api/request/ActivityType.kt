/*
 * Lists the account actions a request can name; the @SerializedName values pin each JSON string,
 * so renaming a constant does not change what Gson writes.
 */
package com.obvero.core.data.api.request

import com.google.gson.annotations.SerializedName

enum class ActivityType {

    @SerializedName("ACTIVATE")
    ACTIVATE,

    @SerializedName("AUTHENTICATE")
    AUTHENTICATE,

    @SerializedName("SET_PASSWORD")
    SET_PASSWORD,

    @SerializedName("CHANGE_PASSWORD")
    CHANGE_PASSWORD

}
