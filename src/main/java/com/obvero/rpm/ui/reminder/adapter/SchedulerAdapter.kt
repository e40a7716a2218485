/*
 * Feeds a scheduler list made of three row kinds: month titles, date titles and events. Each row
 * is a SchedulerViewModel whose type picks the layout and whose data holds either a string or an
 * EventNodeModel. The type's value serves as the RecyclerView view type, so onCreateViewHolder
 * picks the binding and onBindViewHolder casts the data to match. getHeaderForCurrentPosition maps
 * any row back to its month title for the sticky header, and event taps go to the callback.
 */
package com.obvero.rpm.ui.reminder.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.ResourceHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemScheduleDateTitleBinding
import com.obvero.rpm.databinding.ItemScheduleEventBinding
import com.obvero.rpm.databinding.ItemScheduleMonthTitleBinding
import com.obvero.rpm.ui.reminder.viewmodels.EventNodeModel
import com.obvero.rpm.ui.reminder.viewmodels.SchedulerViewModel
import com.obvero.rpm.ui.reminder.viewmodels.SchedulerViewType
import com.obvero.rpm.ui.reminder.viewmodels.convertKeyToMonthTitle

import java.util.Calendar
import java.util.Locale

class SchedulerAdapter(val callback: OnSchedulerItemListener)
    :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mList = mutableListOf<SchedulerViewModel>()

    /**
     * Maps any row to the month title it sits under. Month rows carry the title itself, date rows
     * carry a day key that is converted to its month, and event rows carry a precomputed
     * monthTitleOfEvent. A position outside the list, such as -1, yields an empty string.
     */
    fun getHeaderForCurrentPosition(position: Int): String {
        return if (position in 0 until mList.size) {
            val model = mList[position]
            return when (getItemViewType(position)) {
                SchedulerViewType.MONTH_TITLE.value -> model.data as String
                SchedulerViewType.DATE_TITLE.value -> (model.data as String).convertKeyToMonthTitle()
                SchedulerViewType.EVENT_ITEM.value -> (model.data as EventNodeModel).monthTitleOfEvent
                else -> throw Exception("Undefined type view")
            }
        } else { "" }

    }

    /**
     * The value returned here must match the branches in onCreateViewHolder and
     * getHeaderForCurrentPosition; a type with no branch there throws.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].type.value
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    /**
     * Replaces the contents in place, keeping the same list instance, then rebinds every row.
     */
    fun updateData(data: List<SchedulerViewModel>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        when(viewType) {
            SchedulerViewType.MONTH_TITLE.value -> {
                val binding = ItemScheduleMonthTitleBinding.inflate(inflater, parent, false)
                return MonthTitleViewHolder(binding)
            }
            SchedulerViewType.DATE_TITLE.value -> {
                val binding = ItemScheduleDateTitleBinding.inflate(inflater, parent, false)
                return DateTitleViewHolder(binding)
            }
            SchedulerViewType.EVENT_ITEM.value -> {
                val binding = ItemScheduleEventBinding.inflate(inflater, parent, false)
                return EventViewHolder(binding)
            }
            else -> {
                throw Exception("Undefined type view")
            }
        }
    }

    /**
     * The holder class follows from the view type at the same position, so each cast matches what
     * that row kind stores; data of another type would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = mList[position]

        when (holder) {
            is MonthTitleViewHolder -> {
                holder.bindingData(model.data as String)
            }
            is DateTitleViewHolder -> {
                holder.bindingData(model.data as String)
            }
            is EventViewHolder -> {
                holder.bindingData(model.data as EventNodeModel)
            }
        }
    }

    inner class MonthTitleViewHolder(val binding: ItemScheduleMonthTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindingData(monthTitle: String) {
            binding.title = monthTitle
        }
    }

    inner class DateTitleViewHolder(val binding: ItemScheduleDateTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
            fun bindingData(key: String) {
                // The key must be in dd/MM/yyyy form; the title shows the weekday name and the day
                // of the month.
                val date = DateTimeHelper.convertToDate(key, "dd/MM/yyyy")
                val title = DateTimeHelper.convertToDateString(date, "EEEE, dd", Locale.getDefault())
                // Today and tomorrow are read at bind time, so a row keeps its label until it is
                // rebound, even after the day changes.
                val curDate = Calendar.getInstance()
                val nextDate = Calendar.getInstance()
                nextDate.add(Calendar.DATE, 1)

                // The key is compared as a string with today and tomorrow formatted in the same
                // pattern. A match wraps the title in the today or tomorrow string; otherwise the
                // plain title is shown.
                binding.title =
                    when {
                        key == DateTimeHelper.convertToDateString(curDate, "dd/MM/yyyy", Locale.getDefault()) -> {
                            binding.root.context.getString(R.string.date_today, title)
                        }
                        key == DateTimeHelper.convertToDateString(nextDate, "dd/MM/yyyy", Locale.getDefault()) -> {
                            binding.root.context.getString(R.string.date_tomorrow, title)
                        }
                        else -> title
                    }
            }
    }

    inner class EventViewHolder(
        val binding: ItemScheduleEventBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bindingData(data: EventNodeModel) {
            binding.title = data.title
            binding.note = data.note
            // Next, noAlarm becomes true when the event's start date, formatted with the helper's
            // default pattern, is in muteOnDates (a null list counts as empty), or when enable is
            // anything other than true, null included.
            binding.timeStartEndDisplay = data.timeStartEndDisplay

            (data.orgRecord.muteOnDates ?: arrayListOf<String>()).let { listMuteOnDates ->
                binding.noAlarm = listMuteOnDates.contains(DateTimeHelper.convertToDateString(data.eventStartDate))
                    .or(data.orgRecord.enable != true)
            }

            // The view is disabled while onViewDetail runs, so a repeat tap that arrives during
            // that call is ignored; it is enabled again right after.
            binding.parentLayout.setOnClickListener {
                it.isEnabled = false
                callback.onViewDetail(data)
                it.isEnabled = true
            }
            // The colour is chosen on every bind, so a recycled row never keeps the background
            // meant for a past or upcoming event.
            binding.parentLayout.setBackgroundColor(
                ResourceHelper.getColor(
                    binding.root.context, if (data.isPastEvent())
                        R.color.bg_scheduler_event_past else R.color.bg_scheduler_event
                )
            )
        }
    }
}
