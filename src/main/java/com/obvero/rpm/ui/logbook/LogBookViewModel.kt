/*
 * Turns the repository's logs into one flat list for the logbook adapter, with each date string
 * followed by that date's logs.
 */
package com.obvero.rpm.ui.logbook

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.obvero.core.helper.DateTimeHelper
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LogBookViewModel @Inject constructor(
    @ApplicationContext context: Context,
    patientLogRepository: PatientLogRepository,
) : ViewModel() {

    val disposable = CompositeDisposable()

    /**
     * logWithGroups is derived from this LiveData and is recomputed on each emission.
     */
    private val _allLogs = patientLogRepository.getAllHistoryLogsInGapTime()

    // Transform LiveData to map them to groups
    val logWithGroups = _allLogs.map { patientList ->

        // Grouping logs by their date, each date key followed by its logs
        val resultList = arrayListOf<Any>()
        val groupedPatient = patientList.groupBy {
            // Throws if any log has a null sessionId. groupBy keeps first-seen key order and item
            // order, so logs A(day1), B(day2), C(day1) become [day1, A, C, day2, B].
            DateTimeHelper.convertToDateString(it.sessionId!!)
        }

        groupedPatient.forEach { pat ->
            resultList.add(pat.key)
            resultList.addAll(pat.value)
        }

        resultList
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
