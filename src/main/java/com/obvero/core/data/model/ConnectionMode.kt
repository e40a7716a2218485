package com.obvero.core.data.model

import com.google.gson.annotations.SerializedName

/**
 * How logs go out: AUTO sends over the phone line only when the internet is not reachable, FORCE
 * always uses the phone line.
 */
enum class ConnectionMode {
    @SerializedName("auto")
    AUTO,

    @SerializedName("force")
    FORCE
}
