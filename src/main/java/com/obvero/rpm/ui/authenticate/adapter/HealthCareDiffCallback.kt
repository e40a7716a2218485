package com.obvero.rpm.ui.authenticate.adapter

import androidx.recyclerview.widget.DiffUtil
import com.obvero.core.data.api.response.CompanyItem

/**
 * Rows are the same clinic when their company ids match, and unchanged when all fields match.
 */
class HealthCareDiffCallback : DiffUtil.ItemCallback<CompanyItem>() {
    override fun areItemsTheSame(oldItem: CompanyItem, newItem: CompanyItem): Boolean =
        oldItem.companyId == newItem.companyId

    override fun areContentsTheSame(oldItem: CompanyItem, newItem: CompanyItem): Boolean =
        oldItem == newItem
}
