/*
 * Gives thermometers a default history sync: syncHistoryData delegates to syncHistoryThermo, which
 * yields an empty list unless an implementer overrides it.
 */
package com.obvero.core.devices.device_api.thermometer

import com.obvero.omh.schema.BodyTemperature
import io.reactivex.rxjava3.core.Single

interface IForaThermoDevice: IThermoDevice {
    override fun syncHistoryData(): Single<List<*>> {
        // The identity map widens the typed list to List<*> to satisfy the generic contract.
        return syncHistoryThermo().map { it }
    }

    fun syncHistoryThermo(): Single<List<BodyTemperature>> {
        return Single.just(arrayListOf())
    }
}
