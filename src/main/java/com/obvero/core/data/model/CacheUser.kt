package com.obvero.core.data.model

/**
 * The last user name and password remembered for the login form.
 */
data class CacheUser(
    val username: String?,
    val password: String?
)
