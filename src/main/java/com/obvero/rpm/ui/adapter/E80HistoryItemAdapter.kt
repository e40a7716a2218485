/*
 * Collects sync records across several addItems calls without ever clearing them. days remembers
 * every date already headed. Each batch is sorted by its end time, newest first, and a header goes
 * in front of a day's first record only when that day is new to the set. Headers bind through
 * UniScaleDataAdapter's TitleViewHolder. A record row shows whichever single reading it carries.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.databinding.ItemHistoryE80Binding
import com.obvero.rpm.helper.units.LocalizedUnit

/**
 * The records read from an E80 band during a sync. Each call to [addItems] appends rows, with a
 * date header before the first row of each new day.
 */
class E80HistoryItemAdapter(var localizedUnit: LocalizedUnit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val records: MutableList<Row> = ArrayList()
    /**
     * Never cleared. A day headed in an earlier batch gets no second header, even when a later
     * batch appends more of its records further down.
     */
    private val days = HashSet<String>()

    fun addItems(data: List<MeasureRecord>) {
        data.sortedByDescending { it.to }.forEach { record ->
            val day = LocaleHelper.formatTimeYYMMDDDD(record.to)
            // add returns true only the first time a day is seen, which is when a header goes in.
            if (days.add(day)) records.add(Row(null, record.to))
            records.add(Row(record, record.to))
        }
        // Every row is rebound, although only appended rows are new.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (records[position].record == null) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) UniScaleDataAdapter.TitleViewHolder.from(parent)
        else E80ViewHolder(ItemHistoryE80Binding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = records[position]
        when (holder) {
            is E80ViewHolder -> holder.bind(row.record!!)
            is UniScaleDataAdapter.TitleViewHolder -> holder.bind(row.time)
        }
    }

    override fun getItemCount(): Int = records.size

    inner class E80ViewHolder(private val binding: ItemHistoryE80Binding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: MeasureRecord) {
            // A band record carries one kind of reading: blood pressure, oxygen or heart rate.
            when {
                // Example: systolic 120 and diastolic 80 show "120/80 mmHg". Blood pressure wins
                // even when oxygen is also set. A record with neither pressure nor oxygen falls
                // through to heart rate, which is shown even when it is 0.
                record.systolic > 0 && record.diastolic > 0 -> {
                    binding.tvValue.text = StringHelper.format("%d/%d", record.systolic, record.diastolic)
                    binding.tvUnit.text = "mmHg"
                }
                record.bloodOxygen > 0 -> {
                    binding.tvValue.text = record.bloodOxygen.toString()
                    binding.tvUnit.text = "%"
                }
                else -> {
                    binding.tvValue.text = record.heartRate.toString()
                    binding.tvUnit.text = "bpm"
                }
            }
            // The time shown is the record's end time, the same value used for sorting and
            // headers.
            binding.tvTime.text = LocaleHelper.formatTimeAA(record.to)
        }
    }

    private class Row(val record: MeasureRecord?, val time: Long)

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1
    }
}
