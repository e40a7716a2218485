/*
 * Stores a reminder as a Room entity and builds such reminders either from plan schedules (daily,
 * weekly, bi-weekly) or from local user input. The plan factories all go through one shared
 * mapper, which sets start, end and recurring start to the same instant and marks the record
 * recurring. The weekly builders collapse a seven-item scheduler list into a single rule with
 * by-day values. At read time, hasScheduleOn decides whether a day falls on the schedule, and
 * needRemind and needRenderOn build on it, with isMuteOn dropping dates listed in muteOnDates. The
 * companion's raw SQL strings create the table and add two columns, so they must stay in step with
 * the field list.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.api.response.DmpMessageReminder
import com.obvero.core.data.api.response.RecurringRule
import com.obvero.core.data.api.response.RecurringRuleMetaData
import com.obvero.core.data.api.response.ScheduleSettings
import com.obvero.core.data.api.response.SchedulerItem
import com.obvero.core.data.enums.RRuleDayInWeek
import com.obvero.core.data.enums.ScheduleFrequency
import com.obvero.core.data.local.db.converter.ListCalendarConverter
import com.obvero.core.data.local.db.converter.RecurringRuleConverter
import com.obvero.core.data.local.db.converter.ReminderSourceConverter
import com.obvero.core.data.local.db.converter.TimestampConverter
import com.obvero.core.helper.DateTimeHelper
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Non-primitive fields are persisted through these converters, so a field of a new type needs a
 * matching converter here before Room can store it.
 */
