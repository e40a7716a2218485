package com.obvero.core.ble

import java.util.concurrent.atomic.AtomicLong

/**
 * Names one BLE operation on a device, unique within the process.
 */
object TransactionGen {
    private val counter = AtomicLong()

    @JvmStatic
    fun generate(macAddress: String): String = "$macAddress-${counter.incrementAndGet()}"
}
