package com.obvero.core.data.local.db.models

/**
 * Upload state of a stored record. The code is what the database holds.
 */
enum class SyncStatus(val code: String) {
    PENDING("pending"),
    SYNCED("synced")
}
