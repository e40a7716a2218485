/*
 * Shows weighing results as a selectable list grouped under day headings. addItems replaces all
 * rows with the output of preFilterData, which mixes header rows (type TYPE_ITEM_DATE_CONTAINER,
 * carrying a timestamp) with record rows (type TYPE_ITEM, carrying a ScaleResponse). The row type
 * picks the view holder in onCreateViewHolder and the bind path in onBindViewHolder. Selection
 * lives in each row's isChecked flag, which selectAll, getSelectedItems and the row tap handler
 * read or write while skipping header rows.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.ScaleUnit
import com.obvero.core.helper.LocaleHelper
import com.obvero.omh.HealthUnits
import com.obvero.rpm.databinding.ItemHistoryWeightScaleBinding
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.helper.units.LocalizedUnit
import java.util.Date

class UniScaleDataAdapter(
    var localizedUnit: LocalizedUnit,
    val listener: OnAllSelectedChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat row list in display order; header rows have a null record and record rows have time 0,
     * so code reading either field must check the type first.
     */
    var records: MutableList<UniScaleDataItem> = ArrayList()

    /**
     * Replaces rather than appends, so earlier rows and their checked states are dropped.
     */
    fun addItems(newRecords: List<ScaleResponse>) {
        this.records.clear()
        this.records.addAll(preFilterData(newRecords))
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return records[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val binding = ItemHistoryWeightScaleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                UniScaleViewHolder(binding)
            }

            else -> TitleViewHolder.from(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = records[position]
        when (holder.itemViewType) {
            TYPE_ITEM -> {
                (holder as UniScaleViewHolder).bind(
                    item,
                    localizedUnit
                )
            }
            // preFilterData gives every header row the first record's from value as time, so the
            // non-null assertion holds for those rows.
            TYPE_ITEM_DATE_CONTAINER -> {
                (holder as TitleViewHolder).bind(item.time!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Header rows are left alone, and the listener is not called here.
     */
    fun selectAll(isSelected: Boolean) {
        records.filter { it.type == TYPE_ITEM }.forEach { it.isChecked = isSelected }
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<ScaleResponse> {
        return records.filter { it.type == TYPE_ITEM && it.isChecked }.map { it.record!! }
    }

    private fun isAllSelected(): Boolean {
        val itemRecords = records.filter { it.type == TYPE_ITEM }
        // With no record rows this returns true, so an empty list counts as all selected.
        return itemRecords.isEmpty() || itemRecords.all { it.isChecked }
    }

    private fun getCheckedCount(): Int {
        return records.filter { it.type == TYPE_ITEM && it.isChecked }.size
    }

    inner class UniScaleViewHolder(private val binding: ItemHistoryWeightScaleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: UniScaleDataItem,
            localizedUnit: LocalizedUnit
        ) {
            val record = item.record!!

            // Any unit other than KG is treated as pounds; the unit code tells localizedUnit what
            // the stored weight is in, while the label comes from localizedUnit, not the record.
            val unit = if (record.unit == ScaleUnit.KG) HealthUnits.KG else HealthUnits.LBS
            binding.tvValue.text = localizedUnit.getWeightDisplay(record.weight, unit.code)
            binding.tvUnit.text = localizedUnit.weightUnitDisplay
            binding.cbSelectItem.text = LocaleHelper.formatTimeAA(record.from)
            binding.cbSelectItem.isChecked = item.isChecked

            // Flips the row's flag, mirrors it onto the checkbox, then reports the new totals;
            // with three record rows of which two are checked, the listener gets (false, 2).
            binding.cbSelectItem.setOnClickListener {
                binding.cbSelectItem.isChecked = item.isChecked.not()
                item.isChecked = item.isChecked.not()
                listener?.onAllSelected(isAllSelected(), getCheckedCount())
            }
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ITEM_DATE_CONTAINER = 1
    }

    class UniScaleDataItem(
        val record: ScaleResponse?,
        val type: Int,
        val time: Long?,
        var isChecked: Boolean = false,
    )

    // Inserts a date header item before the first record of each day
    private fun preFilterData(data: List<ScaleResponse>): List<UniScaleDataItem> {
        val items: MutableList<UniScaleDataItem> = ArrayList()
        val keys: MutableMap<String, Date?> = HashMap()

        for (record in data) {
            val formattedDate = LocaleHelper.formatTimeYYMMDDDD(record.from)
            // Keys are formatted day strings, so a day seen earlier adds no second header even
            // when other days came in between, and such later records then sit under another day's
            // header.
            if (keys[formattedDate] == null) {
                keys[formattedDate] = Date(record.from)
                items.add(
                    UniScaleDataItem(null, TYPE_ITEM_DATE_CONTAINER, record.from)
                )
            }
            items.add(
                UniScaleDataItem(record, TYPE_ITEM, 0)
            )
        }

        return items
    }

    class TitleViewHolder(private val binding: ItemTitleDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(time: Long) {
            binding.title = LocaleHelper.formatTimeEEE(time)
        }

        companion object {
            fun from(parent: ViewGroup): TitleViewHolder {
                val binding = ItemTitleDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return TitleViewHolder(binding)
            }
        }
    }
}
