/*
 * Flattens temperature records into one list of Row entries, where a null record marks a date
 * header. addItems drops records without a reading, sorts the rest newest first and inserts a
 * header whenever the formatted day changes. That null check also decides the view type. Headers
 * reuse UniScaleDataAdapter's TitleViewHolder, and readings take their value and unit text from
 * localizedUnit.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.BodyTemperatureRecord
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.databinding.ItemTemperatureBinding
import com.obvero.rpm.helper.units.LocalizedUnit

/**
 * The temperatures stored for a thermometer, newest first, with a date header before each day,
 * shown in the user's temperature unit.
 */
class BodyTemperatureAdapter(var localizedUnit: LocalizedUnit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val records: MutableList<Row> = ArrayList()

    /**
     * Replaces every row. Example: readings at 18:00 and 09:00 on one day plus 08:00 the day
     * before give header, 18:00, 09:00, header, 08:00. A record with a null time sorts as 0 and
     * falls under the day of time 0.
     */
    fun addItems(data: List<BodyTemperatureRecord>) {
        records.clear()
        var lastDay: String? = null
        data.filter { it.bodyTemperature != null }.sortedByDescending { it.time ?: 0L }.forEach { record ->
            val time = record.time ?: 0L
            val day = LocaleHelper.formatTimeYYMMDDDD(time)
            // Records of the same day sit next to each other after the sort, so comparing with the
            // previous day is enough.
            if (day != lastDay) {
                lastDay = day
                records.add(Row(null, time))
            }
            records.add(Row(record, time))
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (records[position].record == null) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) UniScaleDataAdapter.TitleViewHolder.from(parent)
        else TemperatureViewHolder(ItemTemperatureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = records[position]
        when (holder) {
            is TemperatureViewHolder -> holder.bind(row.record!!)
            is UniScaleDataAdapter.TitleViewHolder -> holder.bind(row.time)
        }
    }

    override fun getItemCount(): Int = records.size

    /**
     * As an inner class it reads localizedUnit at bind time. A new unit assigned to the var shows
     * only on rows bound afterwards.
     */
    inner class TemperatureViewHolder(private val binding: ItemTemperatureBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: BodyTemperatureRecord) {
            // Stored temperatures are in Celsius.
            binding.tvValue.text = localizedUnit.getTemperatureDisplay1Digit(record.bodyTemperature!!.temperature.value)
            binding.tvUnit.text = localizedUnit.temperatureUnitDisplay
            binding.tvTime.text = LocaleHelper.formatTimeAA(record.time)
        }
    }

    /**
     * A null record marks a header row, and time feeds the header's date text.
     */
    private class Row(val record: BodyTemperatureRecord?, val time: Long)

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1
    }
}
