/*
 * Wraps the calibration-info endpoint as a one-shot request keyed by model and, optionally,
 * hardware id.
 */
package com.obvero.rpm.ui.calib_input_bp

import com.obvero.core.data.api.request.Spo2CalibrationRequest
import com.obvero.core.data.api.response.CalibrationSpo2Config
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * Fetches the SpO2-to-BP calibration settings (window, minimum lengths) of a device model.
 */
class CalibSPO2Repository @Inject constructor(private val remoteAuthEndpoint: RemoteAuthEndpoint) {

    /**
     * firstOrError keeps the first response; a stream that completes empty turns into a
     * NoSuchElementException error.
     */
    fun getCalibrationInfo(model: String, hwid: String = ""): Single<CalibrationSpo2Config> =
        remoteAuthEndpoint.getCalibSpo2MLInfo(Spo2CalibrationRequest(hwid, model)).firstOrError()
}
