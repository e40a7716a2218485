package com.obvero.core.helper.rxjava

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

/**
 * RetryWithDelay for retryWhen of an Observable.
 */
class RetryWithDelay2(private val maxRetries: Int, private val retryDelayMillis: Long) :
    Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(attempts: Observable<Throwable>): ObservableSource<*> {
        var retryCount = 0
        return attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            else Observable.error(throwable)
        }
    }
}
