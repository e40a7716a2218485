package com.obvero.core.helper.rxjava

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * For retryWhen of a Single, Maybe, Completable or Flowable: retries up to maxRetries times,
 * retryDelayMillis apart, then passes the last error on.
 */
class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Long) :
    Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(attempts: Flowable<Throwable>): Publisher<*> {
        var retryCount = 0
        return attempts.flatMap { throwable ->
            if (++retryCount <= maxRetries) Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            else Flowable.error(throwable)
        }
    }
}
