/*
 * Drives a screen for creating or editing one reminder: an hour and minute, a note, a source
 * picked from a list built from the view model's dmp records, and an optional weekly repeat chosen
 * with seven day buttons. onCreateView fills default values and wires the listeners. onViewCreated
 * observes the view model's LiveData, reads the id and event-date arguments and calls vm.loadData,
 * and a loaded record is written into the form by renderEditReminder. validation runs after each
 * edit or toggle to set inline messages, show the time until the next alert and enable Save.
 * onSubmitReminder repeats those checks, builds a LocalReminderExtendRecord and passes it to
 * vm.addReminder.
 */
package com.obvero.rpm.ui.reminder.views

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.ScheduleFrequency
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentReminderCreateBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.reminder.viewmodels.CreateReminderViewModel
import com.obvero.rpm.worker.LocalAlarmWorker
import dagger.hilt.android.AndroidEntryPoint
import org.apache.commons.lang3.StringUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@AndroidEntryPoint(BaseFragment::class)
class ReminderCreateFragment : Hilt_ReminderCreateFragment() {

    companion object {
        const val CODE = "NewReminderFragment"
        /**
         * Read as a Long where -1 means create mode. EVENT_DATE is a date string passed to
         * vm.loadData and compared against a record's muteOnDates.
         */
        const val REMINDER_EDIT_ID = "reminder_edit_id"
        const val EVENT_DATE = "event_date"
    }

    private val vm: CreateReminderViewModel by viewModels()

    private var _binding: FragmentReminderCreateBinding? = null

    /**
     * The three dmp arrays are parallel and dmpIndexSelected indexes all of them. Slot 0 is the
     * general entry with a null id.
     */
    private var dmpAliasList: Array<CharSequence> = emptyArray()
    private var dmpTitleList: Array<String> = emptyArray()
    /**
     * Starts with one null slot so that index 0 exists before initArrayDmp first runs.
     */
    private var dmpIds: Array<String?> = arrayOf(null)
    private var dmpIndexSelected = 0
    /**
     * Index 0 is Sunday through index 6 Saturday, because it is indexed with Calendar.DAY_OF_WEEK
     * - 1, where Sunday is 1.
     */
    private val weeklySelected = arrayListOf<Boolean>(false, false, false, false, false, false, false)


    /**
     * Only valid between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * The order of the buttons matches the weeklySelected indices, so button n toggles and shows
     * day n.
     */
    private fun getBtnDays(): List<TextView> {
        return listOf(
            this.binding.btnDay0,
            this.binding.btnDay1,
            this.binding.btnDay2,
            this.binding.btnDay3,
            this.binding.btnDay4,
            this.binding.btnDay5,
            this.binding.btnDay6,
        )
    }

    private var spotsDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and shown or hidden by the loading observer.
        spotsDialog = CoreLoadingDialog(requireContext(), false, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentReminderCreateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().setTitle(getString(R.string.new_notification))

        // initDefaultTime sets the text before controlEvent attaches the text watchers, so it does
        // not trigger validation. validation is then called once explicitly at the end.
        initDefaultTime()
        // With no record loaded yet, this builds the arrays and shows the general entry at index 0
        // as the source.
        updateDataRenderForDmp()
        updateTextWeekly()
        controlEvent()
        validation()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.apply {
            // New dmp data rebuilds the picker arrays and re-finds the selected index.
            dmpDatasLive.observe(viewLifecycleOwner) {
                this@ReminderCreateFragment.updateDataRenderForDmp()
            }
            localReminderRecordLive.observe(viewLifecycleOwner) {
                renderEditReminder(it)
            }
            // Any emission counts as success: reschedule the local alarms and leave the screen.
            submitReminderSuccess.observe(viewLifecycleOwner) {
                LocalAlarmWorker.startOneTimeSetup(requireContext())
                findNavController().popBackStack()
            }

            // Only a true value reschedules the alarms and closes the screen.
            deleteReminderSuccess.observe(viewLifecycleOwner) {
                if (it) {
                    LocalAlarmWorker.startOneTimeSetup(requireContext())
                    findNavController().popBackStack()
                }
            }

            // Toggling stays on this screen and only reschedules the alarms.
            onOffReminderSuccess.observe(viewLifecycleOwner) {
                if (it) {
                    LocalAlarmWorker.startOneTimeSetup(requireContext())
                }
            }

            error.observe(viewLifecycleOwner) {
                showError(it, R.string.unexpected_error_with_retry)
            }

            loading.observe(viewLifecycleOwner) {
                if (it) spotsDialog?.show() else spotsDialog?.dismiss()
            }
        }

        // -1 is the create-mode marker, used both for a missing argument and a missing bundle.
        val reminderId = arguments?.getLong(REMINDER_EDIT_ID, -1L) ?: -1L
        val eventDateStr = arguments?.getString(EVENT_DATE, "") ?: ""

        if (reminderId != -1L) {
            requireActivity().setTitle(getString(R.string.edit_reminder))
            binding.isEditMode = true
        } else {
            requireActivity().setTitle(getString(R.string.new_reminder))
        }

        vm.loadData(reminderId, eventDateStr)
    }

