package com.obvero.rpm.helper

import com.just.agentweb.MiddlewareWebChromeBase

/**
 * Base of the app's web chrome middlewares: every call goes on to the next one in AgentWeb's
 * chain; subclasses override what they watch.
 */
open class MiddlewareChromeClient : MiddlewareWebChromeBase()
