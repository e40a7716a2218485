/*
 * Builds a future-only agenda of the signed-in user's reminders, grouped by month, then by day,
 * then by event time. Reminder records come from the repository's LiveData. loadReminders resets
 * the state and fills the current month and the two after it, and loadMore then appends one month
 * at a time after endCalendar. Each month is split into Monday-anchored week ranges, and each
 * week's matching records are expanded into per-day events and stored in the shared data list. A
 * copy of that list is posted to allDataLive, whose observer flattens it into title and event rows
 * for allViewLiveData, while shouldReloadMediator fires whenever the stored records change.
 */
package com.obvero.rpm.ui.reminder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.SingleMediatorLiveEvent
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * All loading work is subscribed on the io scheduler, so every result reaches the UI through
 * postValue rather than setValue.
 */
@HiltViewModel
class ReminderAdvanceViewModel @Inject constructor(
    userAuth: UserAuth,
    repository: LocalReminderRepository
) : ViewModel() {

    /**
     * Holds both the reload and the load-more subscriptions, so clearing it cancels any load still
     * in flight.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /***********************************************************
     * LIVE DATA DEFINITIONS
     ***********************************************************/
    val loading: SingleLiveEvent<Boolean> = SingleLiveEvent(false)
    /**
     * True only while a loadMore chain is subscribed, kept apart from loading, which belongs to
     * loadReminders.
     */
    val isLoadingMore: SingleLiveEvent<Boolean> = SingleLiveEvent(false)
    /**
     * Written by convertMonthNodeModel2View after each load; once it is false, loadMore returns at
     * once until loadReminders sets it back to true.
     */
    var hasMoreData: Boolean = true
    val error: SingleLiveEvent<Throwable> = SingleLiveEvent()
    /**
     * The current value of this LiveData is the only source of records: getScheduleForWeek reads
     * it directly, so the records present when a load runs decide what is shown, and a null value
     * yields no events.
     */
    private val roomDataBaseLiveData: LiveData<List<LocalReminderExtendRecord>>
    /**
     * Receives a fresh copy of data after each successful load; allViewLiveData is its only
     * observer.
     */
    private val allDataLive: SingleLiveEvent<ArrayList<MonthNodeModel>> = SingleLiveEvent()
    val allViewLiveData = MediatorLiveData<List<SchedulerViewModel>>()
    /**
     * Starts true and is posted after every conversion, so it stays true until a load finds at
     * least one event.
     */
    val isEmptyData: SingleLiveEvent<Boolean> = SingleLiveEvent(true)
    /**
     * Posts true on every emission of records, including the first one; the view model never
     * reloads by itself, so an observer must react by calling loadReminders.
     */
    val shouldReloadMediator: SingleMediatorLiveEvent<Boolean> = SingleMediatorLiveEvent()

    /***********************************************************
     * VARIABLE DECLARATIONS
     ***********************************************************/
    private val endCalendar: Calendar = Calendar.getInstance().apply {
        // First day of the current month
        set(Calendar.DAY_OF_MONTH, 1)
    }

    /***********************************************************
     * INITIALIZATION
     ***********************************************************/
    init {
        roomDataBaseLiveData =
            repository.getAllRemindersLive(userAuth.userId()) // Load reminders from local database
        // The conversion reads allDataLive.value instead of the emitted argument; this works
        // because the observer runs on the main thread after the posted value has been set.
        allViewLiveData.addSource(allDataLive) {
            allViewLiveData.postValue(convertMonthNodeModel2View())
        }
        // The emitted records are ignored here; only the fact that they changed is signalled.
        shouldReloadMediator.addSource(roomDataBaseLiveData) {
            shouldReloadMediator.postValue(true)
        }
    }

    /***********************************************************
     * VARIABLE DEFINITIONS
     ***********************************************************/

    private val data = ArrayList<MonthNodeModel>()
    /**
     * Event total from the previous conversion; comparing the new total with it is how the end of
     * paging is detected.
     */
    private val eventCountLoaded = AtomicInteger(0)
    /**
     * Guard that lets only one loadMore chain run at a time, switched atomically because the flag
     * is reset on an io thread.
     */
    private val isLoadMoreRunning = AtomicBoolean(false)
    /**
     * Kept so the next loadReminders can cancel a reload that is still running.
     */
    private var reloadDisposable: Disposable? = null


    /***********************************************************
     * FUNCTIONS PROTECTED
     ***********************************************************/

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes every pending load, so no postValue arrives after the view model is
        // gone.
        disposables.clear()
    }

    /***********************************************************
     * FUNCTIONS
     ***********************************************************/
    /**
     * Convert month node model to view
     * Convert the loaded months to a list of view models
     */
    private fun convertMonthNodeModel2View(): List<SchedulerViewModel> {
        // Produces one MONTH_TITLE row per month, then for each day a DATE_TITLE row followed by
        // that day's EVENT_ITEM rows.
        val returnList = arrayListOf<SchedulerViewModel>()
        // Sorting is needed because insertion order varies: loadReminders prepends, so data holds
        // the current month last, while loadMore appends.
        allDataLive.value?.sortedBy { it.startDateOfMonth }
            ?.forEach { monthNodeModel ->
                // Add month title
                returnList.add(
                    SchedulerViewModel(
                        type = SchedulerViewType.MONTH_TITLE, data = monthNodeModel.titleOfMonth
                    )
                )
                // putAll keeps a single list per day key; consecutive week ranges both cover the
                // Sunday between them, so that day's events appear once rather than twice.
                val tmpEvent: HashMap<String, ArrayList<EventNodeModel>> = hashMapOf()
                monthNodeModel.weekNodes.forEach { weekRangeNodeModel ->
                    tmpEvent.putAll(weekRangeNodeModel.dailyEvents)
                }
                if (tmpEvent.isNotEmpty()) {
                    // Keys have the form dd/MM/yyyy, and within one month they share the MM/yyyy
                    // part, so plain string order is day order; a key starting 09 sorts before one
                    // starting 10.
                    val sortedKey = tmpEvent.keys.sorted()
                    sortedKey.forEach { dayKey ->
                        returnList.add(SchedulerViewModel(type = SchedulerViewType.DATE_TITLE, data = dayKey))
                        tmpEvent[dayKey]?.sortedBy { it.timeStartEndDisplay }?.forEach { event ->
                            returnList.add(
                                SchedulerViewModel(
                                    type = SchedulerViewType.EVENT_ITEM, data = event
                                )
                            )
                        }
                    }
                }

            }

        // Events are counted again across all months and weeks, independently of the rows built
        // above.
        val allEvents = arrayListOf<EventNodeModel>()

        allDataLive.value?.forEach { monthNodeModel ->
            monthNodeModel.weekNodes.forEach { weekRangeNodeModel ->
                weekRangeNodeModel.dailyEvents.forEach { (dayKey, scheduleForDay) ->
                    allEvents.addAll(scheduleForDay)
                }
            }
        }
        // If a load adds no events, paging stops: for example, 12 events before and 12 after gives
        // false, and an initial load with 0 events compares 0 to the reset 0, which also gives
        // false.
        hasMoreData = allEvents.size != eventCountLoaded.get()
        eventCountLoaded.set(allEvents.size)
        isEmptyData.postValue(allEvents.size == 0)
        return returnList
    }

    /**
     * Load more events
     */
    fun loadMore() {

        // Paging stops once a conversion has seen no growth in the event count.
        if (hasMoreData.not()) return
        // A second call while a load is running returns here without queuing anything.
        if (isLoadMoreRunning.compareAndSet(false, true).not()) return
        // The shared endCalendar is cloned before it is shifted, so it changes only in the success
        // callback.
        disposables.add(Single.just(endCalendar)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isLoadingMore.postValue(true)
            }
            .flatMap { toCalendar ->
                val fromCalendar = (toCalendar.clone() as Calendar).apply {
                    add(
                        Calendar.MONTH,
                        1
                    ) // This is the next month
                }
                // isLoadMore true makes the month append to data; mapping back to fromCalendar
                // tells the subscriber which month was loaded, and endCalendar advances even when
                // that month had no future weeks to store.
                loadEventOnMonth(fromCalendar, true).map { fromCalendar }
            }.doFinally {
                isLoadingMore.postValue(false)
                // doFinally runs after success, error or disposal, so a failed load never leaves
                // the guard stuck at true.
                isLoadMoreRunning.set(false)
            }
            .subscribe({ monthCalendar ->
                endCalendar.set(
                    Calendar.MONTH, monthCalendar.get(
                        Calendar.MONTH
                    )
                ) // Move the endCalendar to the loaded month
                // Only month and year are copied, so endCalendar keeps day 1 and the next add of
                // one month lands cleanly.
                endCalendar.set(
                    Calendar.YEAR, monthCalendar.get(
                        Calendar.YEAR
                    )
                ) // Move the endCalendar to the year of the loaded month
                // Posting triggers the row conversion; a copy is sent so the observer never holds
                // the list that later loads mutate.
                allDataLive.postValue(ArrayList(data))
            }, {
                // A failure leaves data and endCalendar unchanged, so calling loadMore again
                // retries the same month.
                error.postValue(it)
            })
        )
    }

    /**
     * Load reminders
     */
    fun loadReminders() {
        // CompositeDisposable.remove also disposes, so a reload still running cannot post outdated
        // months after this reset.
        reloadDisposable?.let { disposables.remove(it) }
        // data, the event count and hasMoreData are reset together so the next conversion compares
        // against 0.
        data.clear()
        eventCountLoaded.set(0)
        hasMoreData = true
        // Starts from the current date and time, not day 1, and loads three consecutive months one
        // after another, because each flatMap waits for the previous month.
        disposables.add(
            Single.just(
                Calendar.getInstance()
            ).subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Drives the full-screen loading state, which is separate from isLoadingMore.
                    loading.postValue(true)
                }
                .flatMap { monthCalendar ->
                    loadEventOnMonth(
                        monthCalendar
                    ).map {
                        // Passes the month on, so the next step knows which month to advance from.
                        monthCalendar
                    }
                }
                .flatMap { monthCalendar ->
                    val newMonthCalendar =
                        (monthCalendar.clone() as Calendar).apply {
                            // Calendar.add clamps the day, so a start on day 31 moved into a
                            // 30-day month lands on day 30; only the month and year are used
                            // later.
                            add(
                                Calendar.MONTH,
                                1
                            ) // This is the next month
                        }
                    loadEventOnMonth(newMonthCalendar).map { newMonthCalendar }
                }
                .flatMap { monthCalendar ->
                    val newMonthCalendar =
                        (monthCalendar.clone() as Calendar).apply {
                            add(
                                Calendar.MONTH,
                                1
                            ) // This is the next month
                        }
                    loadEventOnMonth(newMonthCalendar).map { newMonthCalendar }
                }
                .doFinally {
                    // Runs on success, error or disposal alike, so the indicator always turns off.
                    loading.postValue(false)
                }
                .subscribe({ endRemiderMonth ->
                    endCalendar.set(
                        Calendar.MONTH, endRemiderMonth.get(
                            Calendar.MONTH
                        )
                    ) // Move the endCalendar to the last loaded month
                    // Set after the month, this leaves endCalendar at the third loaded month, so
                    // loadMore continues with the fourth.
                    endCalendar.set(
                        Calendar.YEAR, endRemiderMonth.get(
                            Calendar.YEAR
                        )
                    )
                    // Posts a copy of the list that the loads mutated.
                    allDataLive.postValue(ArrayList(data))
                }, {
                    // Errors from any of the three months end the whole chain, and no partial list
                    // is posted.
                    error.postValue(it)
                }).also { reloadDisposable = it }
        )
    }

    /**
     * Load event on month
     * Load the events for the weeks of the specified month
     * @param monthCalendar the month to load
     * @param isLoadMore indicate whether the load is from loadMore function
     * @return Single<ArrayList<WeekRangeNodeModel>>
     */
    private fun loadEventOnMonth(
        monthCalendar: Calendar,
        isLoadMore: Boolean = false
    ): Single<ArrayList<WeekRangeNodeModel>> {
        // Aligns day 1 to the Monday of its week by adding 2 minus DAY_OF_WEEK (Sunday is 1): a
        // first day on Wednesday (4) moves back 2 days into the previous month, while a first day
        // on Sunday (1) moves forward to Monday the 2nd.
        return Single.just(monthCalendar)
            .subscribeOn(Schedulers.io())
            .map { newMonthCalendar ->
                val weeks = arrayListOf<WeekRangeNodeModel>()
                // Get the first day of the week
                val firstDay = (newMonthCalendar.clone() as Calendar).apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    // Get the first day of the week index
                    val firstWeekDayIndex = get(Calendar.DAY_OF_WEEK)
                    // Set the first day of the week to the first day of the week
                    add(Calendar.DAY_OF_MONTH, -firstWeekDayIndex + 2)
                }
                // Get day of month from first to last day of the month
                while (firstDay.get(Calendar.DAY_OF_MONTH) <= firstDay.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    // The while condition always holds for a real date, so the loop ends only at
                    // the break below; each range runs from the Sunday before the Monday to the
                    // Sunday after it, which is 8 days.
                    val weekCalendarStart = (firstDay.clone() as Calendar).apply {
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                    // A lenient Calendar rolls day + 6 past the month end into the next month.
                    val weekCalendarEnd = (firstDay.clone() as Calendar).apply {
                        set(Calendar.DAY_OF_MONTH, firstDay.get(Calendar.DAY_OF_MONTH) + 6)
                    }
                    // Weeks that ended before now are skipped; the comparison includes the time of
                    // day carried by the month calendar.
                    val isBeforeNow = weekCalendarEnd.before(Calendar.getInstance())
                    if (isBeforeNow.not()) { // This schedule is for the future
                        val weekOfTheMonth = weekCalendarEnd.get(Calendar.WEEK_OF_MONTH)
                        var weekOfTheMonthText: String = "$weekOfTheMonth"
                        val monthOfThreeWeek =
                            weekCalendarStart.get(Calendar.MONTH) == weekCalendarEnd.get(Calendar.MONTH)
                        // The label becomes two numbers only when the Sunday start and the end
                        // fall in different months and the Monday shares the start's month; for
                        // example, a week number of 5 gives "4 & 5".
                        if (firstDay.get(Calendar.MONTH) != weekCalendarStart.get(Calendar.MONTH)) {
                            weekOfTheMonthText = "$weekOfTheMonth"
                        } else if (monthOfThreeWeek) {

                        } else {
                            weekOfTheMonthText = "${weekOfTheMonth - 1} & $weekOfTheMonth"
                        }

                        // Bounds are stored as dd/MM/yyyy HH:mm strings and parsed back with the
                        // same pattern when the week's schedule is loaded.
                        weeks.add(
                            WeekRangeNodeModel(
                                fromDay = DateTimeHelper.convertToDateString(
                                    weekCalendarStart, "dd/MM/yyyy HH:mm"
                                ),
                                toDay = DateTimeHelper.convertToDateString(
                                    weekCalendarEnd, "dd/MM/yyyy HH:mm"
                                ),
                                calendar = newMonthCalendar.clone() as Calendar,
                                weekOfYear = "$weekOfTheMonthText"
                            )
                        )
                    }
                    firstDay.add(Calendar.WEEK_OF_MONTH, 1)
                    // Comparing month alone still works across a year boundary, since December and
                    // January differ.
                    if (firstDay.get(Calendar.MONTH) != newMonthCalendar.get(Calendar.MONTH)) {
                        break
                    }
                }
                // This list may be empty when every week of the month has already passed.
                weeks
            }
            .flatMap { weeks ->
                Observable.fromIterable(weeks)
                    .flatMapSingle { week ->
                        // The week's days inside its month, so each event is listed under its
                        // own month only.
                        return@flatMapSingle loadScheduleForWeek(
                            maxOf(
                                DateTimeHelper.convertToDate(week.fromDay, "dd/MM/yyyy HH:mm"),
                                (week.calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
                            ),
                            minOf(
                                DateTimeHelper.convertToDate(week.toDay, "dd/MM/yyyy HH:mm"),
                                (week.calendar.clone() as Calendar).apply {
                                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                                }
                            )
                        ).map { weeklyEventItemNodeModelList ->
                            week.dailyEvents = weeklyEventItemNodeModelList as HashMap<String, ArrayList<EventNodeModel>>
                            // Each week's dailyEvents is replaced in place; flatMapSingle loads
                            // the weeks concurrently, then ignoreElements and toSingleDefault emit
                            // the original list once every week completes, so the weeks reaching
                            // doOnSuccess already carry their events, and one failing week fails
                            // the whole month.
                            week
                        }
                    }
                    .ignoreElements()
                    .toSingleDefault(weeks)
            }
            .doOnSuccess { weeksOfMonth: ArrayList<WeekRangeNodeModel> ->
                if (weeksOfMonth.isNotEmpty()) { // If there are available week, add to data
                    // Months without a future week are never stored; loadMore results are
                    // appended, all others go to the front.
                    if (isLoadMore) {
                        data.add(
                            MonthNodeModel(
                                monthCalendar,
                                weeksOfMonth
                            )
                        )
                    } else {
                        data.add(
                            0, MonthNodeModel(
                                monthCalendar,
                                weeksOfMonth
                            )
                        )
                    }
                }
            }
    }

    /**
     * Load schedule for week
     * @param fromCalendar
     * @param toCalendar
     * @return Single<Map<String, ArrayList<EventNodeModel>>>
     */
    internal fun loadScheduleForWeek(
        fromCalendar: Calendar, toCalendar: Calendar
    ): Single<Map<String, ArrayList<EventNodeModel>>> {
        // Collects every matching record's events for the range into one map keyed by day, and
        // this map is the one later cast to HashMap by the caller.
        var tmpEvent: HashMap<String, ArrayList<EventNodeModel>> = hashMapOf()
        val weekSchedule: Single<ArrayList<LocalReminderExtendRecord>> =
            getScheduleForWeek(fromCalendar, toCalendar)
        // Records that produce events on the same day are merged with getOrPut, so no record's
        // events replace another's.
        return weekSchedule.map { schedules ->
            schedules.forEach { schedule ->
                convertScheduleToEvent(
                    schedule, fromCalendar, toCalendar
                ).forEach { (dayKey, events) ->
                    tmpEvent.getOrPut(dayKey) { arrayListOf() }.addAll(events)
                }
            }
            tmpEvent
        }
    }

    /**
     * Convert schedule to event
     * @param schedule
     * @param fromCalendar
     * @param toCalendar
     * @return HashMap<String, ArrayList<EventNodeModel>>
     */
    internal fun convertScheduleToEvent(
        schedule: LocalReminderExtendRecord, fromCalendar: Calendar, toCalendar: Calendar
    ): HashMap<String, ArrayList<EventNodeModel>> {
        // Walks the range one day at a time, from 00:00:00 on the first day to 23:59:59 on the
        // last, both days included.
        val events = hashMapOf<String, ArrayList<EventNodeModel>>()

        val dateCurrentScroll = fromCalendar.clone() as Calendar
        dateCurrentScroll.set(Calendar.HOUR_OF_DAY, 0)
        dateCurrentScroll.set(Calendar.MINUTE, 0)
        dateCurrentScroll.set(Calendar.SECOND, 0)
        val endScroll = (toCalendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        while (dateCurrentScroll.before(endScroll)) {
            // For each day the record reports, only the hour and minute of its start and end are
            // placed on that day; if endTime is null, the start time is used for the end as well.
            if (schedule.hasScheduleOn(dateCurrentScroll)) {
                val startTime = Calendar.getInstance()
                // startTime must be non-null for any record that reports a day in the range.
                startTime.time = schedule.startTime!!
                val endTime = Calendar.getInstance()
                endTime.time = schedule.endTime ?: schedule.startTime!!

                val startTimeOfSchedule = dateCurrentScroll.clone() as Calendar
                startTimeOfSchedule.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY))
                startTimeOfSchedule.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE))
                // Seconds are zeroed, while milliseconds stay as they were in the scroll date.
                startTimeOfSchedule.set(Calendar.SECOND, 0)

                val endTimeOfSchedule = dateCurrentScroll.clone() as Calendar
                endTimeOfSchedule.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY))
                endTimeOfSchedule.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE))
                endTimeOfSchedule.set(Calendar.SECOND, 0)
                val today = Calendar.getInstance()
                // Events earlier today are kept: at 14:00, a 09:00 event today passes through the
                // same-date check, while one from yesterday is dropped.
                val isNotInPast =
                    startTimeOfSchedule.after(today) || DateTimeHelper.isSameDate(
                        startTimeOfSchedule.time, today.time
                    )
                if (isNotInPast) { // Then this is a future schedule
                    val dateHeaderTitle = DateTimeHelper.convertToDateString(
                        startTimeOfSchedule, "dd/MM/yyyy"
                    )
                    // A missing title falls back to a fixed default and a missing note to an empty
                    // string in the event built below.
                    if (events[dateHeaderTitle] == null) {
                        events[dateHeaderTitle] = arrayListOf()
                    }
                    events[dateHeaderTitle]?.add(
                        EventNodeModel(
                            startTimeOfSchedule,
                            endTimeOfSchedule,
                            title = schedule.title ?: "Acme Reminder",
                            note = schedule.note ?: "",
                            orgRecord = schedule
                        )
                    )
                }

            }
            // Advancing by calendar date keeps the walk on midnight of each following day.
            dateCurrentScroll.add(Calendar.DATE, 1)
        }

        return events
    }

    /**
     * Get schedule for week
     * @param fromDate
     * @param toDate
     * @return Single<ArrayList<LocalReminderExtendRecord>>
     */
    private fun getScheduleForWeek(
        fromDate: Calendar, toDate: Calendar
    ): Single<ArrayList<LocalReminderExtendRecord>> {
        // The records are read once, when the Single is built, so a week keeps this snapshot even
        // if the database emits while it loads.
        val liveDataValue =
            roomDataBaseLiveData.value ?: emptyList() // Get the current value of the live data
        return Single.just(
            liveDataValue
        )
            .subscribeOn(Schedulers.io())
            .map {
                val tmpList = arrayListOf<LocalReminderExtendRecord>()
                // needRenderOn decides which records touch the range; the exact days are worked
                // out later in convertScheduleToEvent.
                tmpList.addAll(it.filter { schedule ->
                    schedule.needRenderOn(
                        fromCalendar = fromDate,
                        toCalendar = toDate
                    )
                })

                tmpList
            }
    }

}
