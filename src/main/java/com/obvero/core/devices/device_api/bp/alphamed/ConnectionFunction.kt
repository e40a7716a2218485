/*
 * Ignores its input bytes and returns the RxBleConnection captured at construction, so a chain can
 * carry on with that connection after a step that yields bytes.
 */
package com.obvero.core.devices.device_api.bp.alphamed

import com.polidea.rxandroidble3.RxBleConnection

import io.reactivex.rxjava3.functions.Function

internal class ConnectionFunction(private val rxBleConnection: RxBleConnection) :
    Function<ByteArray, RxBleConnection> {
    override fun apply(it: ByteArray): RxBleConnection {
        return rxBleConnection
    }
}
