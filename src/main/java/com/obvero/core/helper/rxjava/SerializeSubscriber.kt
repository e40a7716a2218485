package com.obvero.core.helper.rxjava

import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A subscriber that takes one item at a time: it asks for the first item on start, and a subclass
 * asks for the next (request(1)) when it has finished the current one. isCompleted tells that the
 * source has sent its last item.
 */
abstract class SerializeSubscriber<T> : DisposableSubscriber<T>() {
    protected val isCompleted = AtomicBoolean(false)

    override fun onStart() {
        request(1)
    }

    override fun onComplete() {
        isCompleted.set(true)
    }
}
