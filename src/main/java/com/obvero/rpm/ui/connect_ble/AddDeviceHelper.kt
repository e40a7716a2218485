package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.devices.device_api.glucose.GlucoseReading
import com.obvero.core.devices.hardware.HWAttribute
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.singleTopNavOptions
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.R
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment

/**
 * The models of each device type, the device record of a found device, and where the add flow
 * goes once a device is registered.
 */
object AddDeviceHelper {

    /**
     * The known models of a type, ordered by model code.
     */
    fun getDevicesByType(type: String): List<DeviceTypeModel> =
        HardwareMapper.mapper.values
            .filter { it.type == type }
            .map { DeviceTypeModel(it.name) }
            .sortedBy { it.model }

    /**
     * The device record of a device found by a scan, owned by [userId], paired now and active.
     */
    fun buildHealthDevice(scan: ScanHealthDevice, userId: String?): HealthDevice {
        val device = HealthDevice(
            scan.hwIdentifier,
            scan.type,
            scan.model,
            scan.hwid,
            1,
            scan.name,
            userId,
            scan.manufacturer,
            scan.serialNumber,
            scan.deviceName
        )
        device.status = "active"
        device.manufacturerData = scan.manufacturerData
        device.pairedAt = System.currentTimeMillis()
        return device
    }

    /**
     * Returns to the device list; the records a history-keeping device holds open its sync
     * screen, and a PPG band opens its calibration.
     */
    fun onDeviceRegistered(navController: NavController, device: HealthDevice, logData: List<*>? = null) {
        // The flow is entered from the device list or straight from Home; either way its own
        // screens are dropped.
        if (!navController.popBackStack(R.id.navigation_device_management, false)) {
            navController.popBackStack(R.id.navigation_connect_device, true)
        }
        val hardware = HardwareMapper.get(device.model) ?: return
        if (hardware.attributes.contains(HWAttribute.SYNC_IMMEDIATE)) {
            if (logData.isNullOrEmpty()) return
            when (device.type) {
                "physical_glucose" -> SyncContureOneHistoryFragment.navigate(navController, device, logData.filterIsInstance<GlucoseReading>())
                "thermo" -> SyncForaIr20Fragment.navigate(navController, device, logData.filterIsInstance<BodyTemperature>())
            }
        } else if (hardware.attributes.contains(HWAttribute.PPG)) {
            val bundle = Bundle()
            bundle.putString("device_id", device.hwid)
            bundle.putBoolean("is_skip_activity", true)
            navController.navigate(R.id.navigation_calibration, bundle, singleTopNavOptions)
        }
    }

    /**
     * Ends the add flow of [fragment] once [shareViewModel] has registered a device. Records
     * older than the pairing are synced only if the user agrees; "skip" stops the question for
     * that device.
     */
    fun observeRegistration(fragment: BaseFragment, shareViewModel: AddDeviceShareViewModel) {
        shareViewModel.registered.observe(fragment.viewLifecycleOwner) {
            onDeviceRegistered(fragment.findNavController(), it)
        }
        shareViewModel.logData.observe(fragment.viewLifecycleOwner) { (device, logData) ->
            val navController = fragment.findNavController()
            if (logData.isEmpty()) {
                onDeviceRegistered(navController, device)
                return@observe
            }
            val message = StringHelper.format(
                fragment.getString(R.string.old_data_detected),
                LocaleHelper.getDisplayPairTime(System.currentTimeMillis())
            )
            SimpleAlertDialog.warning(fragment.requireContext(), message)
                .setCancelable(false)
                .setPositiveButton(fragment.getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                    dialog.dismiss()
                    onDeviceRegistered(navController, device, logData)
                }
                .setNegativeButton(fragment.getString(R.string.skip), R.drawable.ic_close_24) { dialog, _ ->
                    dialog.dismiss()
                    shareViewModel.storeSkipStaleFlag(device.hwid)
                    onDeviceRegistered(navController, device)
                }
                .show()
        }
    }
}
