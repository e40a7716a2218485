package com.obvero.rpm.ui.device_management

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDeviceManagementBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.ActiveDeviceAdapter

import dagger.hilt.android.AndroidEntryPoint

import java.util.Collections

import timber.log.Timber

/**
 * Device Management Fragment for displaying the user's health devices.
 *
 * Features:
 * - Displays list of registered health devices
 * - Uses DeviceManagementViewModel for MVVM architecture
 * - Opens the device preview when a device is clicked
 */
@AndroidEntryPoint(Fragment::class)
class DeviceManagementFragment : Hilt_DeviceManagementFragment() {

    companion object {
        /**
         * When this argument is true, onCreate opens the add-device flow before this fragment
         * builds its view.
         */
        const val SHOULD_MOVE_ADD_DEVICE = "should_move_add_device"
    }

    private var adapter: ActiveDeviceAdapter? = null

    private var _binding: FragmentDeviceManagementBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private val homeViewModel: DeviceManagementViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().setTitle(requireContext().getString(R.string.title_device_management))
        
        _binding = FragmentDeviceManagementBinding.inflate(inflater, container, false)
        
        binding.btnAddDevice.setOnClickListener { onAddDevice() }

        initView()
        
        // Tied to the view lifecycle so updates stop before _binding is cleared in onDestroyView.
        homeViewModel.devices.observe(viewLifecycleOwner) { devices ->
            updateDevicesToUI(devices)
        }

        return binding.root
    }

    /**
     * Runs before onCreateView, so the navigation below starts before this fragment's view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Check if we should automatically navigate to add device
        val shouldMoveToAddDevice = arguments?.getBoolean(SHOULD_MOVE_ADD_DEVICE) == true
        if (shouldMoveToAddDevice) {
            navigateToAddDevice()
        }
    }

    private fun initView() {
        adapter = ActiveDeviceAdapter()
        val linearLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding.rvDeviceOperation.layoutManager = linearLayoutManager
        binding.rvDeviceOperation.adapter = adapter
        adapter?.setBleItemOnclick { healthDevice: HealthDevice ->
            navigateToDevicePreview(healthDevice)
        }
    }

    override fun onDestroyView() {
        // Observers are removed while viewLifecycleOwner is still available.
        homeViewModel.devices.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        // Cleared after super; any later use of binding throws.
        _binding = null
    }

    /**
     * Runs on every return to this screen, including coming back from the device preview activity.
     */
    override fun onResume() {
        super.onResume()
        // Refresh devices when returning to this screen
        homeViewModel.refreshDevices()
    }

    /**
     * Null input stays null through the filter. Both null and empty show the empty state, and the
     * adapter receives that same null or empty list.
     */
    fun updateDevicesToUI(allDevices: List<HealthDevice>?) {
        val devicesSupportedByCurrentApp = allDevices?.filter {
            // Only display devices whose model is known to HardwareMapper.
            HardwareMapper.get(it.model) != null
        }?.toMutableList()

        Timber.i("total number of devices: " + devicesSupportedByCurrentApp?.size)
        
        if (devicesSupportedByCurrentApp.isNullOrEmpty()) {
            handleEmptyDevices()

            binding.lnlNoDeviceFound.visibility = View.VISIBLE
            binding.rvDeviceOperation.visibility = View.GONE
        } else {
            binding.lnlNoDeviceFound.visibility = View.GONE
            binding.rvDeviceOperation.visibility = View.VISIBLE

            /** SORT DEVICE **/

            Collections.sort(
                devicesSupportedByCurrentApp,
                HealthDeviceHelper.sortDevice()
            )
        }

        adapter?.updateDevices(devicesSupportedByCurrentApp)
    }

    private fun handleEmptyDevices() {
    }

    private fun onAddDevice() {
        navigateToAddDevice()
    }

    /**
     * Navigates to the add device flow.
     */
    private fun navigateToAddDevice() {
        val action = DeviceManagementFragmentDirections.actionNavigationHomeToNavigationConnectDevice()
        findNavController().safeNavigate(action)
    }
    /**
     * Navigates to the device preview screen when a device is clicked.
     * Uses Intent to navigate to FragmentFactoryActivity with DevicePreviewFragment.
     * 
     * @param device The health device that was clicked
     */
    private fun navigateToDevicePreview(device: HealthDevice) {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        // The target fragment is chosen by name, and the device is passed by its hwid.
        intent.putExtra("fragment_name", "DevicePreviewFragment")
        intent.putExtra("device_id", device.hwid)
        startActivity(intent)
    }
}
