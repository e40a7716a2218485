/*
 * Fills one selectable row with a company's display name and a check image that is shown only when
 * the item is selected.
 */
package com.obvero.rpm.ui.authenticate.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.api.response.CompanyItem
import com.obvero.rpm.databinding.ItemChoiceSimpleBinding

class HealthCareViewHolder(
    val binding: ItemChoiceSimpleBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        data: CompanyItem,
        position: Int,
        callback: (Int) -> Unit
    ) {
        binding.tvUnitName.text = data.displayName

        if (data.selected) {
            binding.imvSelected.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the row does not shift when
            // selection changes.
            binding.imvSelected.visibility = View.INVISIBLE
        }
        // Each bind replaces the listener, so a recycled row reports the position of its latest
        // item.
        binding.parentLayout.setOnClickListener {
            callback.invoke(position)
        }
    }
}
