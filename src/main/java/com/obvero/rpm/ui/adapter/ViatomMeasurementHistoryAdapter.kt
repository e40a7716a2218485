/*
 * Feeds Holter ECG history entries into the base history adapter, adding a day header before the
 * first entry of each day. addRecord appends one entry at a time, and the item callbacks build and
 * bind one overview layout per record.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.databinding.ItemEcgOverviewBinding
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem

class ViatomMeasurementHistoryAdapter : BaseHistoryItemAdapter() {

    /**
     * Maps each formatted day string to the first timestamp seen for it; nothing here removes
     * entries, so each day gets at most one header for this adapter's life.
     */
    private val keys = HashMap<String, Long>()

    fun addRecord(
        record: HolterHistoryItem
    ) {
        val formattedDate = LocaleHelper.formatTimeEEE(record.time.time)
        if (keys[formattedDate] == null) {
            keys[formattedDate] = record.time.time
            addItem(buildHeaderItem(record.time.time))
        }
        addItem(
            Item(
                record,
                Type.ITEM,
                record.time.time
            )
        )
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HolterEcgViewHolder.from(parent)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows with a null record are not bound here; the record is cast to HolterHistoryItem.
        getItems()[position].record?.let {
            val item = it as HolterHistoryItem
            (holder as HolterEcgViewHolder).bind(item)
        }
    }

    class HolterEcgViewHolder(private val binding: ItemEcgOverviewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HolterHistoryItem) {
            binding.record = item
        }

        companion object {
            fun from(parent: ViewGroup): HolterEcgViewHolder {
                val binding = ItemEcgOverviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return HolterEcgViewHolder(binding)
            }
        }
    }
}
