package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One sample of a waveform (ECG, pleth, PPG): its value and its time in epoch milliseconds.
 */
@Keep
data class Point(
    @field:Expose
    @field:SerializedName("v")
    val value: Int,

    @field:Expose
    @field:SerializedName("t")
    val time: Long
)
