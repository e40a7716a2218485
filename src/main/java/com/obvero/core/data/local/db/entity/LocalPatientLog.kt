package com.obvero.core.data.local.db.entity

import com.obvero.omh.schema.PatientLog

/**
 * A stored PatientLog as the app reads it back: the log rebuilt from its head and values, with the
 * head's id and whether it still waits for upload.
 */
data class LocalPatientLog(
    var userId: String?,
    var hwId: Long?,
    var sentDate: Long?,
    var log: PatientLog?,
    var syncPending: Boolean,
    var sessionId: Long?
) {
    var id: Long = 0

    /**
     * Copy that keeps the id, which the data class copy would drop.
     */
    constructor(other: LocalPatientLog) : this(
        other.userId,
        other.hwId,
        other.sentDate,
        other.log,
        other.syncPending,
        other.sessionId
    ) {
        id = other.id
    }
}
