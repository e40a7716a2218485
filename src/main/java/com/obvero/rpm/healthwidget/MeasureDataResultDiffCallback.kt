package com.obvero.rpm.healthwidget

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.obvero.core.data.model.MeasureDataResultModel

/**
 * Rows are the same vital sign when their keys match. A row whose value or unit changed is
 * updated in place with a payload Bundle ("value_change", "unit_change") that
 * VitalSignAdapter.ViewHolder.update applies.
 */
class MeasureDataResultDiffCallback : DiffUtil.ItemCallback<MeasureDataResultModel>() {

    override fun areItemsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel) =
        oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel) =
        oldItem == newItem

    override fun getChangePayload(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel): Any? {
        // A change beyond value and unit (name, icon, selection) rebinds the whole row.
        if (oldItem.copy(value = newItem.value, unit = newItem.unit) != newItem) return null
        val bundle = Bundle()
        if (oldItem.value != newItem.value) bundle.putString("value_change", newItem.value)
        if (oldItem.unit != newItem.unit) bundle.putString("unit_change", newItem.unit)
        return if (bundle.isEmpty) null else bundle
    }
}
