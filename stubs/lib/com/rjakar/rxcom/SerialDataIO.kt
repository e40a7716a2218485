// Part of the replacement for com.rjakar.rxcom (not served): sending requests through the modem
// and reading its answers.
package com.rjakar.rxcom

import com.rjakar.rxcom.model.SerialRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface SerialDataIO {
    fun start()

    fun stop(): Completable

    /** Opens the line; emits true once it is ready. */
    fun setupConnection(): Single<Boolean>

    /** Sends one request; emits the answer's code (see SerialResponseCode). */
    fun writeRequest(request: SerialRequest): Single<Int>
}
