/*
 * Shows one manual-entry row for each VitalSignRange in a RecyclerView. getItemViewType maps each
 * item's vital sign to a view type, onCreateViewHolder inflates the matching binding and holder,
 * and onBindViewHolder picks the bind call by holder class. All holders share the adapter's
 * callback. Only the common holder receives localizedUnit, and only the blood pressure and peak
 * flow holders receive the lifecycle owner. VitalTypeDiff decides how list updates are diffed.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.VitalSigns
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBinding
import com.obvero.rpm.databinding.ItemCommonVitalManualInputBinding
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBinding
import com.obvero.rpm.helper.units.LocalizedUnit

class ManualInputVitalSignAdapter(
    val viewLifecycleOwner: LifecycleOwner,
    private val localizedUnit: LocalizedUnit,
    val callback: ManualInputAdapterCallback
): ListAdapter<VitalSignRange, RecyclerView.ViewHolder>(VitalTypeDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        // Any view type other than blood pressure or peak flow gets the common holder, which
        // matches the else branch of getItemViewType.
        return when (viewType) {
            ViewHolderType.BLOOD_PRESSURE_VIEW_HOLDER.value -> {
                val binding = ItemBloodPressureManualInputBinding.inflate(LayoutInflater.from(context), parent, false)

                BloodPressureVitalTypeViewHolder(binding, viewLifecycleOwner, callback)
            }

            ViewHolderType.PEAK_FLOW_VIEW_HOLDER.value -> {
                val binding = ItemPeakFlowManualInputBinding.inflate(LayoutInflater.from(context), parent, false)

                PeakFlowVitalTypeViewHolder(binding, viewLifecycleOwner, callback)
            }

            else -> {
                val binding = ItemCommonVitalManualInputBinding.inflate(LayoutInflater.from(context), parent, false)

                CommonVitalTypeViewHolder(binding, callback)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch depends on the holder class, so a new holder type needs a branch here as well;
        // without one, its rows stay unbound.
        when (holder) {
            is BloodPressureVitalTypeViewHolder -> {
                holder.bindData(getItem(position))
            }

            is PeakFlowVitalTypeViewHolder -> {
                holder.bindData(getItem(position))
            }

            is CommonVitalTypeViewHolder -> {
                holder.bindData(getItem(position), localizedUnit)
            }
        }
    }

    /**
     * The vital sign is looked up from the item's name on every call, so two items with the same
     * name always get the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val vitalSign = VitalSigns.vitalSignOfKey(item.name)
        return when (vitalSign) {
            VitalSigns.BLOOD_PRESSURE -> ViewHolderType.BLOOD_PRESSURE_VIEW_HOLDER.value
            VitalSigns.PEAK_FLOW -> ViewHolderType.PEAK_FLOW_VIEW_HOLDER.value
            else -> ViewHolderType.COMMON_VIEW_HOLDER.value
        }
    }
}
