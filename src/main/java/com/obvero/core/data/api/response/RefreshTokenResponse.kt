package com.obvero.core.data.api.response

/** The renewed session of a token refresh. */
class RefreshTokenResponse : LoginResponse()
