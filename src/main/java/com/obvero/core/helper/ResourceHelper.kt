package com.obvero.core.helper

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.obvero.core.R
import com.obvero.core.helper.bluetooth.BluetoothState

object ResourceHelper {

    @JvmStatic
    fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    /**
     * The title of a measuring screen for its "measure_type" code.
     */
    @JvmStatic
    fun getMeasureName(context: Context, measureType: Int): String = context.getString(
        when (measureType) {
            MEASURE_BLOOD_PRESSURE -> R.string.measure_blood_pressure
            MEASURE_SPO2 -> R.string.measure_spo2
            MEASURE_TEMPERATURE -> R.string.measure_temperature
            MEASURE_WEIGHT -> R.string.measure_weight
            MEASURE_GLUCOSE -> R.string.measure_glucose
            MEASURE_CALIBRATION -> R.string.measure_calibration
            MEASURE_PEDOMETER -> R.string.measure_step_count
            else -> R.string.measure_default
        }
    )

    /**
     * The name of the task that holds a device lock (see BluetoothState).
     */
    @JvmStatic
    fun getLockName(context: Context, lockType: Int): String = context.getString(
        when (lockType) {
            BluetoothState.MEASURE_ALL_TYPE -> R.string.lock_measure_all
            BluetoothState.BACKGROUND_SERVICE_TYPE -> R.string.lock_background_measure
            BluetoothState.FOREGROUND_SERVICE_TYPE -> R.string.lock_foreground_measure
            BluetoothState.REALTIME_MEASURE_TYPE -> R.string.lock_realtime_measure
            else -> R.string.lock_unknown_task
        }
    )

    /**
     * The name of the task that currently holds the device's lock.
     */
    @JvmStatic
    fun getLockLabel(context: Context, hwid: String): String =
        getLockName(context, BluetoothState.getCurrentTaskName(hwid))

    private const val MEASURE_BLOOD_PRESSURE = 2
    private const val MEASURE_SPO2 = 3
    private const val MEASURE_TEMPERATURE = 4
    private const val MEASURE_WEIGHT = 5
    private const val MEASURE_GLUCOSE = 6
    private const val MEASURE_CALIBRATION = 8
    private const val MEASURE_PEDOMETER = 11
}
