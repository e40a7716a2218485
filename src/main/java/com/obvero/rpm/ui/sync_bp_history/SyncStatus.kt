package com.obvero.rpm.ui.sync_bp_history

/**
 * Where a history sync stands.
 */
enum class SyncStatus {
    SYNCING,
    SYNC_SUCCESS,
    SYNC_FAIL
}
