/*
 * Holds one sleep period as mutable properties that all start at zero, so any value not set stays
 * zero; MeasureRecord carries it in its sleep field.
 */
package com.obvero.core.data.model

/**
 * One sleep period synced from a band; each setter returns this so the values can be chained.
 */
class SleepData {
    var startTime: Long = 0
    var endTime: Long = 0
    var deepSleepCount: Int = 0
    var lightSleepCount: Int = 0
    var deepSleepTotal: Int = 0
    var lightSleepTotal: Int = 0
    var sleepData: Int = 0
    var sleepType: Int = 0
    var sleepStartTime: Long = 0
    var sleepLen: Int = 0

    /**
     * From Java these return SleepData and chain, while the generated property setters such as
     * setStartTime return nothing.
     */
    fun startTime(v: Long) = apply { startTime = v }
    fun endTime(v: Long) = apply { endTime = v }
    fun deepSleepCount(v: Int) = apply { deepSleepCount = v }
    fun lightSleepCount(v: Int) = apply { lightSleepCount = v }
    fun deepSleepTotal(v: Int) = apply { deepSleepTotal = v }
    fun lightSleepTotal(v: Int) = apply { lightSleepTotal = v }
    fun sleepData(v: Int) = apply { sleepData = v }
    fun sleepType(v: Int) = apply { sleepType = v }
    fun sleepStartTime(v: Long) = apply { sleepStartTime = v }
    fun sleepLen(v: Int) = apply { sleepLen = v }
}
