/*
 * Shows device type strings as rows in a RecyclerView, with an optional trailing "see more" row.
 * setData replaces the rows and setHasMoreData adds or removes the extra row, and both redraw the
 * whole list. getItemCount and getItemViewType both treat the last position as the see-more row
 * only while hasMore is true, so onBindViewHolder binds data rows alone. Taps on either kind of
 * row go to mBleCallback, which setBleItemOnclick assigns.
 */
package com.obvero.rpm.ui.connect_ble.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemScanDeviceSeeMoreBinding
import com.obvero.rpm.databinding.ItemScanDeviceTypeBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper

class BLEDeviceTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_DATA = 0
        private const val VIEW_TYPE_SEE_MORE = 1
    }
    /**
     * setData clears and refills this same list rather than swapping the reference, so click
     * handlers always read the current contents.
     */
    var mList: MutableList<String> = ArrayList()
    var mBleCallback: OnItemTypeClickListener? = null
    /**
     * While true, the adapter reports one more row than mList holds, and that extra row is the
     * last position.
     */
    private var hasMore: Boolean = false

    fun setData(types: List<String>){
        this.mList.clear()
        this.mList.addAll(types)
        notifyDataSetChanged()
    }

    fun setHasMoreData(flag: Boolean) {
        hasMore = flag
        notifyDataSetChanged()
    }

    // With more data available, the last row is the "see more" entry
    override fun getItemViewType(position: Int): Int = if (hasMore && position == itemCount - 1) VIEW_TYPE_SEE_MORE else VIEW_TYPE_DATA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SEE_MORE -> (SeeMoreViewHolder(ItemScanDeviceSeeMoreBinding.inflate(layoutInflater, parent, false)))
            VIEW_TYPE_DATA -> DeviceTypeViewHolder(
                ItemScanDeviceTypeBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> {
                // Any view type other than the two constants falls back to a plain data row.
                DeviceTypeViewHolder(
                    ItemScanDeviceTypeBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The see-more row is skipped here because its text is set once in its holder's init.
        if(holder is DeviceTypeViewHolder) {
            holder.bindData(mList[position])
        }
    }

    /**
     * For example, 3 types with hasMore true gives 4 rows, and position 3 becomes the see-more
     * row.
     */
    override fun getItemCount(): Int = if(hasMore) mList.size + 1 else mList.size

    inner class SeeMoreViewHolder(val binding: ItemScanDeviceSeeMoreBinding): RecyclerView.ViewHolder(binding.root){
        init {
            binding.root.setOnClickListener {
                // The row is disabled only while the listener runs and is re-enabled as soon as
                // onSeeMoreClick returns.
                it.isEnabled = false
                mBleCallback?.onSeeMoreClick()
                it.isEnabled = true
            }
            binding.tvDeviceDescription.text = binding.root.context.getString(R.string.see_more_device)
        }
    }

    inner class DeviceTypeViewHolder(
        val binding: ItemScanDeviceTypeBinding
    ): RecyclerView.ViewHolder(binding.root){
        init {
            binding.root.setOnClickListener {
                // Reading adapterPosition at tap time picks the item from the current list. The
                // click is ignored while the holder has no position, for example during removal.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                it.isEnabled = false
                val item = mList[adapterPosition]
                mBleCallback?.onItemClick(item)
                it.isEnabled = true
            }
        }
        fun bindData(deviceType: String) {
            // The description text depends on both the type string and
            // EnvironmentHelper.isVaProduct().
            binding.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(deviceType, EnvironmentHelper.isVaProduct()))
            binding.ivIconType.setImageResource(HardwareMapper.getTypeIcon(deviceType))
        }
    }

    /**
     * This has the same effect as assigning mBleCallback directly.
     */
    fun setBleItemOnclick(bleCallback: OnItemTypeClickListener){
        this.mBleCallback = bleCallback
    }
}