@Entity
@TypeConverters(
	TimestampConverter::class,
	RecurringRuleConverter::class,
	ReminderSourceConverter::class,
	ListCalendarConverter::class
)
data class LocalReminderExtendRecord(
	var userId: String? = null,
	var dateCreated: Date? = null,
	var version: String? = null,
	var startTime: Date? = null,
	var endTime: Date? = null,
	var recurringStartTime: Date? = null,
	var recurringEndTime: Date? = null,
	var timezone: String? = null,
	var title: String? =  "Care Reminder",
	var note: String? = null,
	var isRecurring: Boolean? = false,
	var recurringRule: RecurringRule? = null,
	var reminder: Int? = 0,
	var enable: Boolean? = true,
	var dmpId: String? = null,
	var dmpAlias: String? = null,
	var dmpReminderId: String? = null,

	@ColumnInfo(name = "schedule_id")
	var scheduleId: String? = null,
	var source: ReminderSource,
	var scheduleSettings: ScheduleSettings? = null,
	var rruleMetaData: RecurringRuleMetaData? = null,
	// add-on
	var muteOnDates: ArrayList<String>? = null
) {
	/**
	 * Declared in the body, so the data-class copy and component functions ignore it, but the
	 * equals and hashCode overrides below use it; Room treats 0 as unset and assigns a key on
	 * insert.
	 */
	@PrimaryKey(autoGenerate = true)
	var id: Long = 0

	/**
	 * Serializes every field, including id, with a fresh Gson instance on each call.
	 */
	override fun toString(): String {
		return Gson().toJson(this)
	}

	companion object {
		/**
		 * Lacks dmpReminderId and muteOnDates, so a table made from this string needs both upgrade
		 * statements below to reach the full column set; source is NOT NULL to match the non-null
		 * field.
		 */
		const val Create_SQL_CMD =
			"CREATE TABLE IF NOT EXISTS `LocalReminderExtendRecord` (" +
				"`userId` TEXT, " +
				"`dateCreated` TEXT, " +
				"`version` TEXT, " +
				"`startTime` TEXT, " +
				"`endTime` TEXT, " +
				"`recurringStartTime` TEXT, " +
				"`recurringEndTime` TEXT, " +
				"`timezone` TEXT, " +
				"`title` TEXT, " +
				"`note` TEXT, " +
				"`isRecurring` INTEGER, " +
				"`recurringRule` TEXT, " +
				"`reminder` INTEGER, " +
				"`enable` INTEGER, " +
				"`dmpId` TEXT, " +
				"`dmpAlias` TEXT, " +
				"`schedule_id` TEXT, " +
				"`source` TEXT NOT NULL, " +
				"`scheduleSettings` TEXT, " +
				"`rruleMetaData` TEXT, " +
				"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"

		/**
		 * SQLite rejects adding a column that already exists, so each statement must run only once
		 * per database.
		 */
		const val UPGRADE_SQL_CMD1 = "ALTER TABLE LocalReminderExtendRecord ADD COLUMN dmpReminderId TEXT"
		const val UPGRADE_SQL_CMD2 = "ALTER TABLE LocalReminderExtendRecord ADD COLUMN muteOnDates TEXT"


		/**
		 * Maps plan data onto a record with zero reminder offset, no recurrence end and enabled; a
		 * null msg leaves title and note null, replacing the default title.
		 */
		private fun makeFromDmp(
			patientId: String?,
			dmpId: String?,
			dmpAlias: String?,
			dmpReminderId: String?,
			msg: DmpMessageReminder?,
			startTime: Date?,
			recurringRule: RecurringRule?,
		): LocalReminderExtendRecord {
			val record = LocalReminderExtendRecord(source = ReminderSource.DMP_REMINDER)
			// map userId
			record.userId = patientId
			// map dmpId
			record.dmpId = dmpId
			record.dmpAlias = dmpAlias
			// map message
			record.title = msg?.title
			record.note = msg?.summary
			record.source = ReminderSource.DMP_REMINDER
			// Creation stamp is the moment the record is built, not anything from the plan.
			record.dateCreated = Calendar.getInstance().time
			record.startTime = startTime
			record.endTime = startTime
			record.recurringStartTime = startTime
			record.recurringEndTime = null
			record.timezone = null
			record.isRecurring = true
			record.recurringRule = recurringRule
			record.reminder = 0
			record.enable = true
			record.scheduleId = null
			record.dmpReminderId = dmpReminderId
			return record
		}

		/**
		 * Builds one record per entry in scheduler.times, each a daily rule with interval 1
		 * anchored at that time, so two times give two records and null times give an empty list.
		 */
		fun makeFromDmpDaily(
			patientId: String?,
			dmpId: String?,
			dmpAlias: String?,
			dmpReminderId: String?,
			msg: DmpMessageReminder?,
			scheduler: SchedulerItem
		): List<LocalReminderExtendRecord> {

			val list = ArrayList<LocalReminderExtendRecord>()

			scheduler.times?.forEach {
				val time = SchedulerItem.getCalendar(it).time
				val record = makeFromDmp(
					patientId,
					dmpId,
					dmpAlias,
					dmpReminderId,
					msg,
					time,
					RecurringRule(
						ScheduleFrequency.DAILY.value,
						1,
						null,
						TimestampConverter.toString(time),
						null,
						null,
						null)
				)

				list.add(record)
			}

			return list
		}

		/**
		 * Fewer than seven items returns an empty list; only items with status true and at least
		 * one time count.
		 */
		fun makeFromDmpWeekly(
			startCalendar: Calendar, // start of week
			patientId: String?,
			dmpId: String?,
			dmpAlias: String?,
			dmpReminderId: String?,
			msg: DmpMessageReminder?,
			schedulers: List<SchedulerItem>,
			isBiWeekly: Boolean = false
		): List<LocalReminderExtendRecord> {

			val list = ArrayList<LocalReminderExtendRecord>()

			if (schedulers.size < 7)
				return list

			val enableScheduler = schedulers.filter { it.status == true }.filter {
				!it.times.isNullOrEmpty()
			}

			if (enableScheduler.isEmpty())
				return list

			// Only the first enabled item's first time sets the time of day, so Monday 08:00 plus
			// Thursday 18:00 yields one record firing at 08:00 on both days.
			val schedulerItem = enableScheduler.first()

			if (schedulerItem.times.isNullOrEmpty())
				return list

			val startTime = schedulerItem.times!![0]
			val startCalendarTime = SchedulerItem.getCalendar(startTime)

			// Keeps the scheduler's time of day but moves it onto startCalendar's date.
			startCalendarTime.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR))
			startCalendarTime.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH))
			startCalendarTime.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH))

			val byDays = ArrayList<Int>()
			enableScheduler.forEach {
				// Each enabled item must have weekDay set, because the non-null assertion throws
				// otherwise; weekdays findByWeekDay cannot match are skipped.
				val dayInWeek = RRuleDayInWeek.findByWeekDay(it.weekDay!!)
				dayInWeek?.let { d -> byDays.add(d.value) }
			}


			val time = startCalendarTime.time
			val record = makeFromDmp(
				patientId,
				dmpId,
				dmpAlias,
				dmpReminderId,
				msg,
				time,
				RecurringRule(
					ScheduleFrequency.WEEKLY.value,
					if (isBiWeekly) 2 else 1,
					null,
					TimestampConverter.toString(startCalendarTime.time),
					byDays,
					null,
					null)
			)

			list.add(record)

			return list
		}

		/**
		 * Needs 14 items: items 0–6 form week one and 7–13 week two, each becoming a weekly rule
		 * with interval 2 so the weeks alternate.
		 */
		fun makeFromDmpBiWeekly(
			startCalendar: Calendar, // start of week
			patientId: String?,
			dmpId: String?,
			dmpAlias: String?,
			dmpReminderId: String?,
			msg: DmpMessageReminder?,
			schedulers: List<SchedulerItem>
		): List<LocalReminderExtendRecord> {

			val list = ArrayList<LocalReminderExtendRecord>()

			if (schedulers.size < 14)
				return list

			val firstWeek = ArrayList<SchedulerItem>()
			firstWeek.add(schedulers[0])
			firstWeek.add(schedulers[1])
			firstWeek.add(schedulers[2])
			firstWeek.add(schedulers[3])
			firstWeek.add(schedulers[4])
			firstWeek.add(schedulers[5])
			firstWeek.add(schedulers[6])

			val secondWeek = ArrayList<SchedulerItem>()
			secondWeek.add(schedulers[7])
			secondWeek.add(schedulers[8])
			secondWeek.add(schedulers[9])
			secondWeek.add(schedulers[10])
			secondWeek.add(schedulers[11])
			secondWeek.add(schedulers[12])
			secondWeek.add(schedulers[13])

			// Build calendar to make sure start day is as startCalendar set
			val startWeekd1 = startCalendar.clone() as Calendar // Clone to prevent modification
			// Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives -1.
			val currentWeekday = startCalendar[Calendar.DAY_OF_WEEK] - 2

			val startWeekd2 = startCalendar.clone() as Calendar // Clone to prevent modification
			// Adding 7 minus the offset reaches the next Monday: Wednesday adds 5, Monday adds 7,
			// while Sunday adds 8.
			startWeekd2.add(Calendar.DATE, 7 - currentWeekday)		// Schedule for second week

			// Either week may give an empty list when it has no enabled items, so the result holds
			// zero to two records.
			val items = makeFromDmpWeekly(startWeekd1, patientId, dmpId, dmpAlias, dmpReminderId, msg, firstWeek, true)
			list.addAll(items)
			val items2 = makeFromDmpWeekly(startWeekd2, patientId, dmpId, dmpAlias, dmpReminderId, msg, secondWeek, true)
			list.addAll(items2)

			return list
		}

		/**
		 * Local records set recurringStartTime only when isRecurring is true, and set no
		 * dmpReminderId.
		 */
		fun makeFromLocal(
			patientId: String?,
			dmpId: String?,
			dmpAlias: String?,
			title: String?,
			note: String?,
			isRecurring: Boolean,
			startTime: Date?,
			recurringRule: RecurringRule?
		): LocalReminderExtendRecord {
			val record = LocalReminderExtendRecord(source = ReminderSource.LOCAL)
			// map userId
			record.userId = patientId
			// map dmpId
			record.dmpId = dmpId
			record.dmpAlias = dmpAlias
			// map message
			record.title = title
			record.note = note
			record.isRecurring = isRecurring
			record.dateCreated = Calendar.getInstance().time
			record.version = ""
			record.startTime = startTime
			record.endTime = startTime
			record.recurringStartTime = if (isRecurring) record.startTime else null
			record.recurringEndTime = null
			record.timezone = null
			record.recurringRule = recurringRule
			record.reminder = 0
			record.enable = true
			record.scheduleId = null
			return record
		}
	}

	/**
	 * Uses today's date with startTime's hour and minute, seconds zeroed, minus reminder minutes,
	 * plus a day if flagged. For example, a 09:30 start with reminder 15 gives today 09:15. With a
	 * null startTime the current time of day is kept.
	 */
	fun relatedCalendar(flagNextDay: Boolean = false): Calendar {
		val calendar = Calendar.getInstance()
		startTime?.let { it ->
			val startCalendar = Calendar.getInstance()
			startCalendar.time = it
			calendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY))
			calendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE))
			calendar.set(Calendar.SECOND, 0)
		}
		reminder?.let { _reminder ->
			calendar.add(Calendar.MINUTE, -_reminder)
		}
		if (flagNextDay)
			calendar.add(Calendar.DATE, 1)

		return calendar
	}

	/**
	 * Rejections run in order: no start, non-recurring date mismatch, before start, after
	 * recurrence end, no rule, excluded date, wrong interval, then the rule's own day check.
	 */
	fun hasScheduleOn(calendar: Calendar): Boolean {
		// invalid start time
		val startDate = startTime ?: return false

		// compared date
		val comparedTime = calendar.time
		val src = DateTimeHelper.convertToDateString(comparedTime)

		// TH1: none-repeat
		if (isRecurring == false) {
			// Non-recurring records match only when both dates format to the same day string.
			val dst = DateTimeHelper.convertToDateString(startDate)
			// start date == compared date
			return src == dst
		}

		// TH2: repeat
		if (src != DateTimeHelper.convertToDateString(startDate)) {
			// start time > compared Time
			if (startDate.after(comparedTime)) {
				// The before-start test is skipped on the start date itself, so a midnight
				// calendar on that date still passes.
				return false
			}
		}

		// compared Time > end
		if (recurringEndTime?.before(comparedTime) == true) {
			// Compared against the full timestamp, so a recurrence ending at noon rejects that
			// day's later times.
			return false
		}

		// nullable recurring rule
		if (recurringRule == null) {
			return false
		}

		// date in exDate
		if (rruleMetaData?.isExDate(comparedTime) == true) {
			return false
		}

		// check schedule in interval
		var isSameInterval = false
		recurringRule?.let {
			isSameInterval = it.isSameInterval(startDate, comparedTime)
		}

		if (!isSameInterval) {
			return false
		}

		var hasSchedule = false
		recurringRule?.let {
			hasSchedule = it.hasScheduleOn(calendar)
		}

		return hasSchedule
	}

	/**
	 * Entries in muteOnDates must use the same date-string format as
	 * DateTimeHelper.convertToDateString, since matching is plain string equality.
	 */
	fun isMuteOn(calendar: Calendar): Boolean {
		// compared date
		val src = DateTimeHelper.convertToDateString(calendar)
		// check in mute list
		return if (muteOnDates != null) muteOnDates!!.contains(src) else false
	}

	fun needRemind(flagNextDay: Boolean = false): Boolean {
		// A null enable counts as enabled; only false stops reminders.
		if (enable == false) {
			return false
		}

		val currentDate = Calendar.getInstance()
		val nextDate = Calendar.getInstance()
		nextDate.add(Calendar.DATE, 1)

		//TH1: remind today
		if (hasScheduleOn(currentDate) && !isMuteOn(currentDate)) {
			return true
		}

		if (flagNextDay) {
			//TH2: remind next day
			if (hasScheduleOn(nextDate) && !isMuteOn(nextDate)) {
				return true
			}
		}

		return false
	}

	/**
	 * Normalises the range to whole days, 00:00:00 to 23:59:59, and checks each day in turn.
	 * Identical from and to dates give exactly one check.
	 */
	fun needRenderOn(fromCalendar: Calendar, toCalendar: Calendar): Boolean {
		val startCal = fromCalendar.clone() as Calendar
		val endCal = toCalendar.clone() as Calendar
		// set all calendar to compare dates only
		startCal[Calendar.HOUR_OF_DAY] = 0
		startCal[Calendar.MINUTE] = 0
		startCal[Calendar.SECOND] = 0
		endCal[Calendar.HOUR_OF_DAY] = 23
		endCal[Calendar.MINUTE] = 59
		endCal[Calendar.SECOND] = 59
		// A from date after the to date returns false without checking any day.
		if (startCal.after(endCal)) {
			return false // invalid date range
		}

		while (startCal.before(endCal)) {
			if (hasScheduleOn(startCal)) {
				return true
			}
			startCal.add(Calendar.DATE, 1) // increment one day at a time
		}

		return false
	}

	/**
	 * Two unsaved records (id 0) with the same userId and dmpId compare equal even if their
	 * schedules differ.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is LocalReminderExtendRecord) {
			return false
		}
		return other.id == id && other.dmpId == dmpId && other.userId == userId
	}

	/**
	 * Hashes the same three fields equals compares, so equal records share a hash code.
	 */
	override fun hashCode(): Int {
		var result = userId?.hashCode() ?: 0
		result = 31 * result + (dmpId?.hashCode() ?: 0)
		result = 31 * result + id.hashCode()
		return result
	}

	/**
	 * The display getters return an empty string when the time is missing, except
	 * recurringEndTimeDisplay, which returns null.
	 */
	val dateStartDisplay: String
		get() {
			if (startTime == null) {
				return ""
			}

			return DateTimeHelper.convert(startTime!!, "MMMM dd, yyyy", Locale.getDefault())
		}

	val timeStartDisplay: String
		get() {
			if (startTime == null) {
				return ""
			}

			return DateTimeHelper.convert(startTime!!, "HH:mm")
		}

	val timeEndDisplay: String
		get() {
			if (endTime == null) {
				return ""
			}

			return DateTimeHelper.convert(endTime!!, "HH:mm")
		}

	val recurringEndTimeDisplay: String?
		get() {
			if (recurringEndTime == null) {
				return null
			}

			return DateTimeHelper.convert(recurringEndTime!!, "MMMM dd, yyyy")
		}
}
