package com.obvero.core.helper.rxjava

import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import timber.log.Timber
import java.io.IOException
import java.net.SocketException

/**
 * Global handler for errors RxJava cannot deliver (the subscriber was already disposed). Network
 * and interrupt errors of cancelled work are expected and only logged; bugs still crash.
 */
object RXJava2ExceptionHandler {

    @JvmStatic
    fun config() {
        RxJavaPlugins.setErrorHandler { error ->
            val e = if (error is UndeliverableException && error.cause != null) error.cause!! else error
            when (e) {
                is IOException, is SocketException, is InterruptedException ->
                    Timber.w(e, "undeliverable error ignored")
                is NullPointerException, is IllegalArgumentException, is IllegalStateException -> {
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
                }
                else -> Timber.w(e, "undeliverable error")
            }
        }
    }
}
