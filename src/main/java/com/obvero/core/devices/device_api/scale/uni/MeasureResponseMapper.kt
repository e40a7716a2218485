package com.obvero.core.devices.device_api.scale.uni

import com.obvero.core.devices.device_api.scale.ScaleResponse
import java.util.concurrent.atomic.AtomicReference

/**
 * Feeds each real-time frame into the weighing's running UniScaleResponse (one per measurement,
 * so retries keep what was read) and reports its state, spanning startTime to now.
 */
internal object MeasureResponseMapper {
    fun map(bytes: ByteArray, response: AtomicReference<UniScaleResponse?>, startTime: Long): ScaleResponse {
        val current = response.get() ?: UniScaleResponse().also { response.set(it) }
        return current.updateData(bytes, startTime, System.currentTimeMillis()).toResult()
    }
}
