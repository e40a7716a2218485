/*
 * Tracks one measurement session in atomic fields. beginSession stamps the start and clears the
 * end, and endSession stamps the end. attachSessionInfo copies both times onto a PatientLog,
 * together with the next sequence number. The start time doubles as the session id, and an endTime
 * of zero means the session is still open.
 */
package com.obvero.core.data.model

import com.obvero.omh.schema.PatientLog
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class MeasureSession {
    var startTime: AtomicLong = AtomicLong(0)
    var endTime: AtomicLong = AtomicLong(0)
    var sequence: AtomicLong = AtomicLong(0)

    fun beginSession() {
        startTime.set(Date().time)
        endTime.set(0)
    }

    fun endSession() {
        endTime.set(Date().time)
    }

    /**
     * This takes a sequence number even when log is null. The end time is written only after
     * endSession, so an open session leaves the log's end unchanged.
     */
    fun attachSessionInfo(log: PatientLog?) {
        val id = this.startTime.get()
        val seq = this.getAndIncrementSequenceId()
        val startTime = this.startTime.get()
        val endTime = this.endTime.get()

        if (endTime != 0L)
            log?.endTime = endTime

        log?.startTime = startTime
        log?.sessionId = id
        log?.sequence = seq
    }

    fun getAndIncrementSequenceId(): Long {
        return sequence.getAndIncrement()
    }

    /**
     * Maps the open-session marker 0 to null.
     */
    val endTime_2: Long?
        get() = if (endTime.get() == 0L) null else endTime.get()

    val startTime_2: Long
        get() = startTime.get()

    val id: Long
        get() = startTime.get()

    companion object {
        // Start and end share one timestamp, so the session is already closed.
        fun singleEventSession(time: Long = System.currentTimeMillis()) = MeasureSession().apply {
            startTime.set(time)
            endTime.set(time)
        }
    }
}
