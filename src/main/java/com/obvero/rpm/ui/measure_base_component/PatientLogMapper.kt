package com.obvero.rpm.ui.measure_base_component

import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.omh.schema.PatientLog
import io.reactivex.rxjava3.functions.Function

/**
 * Turns a patient log into the local row that stores it, pending sync until it is published.
 */
class PatientLogMapper(private val log: PatientLog) : Function<PatientLog, LocalPatientLog> {
    override fun apply(t: PatientLog): LocalPatientLog =
        LocalPatientLog(t.userId, t.hwId, t.sentDate, t, true, t.sessionId)
}
