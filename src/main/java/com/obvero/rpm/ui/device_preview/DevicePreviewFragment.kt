/*
 * Shows one health device's tutorial page and a three-column grid of the actions it supports,
 * finding the device by the hosting activity's "device_id" extra. When the view model's LiveData
 * emits a device, showDeviceInfo builds the device object, sets the title, loads the tutorial URL
 * and fills the adapter. Tapping an action either passes it to DeviceMethodHandler or opens the
 * settings page for a result, and that page can make this activity close too.
 */
package com.obvero.rpm.ui.device_preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.ObjectUtils
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentDevicePreviewBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_method.DeviceMethodHandler
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.SupportMethodAdapter
import com.obvero.rpm.ui.base.BaseActivity
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * 設備使用說明、支援方法展示
 *
 */
@AndroidEntryPoint(Fragment::class)
class DevicePreviewFragment : Hilt_DevicePreviewFragment() {

    private val vm by viewModels<DevicePreviewViewModel>()
    private var _binding: FragmentDevicePreviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!

    private var mHwid: String? = null
    /**
     * Assigned in showDeviceInfo. The click handlers assert it is non-null, which holds because
     * the click listener is installed only after this assignment.
     */
    private var mHealthDevice: HealthDevice? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val openDeviceSettings: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onSettingPageFinish(result)
        }

    var adapter: SupportMethodAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDevicePreviewBinding.inflate(inflater, container, false)

        // The id comes from the activity's intent, not from fragment arguments, and a missing
        // extra is passed on as null.
        mHwid = requireActivity().intent.getStringExtra("device_id")
        /*
         * setup view
         */
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvDeviceOperation.setLayoutManager(layoutManager)
        adapter = SupportMethodAdapter()
        binding.rvDeviceOperation.setAdapter(adapter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored, so the screen keeps whatever it last showed.
        vm.loadDevice(mHwid).observe(viewLifecycleOwner){
            if(it != null){
                showDeviceInfo(it)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        vm.loadDevice(mHwid).removeObservers(viewLifecycleOwner)
        binding.wvDeviceTutorial.destroy()
        _binding = null
    }

    private fun onSettingPageFinish(result: ActivityResult) {
        //設定頁面要求略過時，此頁面將同步關閉
        if (result.resultCode == Activity.RESULT_OK && ObjectUtils.isNotEmpty(result.data)) {
            // Only an OK result whose data carries a true "is_skip_activity" extra closes the
            // activity. A cancelled result or one without data leaves this page open.
            if (result.data!!.getBooleanExtra("is_skip_activity", false)) {
                requireActivity().finish()
            }
        }
    }

    private fun showDeviceInfo(healthDevice: HealthDevice) {
        mHealthDevice = healthDevice
        val device: IDevice? = requireContext().let {
            DeviceFactory.create(
                it,
                healthDevice.model,
                healthDevice.hwid
            )
        }

        // No device object for this model empties the action grid.
        if (device == null) {
            adapter!!.clearData()
            return
        }
        // With no hardware mapping, the method returns before the title, tutorial or grid are
        // updated.
        val hd = HardwareMapper.get(healthDevice.model) ?: return

        updateActivityTitle(healthDevice)
        val cacheSettings = binding.wvDeviceTutorial.getSettings()
        cacheSettings.setLoadWithOverviewMode(true)
        // Uses cached tutorial content when it exists and goes to the network otherwise.
        cacheSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding.wvDeviceTutorial.loadUrl(hd.tutorial)
        val supportedMethods = ArrayList<DeviceMethod>()
        // Keeps only methods flagged handler and always adds SETTING last. For example, [A with
        // handler, B without] becomes [A, SETTING].
        for (deviceMethod in device.supportedMethods()) {
            if (deviceMethod.handler) {
                supportedMethods.add(deviceMethod)
            }
        }
        supportedMethods.add(DeviceMethod.SETTING)
        adapter!!.updateMethod(supportedMethods)
        adapter!!.setMethodItemOnclick { deviceMethod: DeviceMethod -> onMethodClick(deviceMethod) }
    }

    private fun onMethodClick(deviceMethod: DeviceMethod) {
        if (deviceMethod == DeviceMethod.SETTING) {
            redirectToDeviceDetail()
        } else {
            DeviceMethodHandler.onHandlerDeviceMethod(deviceMethod, requireActivity(), mHealthDevice!!)
        }
    }

    private fun updateActivityTitle(device: HealthDevice) {
        var dName: String
        // Manual devices use their own name and fall back to the type description. Every other
        // type uses the type description.
        if ("manual" == device.type) {
            dName = device.deviceName
                ?: getString(HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct()))
        } else {
            dName = getString(HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct()))
        }
        requireActivity().title = dName
        /*
        handle device detail tutorial
         */
        if (requireActivity() is BaseActivity) {
            val activity: BaseActivity = requireActivity() as BaseActivity
            activity.showTutorial(
                true,
                TutorialArg(
                    device.model,
                    TutorialKey.DEVICE_DETAIL.code + device.model
                )
            )
        }
    }

    private fun redirectToDeviceDetail() {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        // FragmentFactoryActivity hosts the settings fragment for the same hwid, and its result
        // returns through openDeviceSettings.
        intent.putExtra("fragment_name", "DeviceSettingsFragment")
        intent.putExtra("device_id", mHealthDevice!!.hwid)
        openDeviceSettings.launch(intent)
    }

    companion object {
        const val CODE = "DevicePreviewFragment"
    }

}
