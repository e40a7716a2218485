package com.obvero.rpm.helper

import com.just.agentweb.MiddlewareWebClientBase

/**
 * Base of the app's web client middlewares: every call goes on to the next one in AgentWeb's
 * chain; subclasses override what they watch.
 */
open class MiddlewareWebViewClient : MiddlewareWebClientBase()
