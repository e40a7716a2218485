package com.obvero.core.data.local.db.entity

import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.local.db.models.SyncStatus

private const val TABLE_NAME = "CachedDmpPayload"

/**
 * Cached payloads that are not synced yet
 */
data class CachedDmpPayload (
    var payload: PayloadToApiSubmit? = null,
    var syncStatus: SyncStatus = SyncStatus.PENDING
) {
    var id = 0L

    override fun toString(): String {
        // id is left out.
        return "CachedDmpPayload(payload=$payload, syncStatus=$syncStatus)"
    }

    companion object {

        /**
         * sync_status is NOT NULL to match syncStatus, which cannot be null and defaults to
         * PENDING.
         */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE_NAME` (" +
            "`payload` TEXT, " +
            "`sync_status` TEXT NOT NULL, " +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
            ")"

    }
}
