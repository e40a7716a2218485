/*
 * Processes incoming items one at a time. The handler's work for each item runs on the IO
 * scheduler, and its result is delivered to the callback on the main thread. After each item
 * finishes, the subscriber either asks for the next item or, if completion has already been
 * flagged, tells the callback it is complete.
 */
package com.obvero.core.helper.rxjava

import com.obvero.core.exceptions.AlreadySyncedException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SerializeSubscriberImpl<In, Out : Any>(
    val handler: SingleItemHandler<In, Out>,
    val cb: SingleItemCallback<Out>
) : SerializeSubscriber<In>() {

    override fun onNext(o: In) {
        handler.process(o)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                cb.onItem(it)

                // Asking for only one more item after each result keeps processing serial, and
                // completion waits until the item in progress has finished.
                if (isCompleted.get())
                    cb.onComplete()
                else
                    request(1)
            }, {
                when (it) {
                    // An already synced item is skipped like a processed one
                    is AlreadySyncedException -> {
                        if (isCompleted.get())
                            cb.onComplete()
                        else
                            request(1)
                    }
                    else -> cb.onError(it)
                }
            })
    }

    override fun onError(t: Throwable) {
        cb.onError(t)
    }
}
