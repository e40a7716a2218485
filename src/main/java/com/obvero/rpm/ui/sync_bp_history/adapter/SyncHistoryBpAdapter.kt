/*
 * Shows the day-grouped history rows in a RecyclerView with two view types. A row whose isHeader
 * is true gets the date title layout and shows headerTime; any other row gets the reading layout
 * with its values and time. DiffUtil matches rows by header flag, header text and reading time, so
 * submitting a longer list keeps the views of rows already shown.
 */
package com.obvero.rpm.ui.sync_bp_history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.databinding.SyncHistoryBpAdapterLayoutBinding
import com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory

/**
 * The synced blood-pressure readings: day headers and reading rows (systolic/diastolic, pulse).
 */
class SyncHistoryBpAdapter :
    ListAdapter<BloodPressureRecordHistory, RecyclerView.ViewHolder>(DIFF) {

    /**
     * The type chosen here decides which holder onCreateViewHolder builds, and so which branch
     * onBindViewHolder takes.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position).isHeader) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) HeaderViewHolder(ItemTitleDateBinding.inflate(inflater, parent, false))
        else RecordViewHolder(SyncHistoryBpAdapterLayoutBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is HeaderViewHolder -> holder.binding.title = item.headerTime
            is RecordViewHolder -> {
                // A non-header row must carry a record, or this throws NullPointerException.
                val record = item.record!!
                // Example: systolic 120, diastolic 80 and pulse 72 show as "120/80  72" beside the
                // fixed unit text.
                holder.binding.tvValue.text = StringHelper.format(
                    "%d/%d  %d", record.systolic, record.diastolic, record.pulse
                )
                holder.binding.tvUnit.text = "mmHg  bpm"
                holder.binding.tvTime.text = LocaleHelper.formatTimeAA(record.time)
            }
        }
    }

    class HeaderViewHolder(val binding: ItemTitleDateBinding) : RecyclerView.ViewHolder(binding.root)

    class RecordViewHolder(val binding: SyncHistoryBpAdapterLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Any type other than TYPE_HEADER gets the reading layout.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1

        private val DIFF = object : DiffUtil.ItemCallback<BloodPressureRecordHistory>() {
            // Identity is the header flag, header text and reading time, so two readings with the
            // same time count as the same item.
            override fun areItemsTheSame(oldItem: BloodPressureRecordHistory, newItem: BloodPressureRecordHistory) =
                oldItem.isHeader == newItem.isHeader && oldItem.headerTime == newItem.headerTime &&
                    oldItem.record?.time == newItem.record?.time

            // Uses the equality of BloodPressureRecordHistory; a row is rebound when its contents
            // differ.
            override fun areContentsTheSame(oldItem: BloodPressureRecordHistory, newItem: BloodPressureRecordHistory) =
                oldItem == newItem
        }
    }
}
