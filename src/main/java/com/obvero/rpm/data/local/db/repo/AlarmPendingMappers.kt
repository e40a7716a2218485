package com.obvero.rpm.data.local.db.repo

import android.content.Context

import com.obvero.core.data.local.db.entity.AlarmPendingRequest

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import java.util.Calendar

/**
 * True when one of the reminder's pending alarms is already set for the same time.
 */
internal class AlreadySetupMapper(private val calendarSetup: Calendar) :
    Function<List<AlarmPendingRequest>, Boolean> {
    override fun apply(pendings: List<AlarmPendingRequest>): Boolean =
        pendings.any { it.remindAt == calendarSetup.timeInMillis }
}

/**
 * Cancels one stored alarm and its notification, then emits its row id.
 */
internal class CancelAllPreviousAlarmPendingMapper(
    private val repository: AlarmPendingRequestRepository,
    private val context: Context
) : Function<AlarmPendingRequest, SingleSource<Long>> {
    override fun apply(pending: AlarmPendingRequest): SingleSource<Long> =
        Single.fromCallable {
            repository.cancelPendingRequest(context, pending)
            pending.id
        }
}

/**
 * Emits the highest row id of the cancelled alarms (0 when there were none); the ids are also the
 * alarm and notification request codes, which must stay below the fixed ones from 997 on.
 */
internal class CancelAllPreviousAlarmCountMapper : Function<List<Long>, Long> {
    override fun apply(ids: List<Long>): Long = ids.maxOrNull() ?: 0L
}
