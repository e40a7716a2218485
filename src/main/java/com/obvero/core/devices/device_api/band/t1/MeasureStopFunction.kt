/*
 * Turns any Int into the band's one-key stop write on its RX characteristic; measure() runs it
 * after a two-minute delay so an unfinished measurement is stopped.
 */
package com.obvero.core.devices.device_api.band.t1

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber

/**
 * 发送停止测量
 */
internal class MeasureStopFunction(private val t1: T01Band) : Function<Int, SingleSource<out ByteArray>> {
    @Throws(Exception::class)
    override fun apply(t: Int): SingleSource<out ByteArray> {
        Timber.i("send stop measure command to T1S")
        return t1.bleAdapter.writeCharacteristicForDevice(t1.hwid, T01Band.RX_CHAR_UUID, T01Band.oneKeyMeasure(T01Band.STOP_MEASURE))
    }
}
