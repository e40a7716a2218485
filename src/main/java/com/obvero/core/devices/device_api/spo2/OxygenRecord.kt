/*
 * Holds one oximeter reading in mutable fields, where -1 marks a missing value, the same markers
 * SensorData uses for invalid input. The secondary constructor copies BerryMedSPO2Data into a
 * record with a single pleth point timed at to.
 */
package com.obvero.core.devices.device_api.spo2

import com.obvero.core.devices.device_api.spo2.berrymed.BerryMedSPO2Data
import com.obvero.omh.schema.Point

open class OxygenRecord(
    var oxy: Int = -1,
    var heartRate: Int = -1,
    var pi: Double = -1.0,
    var pleths: List<Point> = listOf(),
    var from: Long = 0,
    var to: Long = 0
){
    constructor(spo2fr: BerryMedSPO2Data, from: Long, to: Long):this(
        oxy = spo2fr.spo2,
        heartRate = spo2fr.heartRate,
        pi = spo2fr.pi,
        pleths = listOf(Point(spo2fr.plethByte,to)),
        from = from,
        to = to
    )
}
