package com.obvero.core.data.api.response

import com.obvero.core.data.model.ApiError

/** The body of a refused password login. */
class LoginError : ApiError()
