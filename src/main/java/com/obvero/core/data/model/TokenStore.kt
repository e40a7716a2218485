package com.obvero.core.data.model

/**
 * The stored access token and the time of the login it came from (-1 when unknown).
 */
data class TokenStore(
    val token: String?,
    val loginTime: Long
)
