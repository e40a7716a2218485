package com.obvero.rpm.ui.onboarding

/**
 * How an onboarding page reports back to its host: [onComplete] when the page is done and the
 * next page should show, [onFinish] when onboarding ends.
 */
interface DiagnosticListener {
    fun onComplete()
    fun onFinish()
}
