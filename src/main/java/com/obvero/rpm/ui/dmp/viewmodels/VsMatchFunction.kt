/*
 * Collects matching devices as a side effect of the map step in loadDeviceForVs, returning each
 * device unchanged. A device is appended to devices the first time checkExisted finds one of the
 * DMP vital signs on its HardwareMapper hardware. deviceMaps, keyed by hwid, keeps the device from
 * being added twice.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import com.obvero.core.data.api.request.DmpSelectResponse
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper

import io.reactivex.rxjava3.functions.Function

internal class VsMatchFunction(
    private val dmpSelectResponse: DmpSelectResponse,
    private val viewModel: DmpListDeviceViewModel,
    private val deviceMaps: HashMap<String, HealthDevice>,
    private val devices: ArrayList<HealthDevice>
) : Function<HealthDevice, HealthDevice> {
    override fun apply(device: HealthDevice): HealthDevice {
        for (s in dmpSelectResponse.vitalSigns) {
            if (viewModel.checkExisted(s, HardwareMapper.get(device.model))) {
                if (deviceMaps[device.hwid] === null) {
                    devices.add(device)
                }
                deviceMaps[device.hwid] = device
            }
        }
        return device
    }
}
