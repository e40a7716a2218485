/*
 * Wraps each downloaded ECG byte block in a HolterEcgRecord carrying the bean's date, voice flag,
 * face and type plus the device address. After each emission it either completes the stream, when
 * the shared last-record flag is set, or asks the parent subscriber for exactly one more item.
 */
package com.obvero.core.devices.device_api.holter

import com.obvero.core.devices.device_api.holter.bean.EcgBean
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean

class EcgRecordConsumer(
        private val emitter: ObservableEmitter<HolterEcgRecord>,
        private val ecgBean: EcgBean,
        private val pro: CheckMePro,
        private val isLastRecord: AtomicBoolean,
        private val parent: EcgSyncSubscriber,
) : Consumer<ByteArray> {
    override fun accept(bs: ByteArray) {
        emitter.onNext(
                HolterEcgRecord(
                        bs,
                        ecgBean.getDate(),
                        pro.macAddress,
                        ecgBean.getVoice() == 1,
                        HolterEcgFace.from(ecgBean.getFace()),
                        HolterEcgType.from(ecgBean.getWay())
                )
        )
        if (isLastRecord.get()) {
            emitter.onComplete()
        } else {
            // Requesting one item at a time keeps ECG downloads strictly sequential.
            parent.request(1)
        }
    }
}
