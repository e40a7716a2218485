package com.obvero.core.helper.rxjava

import com.obvero.core.data.model.Result
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

object RxHelper {

    /**
     * Never fails: a success becomes Result.response, an error Result.error, so several calls can
     * be zipped and each checked on its own.
     */
    @JvmStatic
    fun <T : Any> wrapSingle(single: Single<T>): Single<Result<T>> =
        single.map { Result.response(it) }
            .onErrorReturn { Result.error(it) }

    /**
     * For a fire-and-forget subscription: a value is dropped, an error only logged.
     */
    @JvmStatic
    fun ignoreHandler(value: Any?, throwable: Throwable?) {
        if (throwable != null) Timber.w(throwable, "ignored error")
    }
}
