/*
 * Lists meal relations as check rows and keeps in mSelectedList the relations whose rows show as
 * checked. updateData swaps in new rows and appends a preselected relation, and each bind checks a
 * row when its relation's name matches an entry in mSelectedList. A row click reports its relation
 * through callback, then adds it to mSelectedList or removes it according to the row's checked
 * state.
 */
package com.obvero.rpm.ui.measure_glucose

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.devices.enums.MealRelation
import com.obvero.rpm.databinding.SelectDialogSinglechoiceBinding
import com.obvero.rpm.interfaces.OnItemClickListener

import timber.log.Timber

class MealInfoAdapter : RecyclerView.Adapter<MealInfoAdapter.ViewHolder>() {

    var callback: OnItemClickListener<MealRelation>? = null

    val mList: MutableList<MealRelation> = ArrayList()
    val mSelectedList: MutableList<MealRelation> = ArrayList()

    //refresh data
    fun updateData(devices: List<MealRelation>?, relation: MealRelation?) {
        mList.clear()
        // Null or empty input leaves the list empty. mSelectedList is never cleared here, so each
        // call with a non-null relation adds one more entry, even a duplicate.
        if (!devices.isNullOrEmpty()) {
            mList.addAll(devices)
        }
        if (relation != null) {
            mSelectedList.add(relation)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SelectDialogSinglechoiceBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemOnclick(bleCallback: OnItemClickListener<MealRelation>) {
        callback = bleCallback
    }

    inner class ViewHolder(val binding: SelectDialogSinglechoiceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ctv.setOnClickListener {
                // The row stays disabled while the click is handled. The callback runs before
                // mSelectedList is updated, so it sees the selection as it was before this click.
                it.isEnabled = false
                val relation = mList[adapterPosition]
                Timber.i(relation.name)
                callback?.onItemClick(relation)
                if (binding.ctv.isChecked) {
                    mSelectedList.add(relation)
                }else{
                    mSelectedList.remove(relation)
                }
                it.isEnabled = true
            }
        }

        //bind data
        fun bindData(item: MealRelation) {
            binding.ctv.text = binding.root.context.getString(item.nameSrc)
            var availableName = false
            // Entries are compared by name, not by equality.
            for (index in mSelectedList) {
                if (index.name == item.name) {
                    availableName = true
                    break
                }
            }
            binding.ctv.isChecked = availableName
        }
    }
}