    private fun controlEvent() {
        binding.apply {
            // Resets the form to enabled, non-repeating and hidden weekly row. swRepeat is set
            // before its listener is attached, so no validation runs here.
            isAlarmEnable = true
            swRepeat.isChecked = false
            llRepeatWeekly.visibility = View.GONE


            // The view is disabled while the flag flips so the same tap is not handled twice. The
            // new value of isAlarmEnable is what doOnOffReminder sends.
            llAlarmControl.setOnClickListener {
                it.isEnabled = false
                binding.isAlarmEnable = binding.isAlarmEnable == false
                this@ReminderCreateFragment.doOnOffReminder()
                it.isEnabled = true
            }

            // Repeat mode changes how the next alert is found, so validation reruns on every
            // switch.
            binding.swRepeat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    llRepeatWeekly.visibility = View.VISIBLE
                } else {
                    llRepeatWeekly.visibility = View.GONE
                }
                validation()
            }

            forDmpValue.setOnClickListener {
                KeyBoardHelper.hide(requireActivity())
                onDmpPick()
            }

            // Each button flips only its own weekday, then repaints all buttons and revalidates.
            for ((index, btn) in getBtnDays().withIndex()) {
                btn.setOnClickListener {
                    KeyBoardHelper.hide(requireActivity())
                    weeklySelected[index] = !weeklySelected[index]
                    this@ReminderCreateFragment.updateTextWeekly()
                    validation()
                }
            }

            btnSave.setOnClickListener {
                onSubmitReminder()
            }

            btnDelete.setOnClickListener {
                KeyBoardHelper.hide(requireActivity())
                // Nothing is deleted unless Delete is confirmed. The closing of the screen comes
                // from the deleteReminderSuccess observer.
                SimpleAlertDialog.warning(requireActivity(), R.string.remove_reminder_confirm)
                    .setCancelable(false).setPositiveButton(
                        getString(R.string.delete), R.drawable.ic_delete_24
                    ) { dialog, _ ->
                        vm.onDelete()
                        dialog.dismiss()
                    }.setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }

