/*
 * Shows a log book as a RecyclerView list that mixes date headers and patient log rows. updateData
 * swaps in a flat list, in which String items are date keys and LocalPatientLog items are
 * readings. getItemViewType picks the holder from each item's class, and onBindViewHolder casts
 * the item to match. Each log row shows its time, its device type and one small view per vital
 * sign, with systolic and diastolic merged into one blood pressure entry.
 */
package com.obvero.rpm.ui.logbook

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.data.api.request.BaseVitalSignInfo
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.devices.DeviceConstants
import com.obvero.core.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.VitalSignHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemLogBookBinding
import com.obvero.rpm.databinding.ItemLogBookVsBinding
import com.obvero.rpm.databinding.ItemLogbookDateTitleBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.ui.custom.SingleClickListener

import java.util.Calendar
import java.util.Locale

class LogBookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must hold only String and LocalPatientLog items. Any other type gets the log row type and
     * then fails the cast to LocalPatientLog in onBindViewHolder.
     */
    var mList: MutableList<Any> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(featureItems: List<Any>) {
        // The list is cleared before copying, so passing mList itself as featureItems would leave
        // it empty.
        mList.clear()
        mList.addAll(featureItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than DATE_TITLE gets a log row holder, which matches the fallback
        // in getItemViewType.
        return if (viewType.equals(LogBookViewType.DATE_TITLE.value)) {
            val binding = ItemLogbookDateTitleBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            DateTitleViewHolder(binding)
        } else {
            val binding = ItemLogBookBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            LogItemViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        if (holder is DateTitleViewHolder) {
            holder.bindingData(item as String)
        } else if (holder is LogItemViewHolder) {
            holder.bindData(item as LocalPatientLog)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = mList[position]
        return if (item is LocalPatientLog) {
            LogBookViewType.LOG_BOOK_ITEM.value
        } else if (item is String) {
            LogBookViewType.DATE_TITLE.value
        } else {
            LogBookViewType.LOG_BOOK_ITEM.value
        }
    }

    override fun getItemCount() = mList.size

    inner class LogItemViewHolder(val binding: ItemLogBookBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ctrWrapper.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View?) {
                }
            })
        }

        fun bindData(log: LocalPatientLog) {
            val context = binding.root.context
            // Bind time
            binding.tvTime.text = DateTimeHelper.convertToDateString(DateTimeHelper.convertToCalendar(log.sessionId!!), "HH:mm")
            // Bind device model icon
            val deviceModel = DeviceConstants.Models.getDeviceType(log.log?.deviceModel ?: "")

            // Gives a string resource id, and the choice also depends on whether this is a VA
            // product.
            val typeName = HardwareMapper.getTypeDescription(deviceModel, EnvironmentHelper.isVaProduct())
            binding.tvDeviceModel.text = context.getString(typeName)

            // Bind vital sign
            var measuredVitalSigns = VitalSignHelper.detectVitalSigns(log.log, log.id, "")
                    .filter { info ->
                        val vsType = VSCapability.fromValue(info.vitalSign!!)
                        vsType != VSCapability.PEAK_FLOW_FEF2575 &&
                                vsType != VSCapability.PEAK_FLOW_FEV6 &&
                                vsType != VSCapability.PEAK_FLOW_PEF &&
                                vsType != VSCapability.PEAK_FLOW_FET &&
                                (vsType == VSCapability.SYSTOLIC_BLOOD_PRESSURE ||
                                        vsType == VSCapability.DIASTOLIC_BLOOD_PRESSURE ||
                                        VitalSigns.vitalSignOfKey(vsType?.value ?: "") != -1)
                    }

            // Holders are recycled, so the vital views from the previous row must be removed
            // before this row's views are added.
            binding.llVitalSign.removeAllViews()
            // Diastolic readings are skipped here and used only by the systolic branch below.
            measuredVitalSigns.filter { it ->
                it.vitalSign != VSCapability.DIASTOLIC_BLOOD_PRESSURE.value
            }.forEach { it ->
                val type = it.vitalSign
                if (type == VSCapability.SYSTOLIC_BLOOD_PRESSURE.value) {
                    // Pairs systolic with the first diastolic reading, and with no diastolic no
                    // blood pressure view is added. For example, 120 and 80 show as 120/80, and a
                    // null value shows as 0.
                    val diastolicVS = measuredVitalSigns.firstOrNull { el ->
                        el.vitalSign == VSCapability.DIASTOLIC_BLOOD_PRESSURE.value
                    }
                    diastolicVS?.let { diastolic ->
                        val value = "${it.value ?: 0}/${diastolic.value ?: 0}"
                        createVitalView(context, it, VSCapability.BLOOD_PRESSURE, value)
                    }

                } else {
                    // Skips readings whose capability is unknown or has no name or icon resource,
                    // since createVitalView needs both.
                    val capability = VSCapability.fromValue(it.vitalSign!!) ?: return@forEach
                    capability.nameRes ?: return@forEach
                    capability.drawableRes ?: return@forEach
                    var vsValue = it.value?.toString() ?: ""
                    // Whole floats drop their decimals: 72.0 becomes 72 through %2d, which pads
                    // one-digit values such as 5 with a leading space. 36.55 becomes 36.55 through
                    // %.02f. Both use the default locale, so the decimal separator can vary, and
                    // values that are not Float use toString.
                    if (it.value is Float) {
                        val intValue = (it.value as Float).toInt()
                        if (intValue - it.value as Float == 0f) {
                            vsValue = String.format("%2d", intValue)
                        } else {
                            vsValue = String.format("%.02f", it.value)
                        }
                    }
                    // Body type replaces the number with a description from UniScaleResponse and
                    // expects an Int value.
                    if (capability == VSCapability.CUSTOM_BODY_TYPE) {
                        vsValue = UniScaleResponse.getBodyType(context, it.value as Int)
                    }
                    createVitalView(context, it, capability, vsValue)
                } // end if type
            }
        }

        private fun createVitalView(context: Context?, vitalSignInfo: BaseVitalSignInfo, capability: VSCapability?, vsValue: String) {
            // Inflated without a parent and then added to llVitalSign. The capability and both of
            // its resources must be non-null.
            val vsBinding = ItemLogBookVsBinding.inflate(LayoutInflater.from(context))
            vsBinding.unitMeasureIcon.setImageResource(capability?.drawableRes!!)
            vsBinding.tvName.text = context?.getString(capability.nameRes!!)
            vsBinding.tvValue.text = vsValue
            vsBinding.tvUnit.text = vitalSignInfo.unit?.toString() ?: ""
            binding.llVitalSign.addView(vsBinding.root)
        }

    }


    inner class DateTitleViewHolder(val binding: ItemLogbookDateTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindingData(key: String) {
            // The key is parsed back into a date and shown with the full month name in the default
            // locale.
            var title = DateTimeHelper.convertToDateString(DateTimeHelper.convertToDate(key), "MMMM dd, yyyy", Locale.getDefault())
            val today = DateTimeHelper.convertToDateString(Calendar.getInstance(), "MM/dd/yyyy", Locale.getDefault())
            // Matches only when the key is written exactly as today's MM/dd/yyyy string. The long
            // title is then passed into the date_today format string.
            if (key.equals(today)) {
                title = binding.root.context.getString(R.string.date_today, title)
            }

            binding.title = title
        }
    }

}
