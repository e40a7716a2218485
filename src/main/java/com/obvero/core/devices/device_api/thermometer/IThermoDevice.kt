/*
 * Extends the generic device contract with a body-temperature measurement that streams its
 * outcomes, each wrapped in a Result.
 */
package com.obvero.core.devices.device_api.thermometer

import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.IDevice
import io.reactivex.rxjava3.core.Observable

interface IThermoDevice: IDevice {
    fun measureBodyTemperature(): Observable<Result<MeasureResult>>
}
