package com.obvero.rpm.devices.hardware

import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.data.model.VSCapability
import com.obvero.core.devices.DeviceConstants
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.devices.hardware.HWAttribute
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.CapabilitiesBuilder
import com.obvero.rpm.BuildConfig
import com.obvero.rpm.R

/**
 * The Dexcom G6 glucose monitor. It is reached through the user's linked Dexcom account, not over
 * Bluetooth, so its one method reads the cloud readings.
 */
class GLUCOSEB_Dexcom : IHardware {
    override val name: String = DeviceConstants.Models.GLUCOB
    override val type: String = DeviceConstants.Types.CLOUD_GLUCOSE
    override val manufacturer: String = "Dexcom"
    override val commonName: String = "Dexcom G6"
    override val image: Int = R.drawable.ic_type_blood_glucose_meter
    override val tutorial: String = "${BuildConfig.TUTORIAL_BASE_URL}/${DeviceConstants.Models.GLUCOB}"
    override val methods: List<String> = listOf(DeviceMethod.CLOUD_DEXCOM_GLUCOSE.name)
    override val capabilities: List<CapabilitiesEntity> =
        CapabilitiesBuilder().add(VSCapability.BLOOD_GLUCOSE).build()
    override val attributes: List<HWAttribute> = listOf()
}
