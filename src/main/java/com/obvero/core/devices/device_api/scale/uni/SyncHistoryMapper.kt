/*
 * Wraps UniScaleHistoryDecoder.fromHistory as an RxJava Function, so a stream of history frames
 * maps one by one to readings.
 */
package com.obvero.core.devices.device_api.scale.uni

import com.obvero.core.devices.device_api.scale.ScaleResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Decodes one stored-history frame into a reading.
 */
internal class SyncHistoryMapper : Function<ByteArray, ScaleResponse> {
    override fun apply(bytes: ByteArray): ScaleResponse = UniScaleHistoryDecoder.fromHistory(bytes)
}
