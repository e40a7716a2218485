/*
 * A compound view that inflates its own layout into itself and fills it from a HealthDevice and
 * its IHardware each time updateDevice is called. The device's type decides where the description
 * text comes from, and the last-update line is hidden unless the device has a positive timestamp.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.LocaleHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutDeviceWidgetBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper

class HealthDeviceWidget @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attributeSet, defStyleAttr
) {
    private val binding: LayoutDeviceWidgetBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true makes the inflated layout the widget's content, and
        // binding must be set here because it is a val that updateDevice reads.
        binding = LayoutDeviceWidgetBinding.inflate(inflater, this, true)
    }

    fun updateDevice(device: HealthDevice, hardware: IHardware) {
        // A device of type "manual" shows its own name as the description, while any other type is
        // described by HardwareMapper, which also takes whether the VA product is active.
        if (device.type == "manual") {
            binding.tvDeviceDescription.setText(device.deviceName)
        } else {
            binding.tvDeviceDescription.setText(
                HardwareMapper.getTypeDescription(
                    device.type,
                    EnvironmentHelper.isVaProduct()
                )
            )
        }
        binding.tvDeviceName.setText(HealthDeviceHelper.formatDeviceShortName(device))
        binding.imvDeviceIcon.setImageResource(hardware.image)
        binding.tvHwid.setText(device.hwid)

        // A null or non-positive updatedAt, such as 0, gives an empty string, which the visibility
        // step below turns into GONE so that no blank row takes up space.
        val strUpdateAt =
            if (device.updatedAt != null && device.updatedAt!! > 0) LocaleHelper.formatLocaleTimeString(
                context, R.string.update, device.updatedAt!!
            ) else ""
        binding.tvLastUpdate.setText(strUpdateAt)
        binding.tvLastUpdate.setVisibility(if (strUpdateAt.length > 0) VISIBLE else GONE)
    }
}
