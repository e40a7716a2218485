/*
 * Shows and edits the POTS VPN phone number and idle time, and lets the user force a PPP dial or
 * hangup. Both fields are filled from the view model, and text watchers call onValidate to show or
 * hide the save icon. saveConfig checks the input, leaves edit mode, launches the PotsService
 * update intent and stores the values through the view model. Launched activities report a
 * "vpn_state" extra back to PotsService.updateVpnState. Dial and hangup availability is read from
 * PotsService into vm.supportDial and vm.supportHangup, at startup and on every
 * MainActivity.vpnStateChanged emission.
 */
package com.obvero.rpm.ui.vpn_configuration

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvero.core.constant.AppFeature
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.rpm.databinding.FragmentVpnConfigurationBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.vpncontrol.PotsService
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

@AndroidEntryPoint(BaseFragment::class)
class VpnConfigurationFragment : Hilt_VpnConfigurationFragment() {
    private val vm: VpnConfigurationViewModel by viewModels()
    private var _binding : FragmentVpnConfigurationBinding?  = null
    /**
     * Throws if used outside the view lifecycle, because onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!
    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires; a missing extra counts as false, and results other than
     * RESULT_OK are ignored.
     */
    private val vpnResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it?.resultCode == AppCompatActivity.RESULT_OK) {
            val state = it.data?.getBooleanExtra("vpn_state", false) ?: false
            PotsService.updateVpnState(state)
        }
    }
    /**
     * Handles results the same way as vpnResult but is launched only by saveConfig.
     */
    private val vpnUpdateNumberResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it?.resultCode == AppCompatActivity.RESULT_OK) {
            val state = it.data?.getBooleanExtra("vpn_state", false) ?: false
            PotsService.updateVpnState(state)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentVpnConfigurationBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout that read vm follow this view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = vm
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.kfiPhoneNumber.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                onValidate()
            }
        })
        binding.kfiLiveTime.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                onValidate()
            }
        })
        // The watchers are already attached, so this setText runs onValidate, which keeps save
        // hidden unless editingMode is already true.
        binding.kfiPhoneNumber.setText(vm.getPotsVpnNumber())
        // Shown as decimal text, e.g. an idle time of 30 becomes "30".
        binding.kfiLiveTime.setText("${vm.getPotsVpnIdleTime()}")

        binding.btnForceDial.setOnClickListener {
            forceDial()
        }
        binding.btnForceHangup.setOnClickListener {
            forceHangup()
        }

        binding.ivEditToggle.setOnClickListener {
            doEnableEditMode()
        }

        binding.ivEditSave.setOnClickListener {
            saveConfig()
        }

        binding.ivEditCancel.setOnClickListener {
            doCancelEditMode()
        }
        // Sets the initial button state, since vpnStateChanged may not emit until the VPN state
        // next changes.
        updateButtonState()

        // Toggle and cancel icons are mutually exclusive; save appears only in edit mode with both
        // fields non-empty.
        vm.editingMode.observe(viewLifecycleOwner) {
            binding.ivEditToggle.visibility = if (!it) View.VISIBLE else View.GONE
            binding.ivEditCancel.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                val phoneNumber = binding.kfiPhoneNumber.text?.toString()
                val idleTime = binding.kfiLiveTime.text?.toString()
                val valid = !(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(idleTime))
                binding.ivEditSave.visibility = if (valid) View.VISIBLE else View.GONE
            } else {
                binding.ivEditSave.visibility = View.GONE
            }
        }

        (requireActivity() as MainActivity).vpnStateChanged.observe(viewLifecycleOwner) {
            // The emitted value is ignored; PotsService is queried again instead.
            updateButtonState()
        }
    }

    override fun onDestroyView() {
        (requireActivity() as MainActivity).vpnStateChanged.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }

    private fun updateButtonState() {
        val connected = PotsService.isVPNRunning()
        // Example: VPN running and PPP connected gives supportDial false, and supportHangup is
        // true unless isPppHangup also reports true.
        vm.supportDial.postValue(connected && !PotsService.isPppConnected())
        vm.supportHangup.postValue(connected && !PotsService.isPppHangup())
    }

    private fun forceDial() {
        // Runs before every check, so it happens even when an early return follows.
        vm.lockDial()
        if (!EnvironmentHelper.isSupport(AppFeature.POTS))
            return
        val connected = PotsService.isVPNRunning()
        if (!connected) {
            Toasty.warning(requireContext(), "VPN is not running!").show()
            return
        }

        if (PotsService.isPppConnected()) {
            Toasty.warning(requireContext(), "Already in connected state").show()
            return
        }

        try {
            // The success toast is shown before the intent is built and launched, so it appears
            // even when the launch throws.
            Toasty.success(requireContext(), "Send dial request successful").show()
            val intent = PotsService.intentForceDial()
            vpnResult.launch(intent)
        } catch (e : Exception) {
            Toasty.warning(requireContext(), "Can't check VPN, reason = ${e.message}").show()
            return
        }
    }

    private fun forceHangup() {
        // Toasts in this method use the application context rather than the fragment's.
        val context = requireContext().applicationContext
        vm.lockHangup()
        if (!EnvironmentHelper.isSupport(AppFeature.POTS))
            return
        val connected = PotsService.isVPNRunning()
        if (!connected) {
            Toasty.warning(context, "VPN is not running!").show()
            return
        }

        if (PotsService.isPppHangup()) {
            Toasty.warning(context, "Already in hang up state").show()
            return
        }

        try {
            Toasty.success(context, "Send hangup request successful").show()
            val intent = PotsService.intentForceHangup()
            // Hangup results go through the same vpnResult handler as dial.
            vpnResult.launch(intent)
        } catch (e : Exception) {
            Toasty.warning(context, "Can't check VPN, reason = ${e.message}").show()
            return
        }
    }

    private fun doEnableEditMode() {
        // postValue applies the mode change on the main thread later, while the fields are enabled
        // immediately.
        vm.editingMode.postValue(true)
        binding.kfiLiveTime.updateKiEnabled(true)
        binding.kfiPhoneNumber.updateKiEnabled(true)
    }

    private fun doCancelEditMode() {
        // Restores the stored values, discarding edits; each setText also triggers onValidate.
        binding.kfiPhoneNumber.setText(vm.getPotsVpnNumber())
        binding.kfiLiveTime.setText("${vm.getPotsVpnIdleTime()}")
        vm.editingMode.postValue(false)
        binding.kfiLiveTime.updateKiEnabled(false)
        binding.kfiPhoneNumber.updateKiEnabled(false)

    }

    private fun saveConfig() {
        // Hides the keyboard before validation, so it is also hidden when a warning returns early.
        KeyBoardHelper.hide(requireActivity())
        val phoneNumber = binding.kfiPhoneNumber.text?.toString()
        val idleTime = binding.kfiLiveTime.text?.toString()
        if (phoneNumber.isNullOrEmpty()) {
            Toasty.warning(requireContext(), "Please input a valid phone number").show()
            return
        }
        if (idleTime.isNullOrEmpty()) {
            Toasty.warning(requireContext(), "Please input a valid idle time").show()
            return
        }

        var idleTimeInt = 0
        try {
            // Throws for non-numeric text or values outside Int range, e.g. "abc" or
            // "99999999999"; "-5" parses. On failure, edit mode stays on.
            idleTimeInt = idleTime.toInt()
        } catch (e : Exception) {
            Toasty.warning(requireContext(), "Idle time or phone number is not valid!").show()
            return
        }
        // Edit mode ends only after both fields pass validation.
        vm.editingMode.postValue(false)
        binding.kfiLiveTime.updateKiEnabled(false)
        binding.kfiPhoneNumber.updateKiEnabled(false)

        try {
            Toasty.success(requireContext(), "The configuration is sent to VPN!").show()
            val intent = PotsService.intentUpdatePotsNumber(phoneNumber, idleTimeInt)
            vpnUpdateNumberResult.launch(intent)
            // The view model is updated only if launch did not throw, and this does not wait for
            // the activity result.
            vm.updateVpnConfig(phoneNumber, idleTimeInt)
        } catch (e: Exception) {
            Toasty.warning(requireContext(), "Can not call VPN service, reason = ${e.message}").show()
        }
    }

    private fun onValidate() {
        val phoneNumber = binding.kfiPhoneNumber.text?.toString()
        val idleTime = binding.kfiLiveTime.text?.toString()
        // TextUtils.isEmpty treats null and "" alike; a null editingMode counts as not editing.
        val valid =
            !(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(idleTime)) && vm.editingMode.value == true
        binding.ivEditSave.visibility = if (valid) View.VISIBLE else View.GONE
    }
}
