package com.obvero.core.data.api.response

/** The session an accepted OTP signs in with. */
class ResponseLoginOtp : LoginResponse()
