package com.obvero.rpm.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemTitleDateBinding

/**
 * A device history list: day headers, the subclass's record rows and, after a sync that brought
 * nothing, one "no history" row. Subclasses create and bind the record rows.
 */
abstract class BaseHistoryItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class Type { HEADER, ITEM, EMPTY }

    /**
     * One row: a record (null for headers and the empty row), its kind and the time it shows.
     */
    class Item(val record: Any?, val type: Type, val time: Long)

    private val items: MutableList<Item> = ArrayList()

    fun getItems(): List<Item> = items

    fun buildHeaderItem(time: Long): Item = Item(null, Type.HEADER, time)

    fun addItem(item: Item) {
        // A record replaces the empty row.
        if (item.type != Type.EMPTY) removeEmptyRow()
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /** Clears the list before a new sync. */
    @SuppressLint("NotifyDataSetChanged")
    fun resetEmpty() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Shows the "no history" row when the list holds no record. */
    fun checkEmpty() {
        if (items.none { it.type == Type.ITEM } && items.none { it.type == Type.EMPTY }) {
            addItem(Item(null, Type.EMPTY, 0L))
        }
    }

    private fun removeEmptyRow() {
        val index = items.indexOfFirst { it.type == Type.EMPTY }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == Type.ITEM.ordinal) onCreateItemViewHolder(parent, viewType)
        else TitleViewHolder(ItemTitleDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            Type.ITEM -> onBindItemViewHolder(holder, position)
            Type.HEADER -> (holder as TitleViewHolder).binding.title = LocaleHelper.formatTimeEEE(item.time)
            Type.EMPTY -> (holder as TitleViewHolder).binding.title =
                holder.itemView.context.getString(R.string.layout_history_empty)
        }
    }

    class TitleViewHolder(val binding: ItemTitleDateBinding) : RecyclerView.ViewHolder(binding.root)
}
