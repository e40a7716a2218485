/*
 * Flattens glucose records into Row entries, where a null record marks a date header. Records
 * without a reading are dropped, the rest are sorted newest first, and a header goes before each
 * new day. Headers bind through UniScaleDataAdapter's TitleViewHolder. Reading rows take their
 * value and unit from localizedUnit, and their colour from the two risk ranges that setRisk
 * stores.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.helper.LocaleHelper
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemContour1GlucoseBinding
import com.obvero.rpm.helper.BloodGlucoseUtil
import com.obvero.rpm.helper.units.LocalizedUnit

/**
 * The glucose readings stored for a meter, newest first, with a date header before each day.
 * Readings in the medium or high risk range are coloured.
 */
class Contour1GlucoseAdapter(var localizedUnit: LocalizedUnit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val records: MutableList<Row> = ArrayList()
    /**
     * Both ranges stay null until setRisk, and they are passed to BloodGlucoseUtil as they are.
     */
    private var riskMedium: ClassificationRange? = null
    private var riskHigh: ClassificationRange? = null

    /**
     * Replaces the rows with the given records (the stored history).
     */
    fun addItems(data: List<GlucoseRecord>) {
        records.clear()
        var lastDay: String? = null
        // Example: 7.2 at 20:00 and 5.1 at 07:00 on one day give header, 20:00, 07:00. A null time
        // sorts as 0.
        data.filter { it.bloodGlucose != null }.sortedByDescending { it.time ?: 0L }.forEach { record ->
            val time = record.time ?: 0L
            val day = LocaleHelper.formatTimeYYMMDDDD(time)
            // After the sort, same-day records are adjacent, so comparing with the previous day is
            // enough.
            if (day != lastDay) {
                lastDay = day
                records.add(Row(null, time))
            }
            records.add(Row(record, time))
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, so the colours follow the new ranges.
     */
    fun setRisk(medium: ClassificationRange?, high: ClassificationRange?) {
        riskMedium = medium
        riskHigh = high
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (records[position].record == null) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) UniScaleDataAdapter.TitleViewHolder.from(parent)
        else GlucoseViewHolder(ItemContour1GlucoseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = records[position]
        when (holder) {
            is GlucoseViewHolder -> holder.bind(row.record!!)
            is UniScaleDataAdapter.TitleViewHolder -> holder.bind(row.time)
        }
    }

    override fun getItemCount(): Int = records.size

    inner class GlucoseViewHolder(private val binding: ItemContour1GlucoseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: GlucoseRecord) {
            val glucose = record.bloodGlucose!!
            // Value and unit both come from localizedUnit, so they always agree.
            binding.tvValue.text = localizedUnit.getBloodGlucoseDisplay(glucose.glucose.value)
            binding.tvUnit.text = localizedUnit.bloodGlucoseUnitDisplay
            binding.tvTime.text = LocaleHelper.formatTimeAA(record.time)
            // The high range is tested first, so a reading that matches both ranges gets
            // errorColor. A reading that matches neither gets successColor.
            val color = when {
                BloodGlucoseUtil.isHighAlert(glucose, riskHigh) -> R.color.errorColor
                BloodGlucoseUtil.isMediumAlert(glucose, riskMedium) -> R.color.warningColor
                else -> R.color.successColor
            }
            // The colour is set on every bind, so a recycled row never keeps its previous colour.
            binding.tvValue.setTextColor(ContextCompat.getColor(binding.root.context, color))
        }
    }

    private class Row(val record: GlucoseRecord?, val time: Long)

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1
    }
}
