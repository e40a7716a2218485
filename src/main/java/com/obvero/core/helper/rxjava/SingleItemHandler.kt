package com.obvero.core.helper.rxjava

import io.reactivex.rxjava3.core.Single

/**
 * The work done for one item of a SerializeSubscriber.
 */
fun interface SingleItemHandler<In, Out : Any> {
    fun process(item: In): Single<Out>
}
