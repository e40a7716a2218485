/*
 * Lists a device's methods as cards, each showing a name string and an icon looked up by nameOf
 * and iconOf, and passes a card tap to the callback set with setMethodItemOnclick. updateMethod
 * copies the given list into the adapter's own list and redraws everything, and clearData empties
 * it. Several methods share one label and icon: every sync kind shows the same data sync text and
 * icon, and the plain, advanced and realtime kinds of a vital share theirs.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutDeviceOperatorMenuBinding

/**
 * The methods a device offers on its preview page, one card each (icon and name).
 */
class SupportMethodAdapter : RecyclerView.Adapter<SupportMethodAdapter.MethodViewHolder>() {
    /**
     * The adapter's own list, filled by addAll, so later changes to the caller's list don't reach
     * the adapter until updateMethod runs again.
     */
    private val mList: MutableList<DeviceMethod> = ArrayList()
    /**
     * Null until set; because of the safe call, taps before that do nothing.
     */
    private var onMethodClick: ((DeviceMethod) -> Unit)? = null

    fun updateMethod(methods: List<DeviceMethod>) {
        mList.clear()
        mList.addAll(methods)
        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun setMethodItemOnclick(callback: (DeviceMethod) -> Unit) {
        onMethodClick = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder =
        MethodViewHolder(LayoutDeviceOperatorMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) = holder.bind(mList[position])

    override fun getItemCount(): Int = mList.size

    inner class MethodViewHolder(val binding: LayoutDeviceOperatorMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(method: DeviceMethod) {
            binding.tvOperatorName.setText(nameOf(method))
            binding.imvOperatorIcon.setImageResource(iconOf(method))
            // The callback is read when the card is tapped, not when it is bound, so a callback
            // set after binding still applies to cards already on screen.
            binding.cardView.setOnClickListener { onMethodClick?.invoke(method) }
        }
    }

    companion object {
        /**
         * Returns a string resource id. The when has no else branch, so it must cover every
         * DeviceMethod value: adding a value to DeviceMethod means adding a branch here and in
         * iconOf before the code compiles.
         */
        fun nameOf(method: DeviceMethod): Int = when (method) {
            DeviceMethod.MEASURE_ALL -> R.string.method_measure_all
            DeviceMethod.HEART_RATE, DeviceMethod.HEART_RATE_REALTIME -> R.string.method_heart_rate
            DeviceMethod.BLOOD_PRESSURE, DeviceMethod.BLOOD_PRESSURE_ADVANCED,
            DeviceMethod.BLOOD_PRESSURE_REALTIME -> R.string.method_blood_pressure
            DeviceMethod.OXY_SATURATION, DeviceMethod.OXY_SATURATION_ADVANCED,
            DeviceMethod.OXY_SATURATION_REALTIME -> R.string.method_oxygen
            DeviceMethod.BODY_TEMPERATURE, DeviceMethod.BODY_TEMPERATURE_ADVANCED,
            DeviceMethod.BODY_TEMPERATURE_REALTIME -> R.string.method_temperature
            DeviceMethod.BODY_WEIGHT_ADVANCED -> R.string.method_weight
            // Glucose from a meter and glucose from the cloud source show the same label.
            DeviceMethod.BLOOD_GLUCOSE, DeviceMethod.CLOUD_DEXCOM_GLUCOSE -> R.string.method_glucose
            DeviceMethod.STEP_COUNT -> R.string.method_step_count
            DeviceMethod.HCV_ECG, DeviceMethod.HOLT_ECG, DeviceMethod.VBEAT_ECG -> R.string.method_ecg
            DeviceMethod.MANUAL_INPUT -> R.string.method_manual_input
            DeviceMethod.BLOOD_PRESSURE_SYNC, DeviceMethod.BODY_TEMPERATURE_SYNC, DeviceMethod.UNI_SCALE_SYNC,
            DeviceMethod.CONTURE_ONE_SYNC, DeviceMethod.SYNC_VBEAT, DeviceMethod.SYNC_VITOM,
            DeviceMethod.E80_SYNC -> R.string.data_sync
            DeviceMethod.SETTING -> R.string.method_setting
        }

        /**
         * Drawable resource ids, grouped branch for branch as in nameOf, so a card's icon always
         * matches the kind of its text.
         */
        fun iconOf(method: DeviceMethod): Int = when (method) {
            DeviceMethod.MEASURE_ALL -> R.drawable.ic_wizards
            DeviceMethod.HEART_RATE, DeviceMethod.HEART_RATE_REALTIME -> R.drawable.ic_heart_rate
            DeviceMethod.BLOOD_PRESSURE, DeviceMethod.BLOOD_PRESSURE_ADVANCED,
            DeviceMethod.BLOOD_PRESSURE_REALTIME -> R.drawable.ic_blood_pressure
            DeviceMethod.OXY_SATURATION, DeviceMethod.OXY_SATURATION_ADVANCED,
            DeviceMethod.OXY_SATURATION_REALTIME -> R.drawable.ic_blood_oxygen
            DeviceMethod.BODY_TEMPERATURE, DeviceMethod.BODY_TEMPERATURE_ADVANCED,
            DeviceMethod.BODY_TEMPERATURE_REALTIME -> R.drawable.ic_temperature
            DeviceMethod.BODY_WEIGHT_ADVANCED -> R.drawable.ic_body_weight
            DeviceMethod.BLOOD_GLUCOSE, DeviceMethod.CLOUD_DEXCOM_GLUCOSE -> R.drawable.ic_blood_glucose
            DeviceMethod.STEP_COUNT -> R.drawable.ic_step_count
            DeviceMethod.HCV_ECG, DeviceMethod.HOLT_ECG, DeviceMethod.VBEAT_ECG -> R.drawable.ecg_l
            DeviceMethod.MANUAL_INPUT -> R.drawable.manual
            DeviceMethod.BLOOD_PRESSURE_SYNC, DeviceMethod.BODY_TEMPERATURE_SYNC, DeviceMethod.UNI_SCALE_SYNC,
            DeviceMethod.CONTURE_ONE_SYNC, DeviceMethod.SYNC_VBEAT, DeviceMethod.SYNC_VITOM,
            DeviceMethod.E80_SYNC -> R.drawable.ic_sync_24
            DeviceMethod.SETTING -> R.drawable.ic_sync_settings
        }
    }
}
