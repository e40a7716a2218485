package com.obvero.core.devices.device_api.holter

import com.obvero.core.devices.device_api.holter.bean.EcgBean
import io.reactivex.rxjava3.core.FlowableSubscriber
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Reads the recordings' files one at a time: each EcgBean's file is streamed, turned into a
 * record by EcgRecordConsumer, which then asks for the next bean. isLastRecord is set when no
 * bean is left, so the record of the last one completes the stream.
 */
class EcgSyncSubscriber(
    private val disposable: CompositeDisposable,
    private val pro: CheckMePro,
    private val emitter: ObservableEmitter<HolterEcgRecord>,
    private val isLastRecord: AtomicBoolean
) : FlowableSubscriber<EcgBean> {
    private var subscription: Subscription? = null
    private val pending = AtomicInteger()

    override fun onSubscribe(s: Subscription) {
        subscription = s
        s.request(1)
    }

    override fun onNext(bean: EcgBean) {
        pending.incrementAndGet()
        disposable.add(
            pro.streamFile(bean.timeString)
                .subscribeOn(Schedulers.io())
                .subscribe({ bytes ->
                    synchronized(this) {
                        pending.decrementAndGet()
                        EcgRecordConsumer(emitter, bean, pro, isLastRecord, this).accept(bytes)
                    }
                }) { emitter.tryOnError(it) }
        )
    }

    override fun onError(t: Throwable) {
        emitter.tryOnError(t)
    }

    @Synchronized
    override fun onComplete() {
        isLastRecord.set(true)
        // No recording, or the last one already delivered.
        if (pending.get() == 0) emitter.onComplete()
    }

    fun request(n: Long) {
        subscription?.request(n)
    }
}
