/*
 * Passes each value and error pair from a callback straight to RxHelper.ignoreHandler.
 */
package com.obvero.core.devices.device_api.holter

import com.obvero.core.helper.rxjava.RxHelper
import io.reactivex.rxjava3.functions.BiConsumer

object IgnoreErrorConsumer : BiConsumer<ByteArray, Throwable> {
    override fun accept(t1: ByteArray, t2: Throwable) {
        RxHelper.ignoreHandler(t1, t2)
    }

}
