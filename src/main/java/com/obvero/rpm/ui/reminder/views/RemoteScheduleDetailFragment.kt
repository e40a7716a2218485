/*
 * Shows the details of one reminder occurrence on a given event date and lets the user mute or
 * unmute it. onViewCreated reads a reminder id and an event date from the arguments, subscribes to
 * the view model's LiveData and then asks the view model to load. Each record it emits goes
 * through bindData, which fills the data-binding variables and hands off to renderWeekly,
 * renderDaily or renderMonthly by the recurrence frequency. The ring icon flips the alarm flag and
 * sends it to the view model through doUpdate, and a successful submit queues a one-time
 * LocalAlarmWorker setup. The binding is usable only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.reminder.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.ScheduleFrequency
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.local.db.entity.ReminderSource
import com.obvero.core.helper.DateTimeHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentRemoteSchedulerDetailBinding
import com.obvero.rpm.ui.adapter.DmpAdapter
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.reminder.viewmodels.RemoteReminderDetailViewModel
import com.obvero.rpm.worker.LocalAlarmWorker
import dagger.hilt.android.AndroidEntryPoint
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

/**
 * Hilt injects dependencies through the Hilt_RemoteScheduleDetailFragment superclass, which
 * extends BaseFragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class RemoteScheduleDetailFragment : Hilt_RemoteScheduleDetailFragment() {

    companion object {
        const val CODE = "RemoteScheduleDetailFragment"
        /**
         * Argument keys read in onViewCreated; a missing id falls back to -1 and a missing date
         * falls back to an empty string.
         */
        const val REMINDER_ID = "reminder_id"
        const val EVENT_DATE = "event_date"
    }

    private val vm by viewModels<RemoteReminderDetailViewModel>()
    private var _binding: FragmentRemoteSchedulerDetailBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding: FragmentRemoteSchedulerDetailBinding
        get() = _binding!!

    lateinit var adapter: DmpAdapter

    /**
     * Created once in onCreate and shown or dismissed by the loading LiveData, so it outlives each
     * view instance.
     */
    private var spotsDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        spotsDialog = CoreLoadingDialog(requireContext(), false, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRemoteSchedulerDetailBinding.inflate(inflater, container, false)
        requireActivity().title = getString(R.string.schedule)
        prepareUI()
        return binding.root
    }

    /**
     * The seven day buttons in a fixed order; index 0 to 6 lines up with the short_day_in_weeks
     * labels and with the isOnPoint flags in renderWeekly. A new list is built on each call.
     */
    private fun getBtnDays(): List<TextView> = listOf(
        binding.llRepeatWeekly.btnDay0,
        binding.llRepeatWeekly.btnDay1,
        binding.llRepeatWeekly.btnDay2,
        binding.llRepeatWeekly.btnDay3,
        binding.llRepeatWeekly.btnDay4,
        binding.llRepeatWeekly.btnDay5,
        binding.llRepeatWeekly.btnDay6
    )

    /**
     * Reads dates[0] to dates[6], so the string array needs at least seven entries.
     */
    private fun prepareUI() {
        val dates = resources.getStringArray(R.array.short_day_in_weeks)
        getBtnDays().forEachIndexed { index, textView ->
            textView.text = dates[index]
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.localReminderRecordLive.observe(viewLifecycleOwner) {
            bindData(it)
        }
        vm.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }
        vm.loading.observe(viewLifecycleOwner) {
            if (it) {
                spotsDialog?.show()
            } else {
                spotsDialog?.dismiss()
            }
        }
        vm.submitReminderSuccess.observe(viewLifecycleOwner) {
            if (it) {
                // Reschedule local alarms after a successful submit
                LocalAlarmWorker.startOneTimeSetup(requireContext())
            }
        }

        // Both values go to the view model even when they are fallbacks; how loadData treats -1 or
        // an empty date is up to the view model.
        val reminderId = arguments?.getLong(REMINDER_ID, -1) ?: -1
        val eventDate = arguments?.getString(EVENT_DATE, "") ?: ""
        vm.loadData(reminderId, eventDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.localReminderRecordLive.removeObservers(viewLifecycleOwner)
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        // The dialog is dismissed so it does not stay on screen over a destroyed view, and
        // _binding is cleared so the old views are not held.
        spotsDialog?.dismiss()
        _binding = null
    }

    private fun bindData(localReminderRecord: LocalReminderExtendRecord) {
        // A LOCAL reminder counts as muted unless enable is exactly true, so null also means
        // muted. Other sources count as muted only when this event date is in muteOnDates, and a
        // null list means not muted.
        val isMuted = if (localReminderRecord.source == ReminderSource.LOCAL)
            localReminderRecord.enable != true
        else
            (localReminderRecord.muteOnDates ?: ArrayList()).contains(vm.eventDate)

        if (vm.eventDate == null) return

        // Takes the calendar day of the event date and the hour and minute of startTime. For
        // example, an event date in May with a startTime of 09:30 gives 09:30 on that May day.
        // startTime must not be null.
        val startDate = DateTimeHelper.convertToDate(vm.eventDate!!).apply {
            val time = Calendar.getInstance().apply {
                this.time = localReminderRecord.startTime!!
            }
            set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, time.get(Calendar.MINUTE))
        }
        val now = Calendar.getInstance() // Get the current time
        val oneWeekFromNow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }

        // Editing is allowed only for an occurrence strictly after now and before the same moment
        // seven days ahead. An occurrence three days ahead qualifies; one earlier today does not.
        val isEditMode = startDate.after(now) && startDate.before(oneWeekFromNow)
        binding.isEditMode = isEditMode
        binding.isAlarmEnable = !isMuted
        binding.ivRing.setOnClickListener {
            it.isEnabled = false
            // Flips true to false and false to true; a null flag becomes false. The click is
            // disabled while doUpdate runs, which prevents a second toggle during that call.
            binding.isAlarmEnable = binding.isAlarmEnable == false
            doUpdate()
            it.isEnabled = true
        }
        binding.title = StringUtils.capitalize(localReminderRecord.title ?: "")
        binding.date = DateTimeHelper.convert(startDate.time, "MMMM dd, yyyy", Locale.getDefault())
        // Equal start and end shows one value, such as "09:00"; otherwise both are joined, as in
        // "09:00 - 10:00".
        val isEqualTime = localReminderRecord.timeEndDisplay == localReminderRecord.timeStartDisplay
        binding.time =
            if (isEqualTime) (localReminderRecord.timeStartDisplay) else "${localReminderRecord.timeStartDisplay} - ${localReminderRecord.timeEndDisplay}"

        //Show reminder
        binding.showReminder = (localReminderRecord.reminder ?: 0) > 0
        // A null reminder becomes the text "null" here, and showReminder above is false in that
        // case.
        binding.reminder = getString(R.string.durration_minutes, localReminderRecord.reminder.toString())
        binding.note = localReminderRecord.note
        binding.showNote = !localReminderRecord.note.isNullOrEmpty()

        binding.llRepeatLayout.visibility =
            if (localReminderRecord.isRecurring == true) View.VISIBLE else View.GONE

        // Picks at most one of the three repeat sub-layouts. When the frequency is null or another
        // value, all three are hidden. The outer repeat layout follows isRecurring on its own.
        val schedulerFrequency = localReminderRecord.recurringRule?.scheduleFrequency
        binding.llRepeatWeekly.root.visibility =
            if (schedulerFrequency == ScheduleFrequency.WEEKLY) View.VISIBLE else View.GONE

        binding.llRepeatDaily.root.visibility =
            if (schedulerFrequency == ScheduleFrequency.DAILY) View.VISIBLE else View.GONE

        binding.llRepeatMonthly.root.visibility =
            if (schedulerFrequency == ScheduleFrequency.MONTHLY) View.VISIBLE else View.GONE

        if (schedulerFrequency == ScheduleFrequency.WEEKLY)
            renderWeekly(localReminderRecord)
        else if (schedulerFrequency == ScheduleFrequency.DAILY)
            renderDaily(localReminderRecord)
        else if (schedulerFrequency == ScheduleFrequency.MONTHLY)
            renderMonthly(localReminderRecord)
    }


    private fun doUpdate() {
        vm.onOffReminder(binding.isAlarmEnable == true)
    }

    private fun renderWeekly(reminder: LocalReminderExtendRecord) {
        // One flag per day button, set through each matched day's weekCalendarIndex. A value that
        // find does not match is skipped. If anything in the loop throws, the exception is logged
        // and the flags already set are kept.
        val isOnPoint = arrayListOf(false, false, false, false, false, false, false)
        try {
            reminder.recurringRule?.byweekday?.forEach { day ->
                val dayInWeek = RRuleDayInWeek.find(day.toInt())
                dayInWeek?.let { isOnPoint[dayInWeek.weekCalendarIndex] = true }
            }
        } catch (e: Exception) {
            Timber.e(e, "renderWeekly reminder =" + reminder)
        }
        val context = binding.root.context

        val textColorSelect = ContextCompat.getColor(context, R.color.white)
        val textBackgroundSelect = ContextCompat.getDrawable(context, R.drawable.bg_circle_primary)

        val textColorUnSelect = ContextCompat.getColor(context, R.color.gray_50)
        val textBackgroundUnSelect =
            ContextCompat.getDrawable(context, R.drawable.bg_circle_disable)

        // Selected days get white text on the primary circle; the rest get gray text on the
        // disabled circle.
        getBtnDays().forEachIndexed { index, _ ->
            getBtnDays()[index].setTextColor(if (isOnPoint[index]) textColorSelect else textColorUnSelect)
            getBtnDays()[index].background = if (isOnPoint[index]) textBackgroundSelect else textBackgroundUnSelect
        }

        // A missing interval is shown as "0" in the every_week text.
        val interval = reminder.recurringRule?.interval?.toString() ?: "0"
        binding.llRepeatWeekly.interval = interval.let {
            StringUtils.capitalize(getString(R.string.every_week, it))
        }
        // A null end time shows the "never" text.
        val endDate = reminder.recurringEndTimeDisplay ?: context.getString(R.string.never)
        binding.llRepeatWeekly.endDate = endDate
    }

    private fun renderDaily(reminder: LocalReminderExtendRecord) {
        val interval = reminder.recurringRule?.interval?.toString() ?: "0"
        binding.llRepeatDaily.interval = interval.let {
            StringUtils.capitalize(getString(R.string.every_day, it))
        }
        val endDate = reminder.recurringEndTimeDisplay ?: getString(R.string.never)
        binding.llRepeatDaily.endDate = endDate
    }

    private fun renderMonthly(reminder: LocalReminderExtendRecord) {
        val interval = reminder.recurringRule?.interval?.toString() ?: "0"
        val onCalendarDay = reminder.recurringRule?.bymonthday?.toString() ?: ""
        // The on-day row is shown only when bymonthday is set.
        binding.llRepeatMonthly.showOnDay = if (reminder.recurringRule?.bymonthday != null)
            true else false

        binding.llRepeatMonthly.onDay = onCalendarDay

        val onWeekArray = reminder.recurringRule?.byweekday
        val weekCount = reminder.recurringRule?.bySetPosRule
        // The week-day row needs both byweekday and bySetPosRule.
        binding.llRepeatMonthly.showWeekDay =  if (onWeekArray == null || weekCount == null)
            false else true

        if (onWeekArray != null && weekCount != null) {
            // Only the first byweekday entry is used; find must return a match, and the array must
            // not be empty. The position name and day name fill repeat_on_week_day, which is then
            // capitalized.
            val onWeekDay = RRuleDayInWeek.find(onWeekArray[0])!!
            val onWeekResName = getString(onWeekDay.resName)
            val weekCountResName = getString(weekCount.resName)
            val builder = getString(R.string.repeat_on_week_day, weekCountResName, onWeekResName)
            binding.llRepeatMonthly.weekDay = StringUtils.capitalize(builder)
        }

        binding.llRepeatMonthly.interval = interval.let {
            StringUtils.capitalize(getString(R.string.every_month, it))
        }
        // As in the other repeat views, a null end time falls back to the "never" text.
        val endDate = reminder.recurringEndTimeDisplay ?: getString(R.string.never)
        binding.llRepeatMonthly.endDate = endDate
    }
}
