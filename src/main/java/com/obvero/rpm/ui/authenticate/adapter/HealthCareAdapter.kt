/*
 * Backs a RecyclerView list of CompanyItem rows: it inflates one ItemChoiceSimpleBinding per
 * holder, and HealthCareDiffCallback decides which rows change when a new list is submitted.
 */
package com.obvero.rpm.ui.authenticate.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.obvero.core.data.api.response.CompanyItem
import com.obvero.rpm.databinding.ItemChoiceSimpleBinding

class HealthCareAdapter(
    val callback: (Int) -> Unit
) : ListAdapter<CompanyItem, HealthCareViewHolder>(HealthCareDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthCareViewHolder {
        val binding = ItemChoiceSimpleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HealthCareViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HealthCareViewHolder, position: Int) {
        // The holder keeps the position as it was at bind time and passes that index to the
        // callback when the row is tapped.
        holder.bindData(getItem(position), position, callback)

    }
}
