package com.obvero.core.helper.rxjava

/**
 * Results of a SerializeSubscriber: each processed item, then completion or the first error.
 */
interface SingleItemCallback<Out> {
    fun onItem(item: Out)
    fun onError(throwable: Throwable)
    fun onComplete()
}
