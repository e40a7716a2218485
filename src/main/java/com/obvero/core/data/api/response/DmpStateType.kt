package com.obvero.core.data.api.response

/**
 * The status of a DMP enrolment or reminder; value is the server's word for it.
 */
enum class DmpStateType(val value: String) {
    ACTIVE("active"),
    INACTIVE("inactive")
}
