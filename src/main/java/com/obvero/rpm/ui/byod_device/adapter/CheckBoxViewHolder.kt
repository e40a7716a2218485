/*
 * Binds a vital-sign range to a checkbox and writes each tap back into the item's isChecked field.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.VSCapability
import com.obvero.rpm.databinding.ItemCheckBoxBinding

class CheckBoxViewHolder(val binding: ItemCheckBoxBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {
    fun bindingData(data: CheckBookVitalSignData) {
        // With no matching capability or name resource, the text is never set, so the row keeps
        // whatever label the recycled view last showed.
        VSCapability.fromValue(data.vitalSignsRange.name)?.nameRes?.let {
            binding.checkVitalSign.text = context.getString(it)
        }
        binding.checkVitalSign.isChecked = data.isChecked
        binding.checkVitalSign.setOnClickListener {
            data.isChecked = binding.checkVitalSign.isChecked
        }
    }
}
