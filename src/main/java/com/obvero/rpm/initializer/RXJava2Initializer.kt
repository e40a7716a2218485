/*
 * Runs RXJava2ExceptionHandler.config() at app startup as an androidx.startup Initializer that has
 * no dependencies, then logs it.
 */
package com.obvero.rpm.initializer

import android.content.Context

import androidx.startup.Initializer

import com.obvero.core.helper.rxjava.RXJava2ExceptionHandler

import timber.log.Timber

class RXJava2Initializer : Initializer<Unit> {
    override fun create(context: Context) {
        RXJava2ExceptionHandler.config()
        Timber.tag("Initializer").d("RxJava2 is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
