// Part of the replacement for com.rjakar.rxcom (not served): the backend refused the request
// because the user's session is no longer valid.
package com.rjakar.rxcom.exception

class UnAuthorizedException : Exception("Unauthorized request")
