package com.obvero.rpm.network

/**
 * A request with the same key is already queued on the phone line and not finished yet.
 */
class InProcessingException : Exception("request is already being processed")