            // One watcher serves hour, minute and note, so any of them reruns validation.
            binding.edtHh.addTextChangedListener(formTimeChange)
            binding.edtMm.addTextChangedListener(formTimeChange)
            binding.note.addTextChangedListener(formTimeChange)
        }
    }

    /**
     * Repaints every day button from weeklySelected: selected days get white text on the primary
     * circle, the others gray on the disabled circle. The short_day_in_weeks array must have at
     * least seven labels, indexed like weeklySelected.
     */
    private fun updateTextWeekly() {
        val context = requireContext()
        val white = ContextCompat.getColor(context, R.color.white)
        val bgWhite = ContextCompat.getDrawable(context, R.drawable.bg_circle_primary)
        val gray = ContextCompat.getColor(context, R.color.gray_50)
        val bgGray = ContextCompat.getDrawable(context, R.drawable.bg_circle_disable)

        val shortDaysInWeeks = context.resources.getStringArray(R.array.short_day_in_weeks)

        for ((index, btn) in getBtnDays().withIndex()) {
            btn.text = shortDaysInWeeks[index]
            btn.setTextColor(if (weeklySelected[index]) white else gray)
            btn.background = if (weeklySelected[index]) bgWhite else bgGray
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.apply {
            // Observers are removed for the view lifecycle that is ending. Then the dialog is
            // closed and the binding is dropped, after which the binding getter throws.
            dmpDatasLive.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
            localReminderRecordLive.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
            submitReminderSuccess.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
            onOffReminderSuccess.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
            error.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
            loading.removeObservers(this@ReminderCreateFragment.viewLifecycleOwner)
        }
        spotsDialog?.dismiss()
        _binding = null
    }

    /**
     * Builds arrays of size n + 1 whose index strings are only placeholders. For example, two
     * records give slot 0 as the general entry and the records at slots 1 and 2. The alias falls
     * back to the template alias, then the setting key, then a fixed text. dmpId must be non-null
     * or !! throws.
     */
    private fun initArrayDmp() {
        dmpAliasList = Array(vm.dmpDatas.size + 1) { it.toString() }
        dmpTitleList = Array(vm.dmpDatas.size + 1) { it.toString() }
        dmpIds = Array(vm.dmpDatas.size + 1) { it.toString() }

        dmpAliasList.set(0, getString(R.string.dmp_general_name_en))
        dmpTitleList.set(0, getString(R.string.dmp_general_name_en))
        dmpIds.set(0, null)

        vm.dmpDatas.forEachIndexed { index, record ->
            val plusIndex = index + 1
            val dmpSetting = record.dmpSetting
            val alias =
                dmpSetting?.dmpTemplate?.alias ?: dmpSetting?.key ?: "Unknown alias"
            dmpAliasList.set(plusIndex, StringUtils.capitalize(alias))
            dmpIds.set(plusIndex, record.dmpId!!)
            val title = dmpSetting?.dmpTemplate?.title ?: dmpSetting?.key ?: "Unknown title"
            dmpTitleList.set(plusIndex, StringUtils.capitalize(title))
        }
    }

    private fun updateDataRenderForDmp() {
        this.initArrayDmp()
        // When a record is loaded, the selection follows the record's dmpId rather than its old
        // position. If no id matches, dmpIndexSelected keeps its previous value.
        if (vm.localReminderRecordLive.value != null) {
            this.dmpIds.forEachIndexed { index, dmpId ->
                if (vm.localReminderRecordLive.value?.dmpId == dmpId) {
                    dmpIndexSelected = index
                }
            }
        } else {
            binding.source = dmpAliasList[dmpIndexSelected].toString()
        }

    }

    private fun renderEditReminder(localReminderRecord: LocalReminderExtendRecord) {
        // Without an event date the record is not rendered at all.
        val eventDate = vm.eventDate ?: return
        // The event day combined with the record's start hour and minute gives the occurrence
        // being edited.
        val dateSelect = DateTimeHelper.convertToDate(eventDate)
        val tempCalendar = Calendar.getInstance()
        tempCalendar.time = localReminderRecord.startTime!!
        dateSelect.set(Calendar.HOUR_OF_DAY, tempCalendar[Calendar.HOUR_OF_DAY])
        dateSelect.set(Calendar.MINUTE, tempCalendar[Calendar.MINUTE])
        val now = Calendar.getInstance()
        val allowDate = Calendar.getInstance()
        allowDate.add(Calendar.DATE, 7)

        // The control is only available for an occurrence strictly between now and seven days from
        // now. For example, one in three days qualifies and one in ten days does not.
        val availableToControl = dateSelect.after(now) && dateSelect.before(allowDate)
        binding.canRemindControl = availableToControl

        // The occurrence counts as muted if its date is in muteOnDates or if enable is anything
        // but true, null included.
        val isMute = (localReminderRecord.muteOnDates ?: arrayListOf()).contains(eventDate)
            .or(localReminderRecord.enable != true)
        binding.isAlarmEnable = !isMute

        // OnsetTime
        val onsetTimeCalendar = Calendar.getInstance()
        onsetTimeCalendar.time = localReminderRecord.startTime!!
        val oh = onsetTimeCalendar[Calendar.HOUR_OF_DAY]
        // Zero-pads the value, so 7 becomes "07".
        binding.edtHh.setText("%02d".format(oh))
        val om = onsetTimeCalendar[Calendar.MINUTE]
        binding.edtMm.setText("%02d".format(om))
        binding.messageTime = ""

        // Note
        binding.note.setText(localReminderRecord.note)
        binding.messageNote =
            if (binding.note.text.isNullOrEmpty()) getString(R.string.reminder_note_empty) else null

        // Repeat
        binding.llRepeatWeekly.visibility = View.VISIBLE
        // This if decides visibility, overriding the unconditional VISIBLE set just above it.
        if (localReminderRecord.isRecurring == true) {
            binding.llRepeatWeekly.visibility = View.VISIBLE
        } else {
            binding.llRepeatWeekly.visibility = View.GONE
        }
        // Clears every day first so that days from a previous render do not carry over.
        for (i in weeklySelected.indices) {
            weeklySelected[i] = false
        }

        val rRule = localReminderRecord.recurringRule

        if (localReminderRecord.isRecurring == true && rRule != null && !rRule.byweekday.isNullOrEmpty()) {
            for (day in rRule.byweekday!!) {
                val rrDay = RRuleDayInWeek.find(day)
                if (rrDay != null) {
                    // RRule weekdays start on Monday, the day buttons start on Sunday
                    var rule = rrDay.value + 1
                    if (rule >= 7) {
                        rule = 0
                    }
                    weeklySelected[rule] = true
                }
            }
        }
        updateTextWeekly()
        binding.messageRepeat = null


        // Source
        binding.source = localReminderRecord.dmpAlias ?: ""
        dmpIds.forEachIndexed { index, dmpId ->
            if (localReminderRecord.dmpId == dmpId) {
                dmpIndexSelected = index
            }
        }

        // Set last. The listener fires only if the state actually changes, and it then fixes row
        // visibility and reruns validation.
        binding.swRepeat.isChecked = localReminderRecord.isRecurring == true
    }

    private fun initDefaultTime() {
        // The default is one hour from now. For example, 23:30 gives 00:30, and only the hour and
        // minute are kept.
        val dateSelect = Calendar.getInstance()
        dateSelect.add(Calendar.HOUR_OF_DAY, 1)

        val hour = dateSelect[Calendar.HOUR_OF_DAY]
        val minute = dateSelect[Calendar.MINUTE]

        binding.edtHh.setText("%02d".format(hour))
        binding.edtMm.setText("%02d".format(minute))
    }

    private fun onDmpPick() {
        if (dmpAliasList.isEmpty()) {
            return
        }
        val builder = AlertDialog.Builder(requireActivity())

        // A tap applies the choice immediately. Both buttons have null listeners, so Cancel does
        // not undo a tap.
        builder.setSingleChoiceItems(dmpAliasList, dmpIndexSelected) { _, which ->
            dmpIndexSelected = which
            binding.source = dmpAliasList[which].toString()
        }

        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.ok, null)
        builder.setTitle(R.string.reminder_source)
        builder.show()
    }

    private fun doOnOffReminder() {
        vm.onOffReminder(binding.isAlarmEnable == true)
    }

    private fun onSubmitReminder() {
        KeyBoardHelper.hide(requireActivity())

        // Text that is not a number, including empty text, stops the submit with a warning shown
        // in tvWarningInfo.
        var hour = -1
        try {
            hour = binding.edtHh.text.toString().toInt()
        } catch (ex: Exception) {
            setErrorMsg(getString(R.string.reminder_hour_invalid))
            return
        }
        var minute = -1
        try {
            minute = binding.edtMm.text.toString().toInt()
        } catch (ex: Exception) {
            setErrorMsg(getString(R.string.reminder_min_invalid))
            return
        }

        if (!(0 <= hour && hour < 24) || !(0 <= minute && minute < 60)) {
            setErrorMsg(getString(R.string.reminder_hour_min_invalid))
            return
        }
        val note = binding.note.text.toString()
        if (note.isEmpty()) {
            binding.messageNote = getString(R.string.reminder_note_empty)
            return
        } else {
            binding.messageNote = null
        }

        val repeat = binding.swRepeat.isChecked

        // Today's date at the chosen time with seconds zeroed is the starting point for both the
        // one-shot and weekly cases.
        val tempCalendar = Calendar.getInstance()
        tempCalendar[Calendar.HOUR_OF_DAY] = hour
        tempCalendar[Calendar.MINUTE] = minute
        tempCalendar[Calendar.SECOND] = 0

        var notifyDateTime: Date? = null
        var rRecurringRule: RecurringRule? = null

        if (repeat) {
            // A weekly reminder needs at least one selected day.
            val isRepeat = weeklySelected.find { it } != null
            if (!isRepeat) {
                binding.messageRepeat = getString(R.string.reminder_repeat_day_empty)
                return
            }
            binding.messageRepeat = null

            val byWeekDay = arrayListOf<Int>()
            weeklySelected.forEachIndexed { index, b ->
                if (b) {
                    // Day buttons start on Sunday, RRule weekdays start on Monday
                    var tryIndex = index - 1
                    if (tryIndex < 0) {
                        tryIndex = 6
                    }
                    RRuleDayInWeek.find(tryIndex)?.let {
                        byWeekDay.add(it.value)
                    }
                }
            }

            // Steps forward from today to the first selected weekday. For example, on a Wednesday
            // (index 3) with only Friday (index 5) selected, it adds two days. The loop ends
            // because at least one day was checked as selected.
            while (!weeklySelected[tempCalendar[Calendar.DAY_OF_WEEK] - 1])
                tempCalendar.add(Calendar.DATE, 1)
            notifyDateTime = tempCalendar.time

            // The first occurrence, formatted by TimestampConverter, is passed to the rule
            // together with byWeekDay in Monday-first values.
            rRecurringRule = RecurringRule(
                ScheduleFrequency.WEEKLY.value,
                1,
                null,
                TimestampConverter.toString(notifyDateTime),
                byWeekDay,
                null,
                null
            )
        } else {
            // Date
            if (tempCalendar.before(Calendar.getInstance())) {
                // A one-shot time already past today moves to tomorrow. For example, at 14:00 a
                // choice of 09:30 fires tomorrow at 09:30.
                tempCalendar.add(Calendar.DATE, 1)
            }
            notifyDateTime = tempCalendar.time
        }


        val localReminderRecordValue = vm.localReminderRecordLive.value
        val muteOnDates = localReminderRecordValue?.muteOnDates ?: arrayListOf()
        // The on/off toggle only adds or removes the current event date in the mute list. It never
        // changes enable.
        if (binding.isAlarmEnable == true) {
            vm.eventDate?.let {
                muteOnDates.remove(it)
            }
        } else {
            vm.eventDate?.let {
                if (!muteOnDates.contains(it)) muteOnDates.add(it)
            }
        }

        val validateMuteDate = arrayListOf<String>()

        val now = Calendar.getInstance()
        // Only mute dates after now, or equal to today's date string, are kept, so today survives
        // even if its parsed value is not after now.
        muteOnDates.filter { md -> DateTimeHelper.convertToDate(md).after(now) or (md == DateTimeHelper.convertToDateString(now)) }.also {
            validateMuteDate.addAll(it)
        }

        val pUserId = userAuth.userId()
        // All three values come from the same index of the parallel arrays, so they describe one
        // source.
        val pDmpId = dmpIds[dmpIndexSelected]
        val pDmpAlias = dmpAliasList[dmpIndexSelected].toString()
        val pTitle = getString(
            R.string.local_reminder, dmpTitleList[dmpIndexSelected]
        ).lowercase(Locale.ROOT)
        val localReminderRecord = LocalReminderExtendRecord.makeFromLocal(
            pUserId, pDmpId, pDmpAlias, StringUtils.capitalize(pTitle), note, repeat, notifyDateTime,
            rRecurringRule
        )
        // Saving always enables the reminder. Muting of single dates is carried by muteOnDates
        // instead.
        localReminderRecord.enable = true
        localReminderRecord.muteOnDates = validateMuteDate
        vm.addReminder(localReminderRecord)
    }


    private fun setErrorMsg(msg: String?) {
        // Null or empty hides the warning instead of showing a blank one.
        if (msg.isNullOrEmpty()) {
            binding.tvWarningInfo.visibility = View.GONE
            return
        }
        binding.tvWarningInfo.text = msg
        binding.tvWarningInfo.visibility = View.VISIBLE
    }

    /**
     * Runs validation after any text change in the three watched fields.
     */
    private val formTimeChange = object : AfterTextChangedWatcher {
        override fun afterTextChanged(s: Editable) {
            this@ReminderCreateFragment.validation()
        }
    }

    private fun validation() {
        // All inline messages are cleared first, so only the first failing check sets one.
        binding.messageTime = null
        binding.messageRepeat = null
        binding.messageNote = null

        // Text that cannot be parsed becomes -1, which fails the range check below.
        val hour = binding.edtHh.text.toString().toIntOrNull() ?: -1
        val minute = binding.edtMm.text.toString().toIntOrNull() ?: -1

        if (!(0 <= hour && hour < 24) || !(0 <= minute && minute < 60)) {
            binding.messageTime = getString(R.string.reminder_hour_min_invalid)
            binding.btnSave.isEnabled = false
            return
        }

        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0

        if (binding.swRepeat.isChecked) {
            if (weeklySelected.find { it } == null) {
                binding.messageRepeat = getString(R.string.reminder_repeat_day_empty)
                binding.btnSave.isEnabled = false
                return
            }

            // Finds the next selected weekday the same way onSubmitReminder does, so the preview
            // matches what would be saved.
            while (!weeklySelected[calendar[Calendar.DAY_OF_WEEK] - 1]) {
                calendar.add(Calendar.DATE, 1)
            }
        } else if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1)
        }

        // Splits the time left into whole days, hours and minutes, dropping seconds. For example,
        // 93,930,000 ms gives 1 day, with 7,530,000 ms left giving 2 hours, with 330,000 ms left
        // giving 5 minutes.
        val diffInMillis = calendar.timeInMillis - Calendar.getInstance().timeInMillis
        val diffInDays = if (diffInMillis >= 0) TimeUnit.MILLISECONDS.toDays(diffInMillis) else 0L
        val residualOverDays = diffInMillis - diffInDays * 24 * 60 * 60 * 1000
        val diffInHours =
            if (residualOverDays >= 0) TimeUnit.MILLISECONDS.toHours(residualOverDays) else 0L
        val residualOverHours = residualOverDays - diffInHours * 60 * 60 * 1000
        val diffInMinutes =
            if (residualOverHours >= 0) TimeUnit.MILLISECONDS.toMinutes(residualOverHours) else 0L

        // The largest non-zero unit picks the message format. Less than one minute left gives an
        // empty message.
        val messageTime = when {
            diffInDays > 0 -> {
                getString(
                    R.string.msg_next_event_1, diffInDays.toString(), diffInHours.toString(),
                    diffInMinutes.toString()
                )
            }
            diffInHours > 0 -> {
                getString(
                    R.string.msg_next_event_2, diffInHours.toString(), diffInMinutes.toString()
                )
            }
            diffInMinutes > 0 -> {
                getString(R.string.msg_next_event_3, diffInMinutes.toString())
            }
            else -> {
                ""
            }
        }

        binding.messageTime = messageTime
        // An empty note still shows the time preview but keeps Save disabled.
        if (binding.note.text.toString().isEmpty()) {
            binding.btnSave.isEnabled = false
            return
        }
        binding.btnSave.isEnabled = true
    }

}
