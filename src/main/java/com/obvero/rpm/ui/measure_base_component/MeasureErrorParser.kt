/*
 * Turns a measurement failure into a string resource id for the user, covering scale, glucose,
 * blood-pressure and SpO2 device errors. Known exception types are tested first. Then the
 * throwable's message is compared, ignoring case, against the device error texts, and the first
 * branch that matches decides the result. The Context overload only resolves the id chosen here to
 * text, so both overloads always give the same message for the same error.
 */
package com.obvero.rpm.ui.measure_base_component

import android.content.Context

import com.obvero.core.devices.device_api.glucose.ErrorMessage
import com.obvero.core.devices.device_api.bp.ErrorMessage as BpErrorMessage
import com.obvero.core.devices.device_api.spo2.ErrorMessage as Spo2ErrorMessage
import com.obvero.core.exceptions.DeviceNotMeasuring
import com.obvero.core.exceptions.FingerConnectError
import com.obvero.core.exceptions.NotWearingDeviceException
import com.obvero.core.exceptions.ScaleStepOffException
import com.obvero.rpm.R
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException

object MeasureErrorParser {

    /**
     * Returns a resource id rather than text. An error whose class and message match no branch
     * falls through to R.string.measure_cancelled.
     */
    fun getErrorMessage(error: Throwable?) : Int {
        return when {
            // The class checks sit above the message checks, so one of these exceptions maps by
            // its type even when its message also equals one of the device texts below.
            error is ScaleStepOffException -> {
                R.string.scale_step_off_exception
            }
            error is DeviceNotMeasuring -> {
                R.string.not_measuring_device
            }
            error is NotWearingDeviceException -> {
                R.string.not_wearing_device
            }
            error is FingerConnectError -> {
                R.string.finger_not_detected
            }
            // A dropped BLE link and the glucose meter's no-signal message both lead to the same
            // cannot_connect_device text.
            error is BleDisconnectedException -> {
                R.string.cannot_connect_device
            }
            // Glucose no-signal is tested before the SpO2 one, so if both enums carried the same
            // text, the result would be cannot_connect_device rather than no_signal_detected.
            error?.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true) -> {
                R.string.cannot_connect_device
            }
            error?.message.equals(Spo2ErrorMessage.FINGER_NOT_DETECTED.message, true) -> {
                R.string.finger_not_detected
            }
            error?.message.equals(Spo2ErrorMessage.NO_SIGNAL_DETECTED.message, true) -> {
                R.string.no_signal_detected
            }
            error?.message.equals(Spo2ErrorMessage.PROBE_UNPLUGGED.message, true) -> {
                R.string.probe_unplugged
            }

            error?.message.equals(Spo2ErrorMessage.WAITING_FOR_DATA.message, true) -> {
                R.string.waiting_for_readings
            }
            error?.message.equals(Spo2ErrorMessage.INVALID_DATA_RECEIVED.message, true) -> {
                R.string.invalid_data_received
            }
            error?.message.equals(BpErrorMessage.EEPROM_ABNORMAL.message, true) -> {
                R.string.eeporm_abnormal
            }
            error?.message.equals(BpErrorMessage.HEART_BEAT_SMALL.message, true) -> {
                R.string.heart_beat_small
            }
            error?.message.equals(BpErrorMessage.NOISE_INTERFERENCE.message, true) -> {
                R.string.noise_interference
            }
            error?.message.equals(BpErrorMessage.INFLATING_TIME_TOO_LONG.message, true)-> {
                R.string.inflating_time_too_long
            }
            error?.message.equals(BpErrorMessage.RESULT_ABNORMAL.message, true) -> {
                R.string.result_abnormal
            }
            error?.message.equals(BpErrorMessage.CORRECTION_ANOMALY.message, true) -> {
                R.string.correction_anomaly
            }
            error?.message.equals(BpErrorMessage.POWER_LOW.message, true) -> {
                R.string.power_low
            }
            error?.message.equals(BpErrorMessage.ABNORMAL_BP.message, true) -> {
                R.string.abnormal_bp
            }
            // SLEEVE_LOSE maps to the general blood_pressure_warning text instead of a message of
            // its own.
            error?.message.equals(BpErrorMessage.SLEEVE_LOSE.message, true)-> {
                R.string.blood_pressure_warning
            }

            else -> {
                R.string.measure_cancelled
            }
        }
    }

    /**
     * Needs a Context only to turn the resource id into a localized string.
     */
    fun getErrorMessage(context: Context, error: Throwable?) : String {
        return context.getString(getErrorMessage(error))
    }
}
