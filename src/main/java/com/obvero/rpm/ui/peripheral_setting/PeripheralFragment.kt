/*
 * Edits three peripheral settings, hysteresis, background autopilot and continuous measurement,
 * seeded from PeripheralViewModel when the view is created. A text watcher revalidates the
 * hysteresis field on each edit and toggles the save button. Saving validates again, writes all
 * three values through the view model and pops back; a failed check shows a warning dialog
 * instead.
 */
package com.obvero.rpm.ui.peripheral_setting

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentPeripheralSettingBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class PeripheralFragment : Hilt_PeripheralFragment() {
    private var _binding: FragmentPeripheralSettingBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val vm: PeripheralViewModel by viewModels()

    companion object {
        const val CODE = "PeripheralFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPeripheralSettingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.btnSave.setOnClickListener {
            handleSave()
        }
        // Set before the watcher is added in onViewCreated, so this initial text does not run
        // validation and save starts in the layout's enabled state.
        binding.edtHysteresis.setText(vm.currentHysteresis.toString())
        binding.swEnableBgAutopilot.isChecked = vm.bgAutopilotEnable
        binding.swEnableContinuousMeasurement.isChecked = vm.continuousMeasurement
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtHysteresis.addTextChangedListener(formStateChange)
    }

    override fun onDestroyView() {
        // Removed before _binding is cleared, because the binding getter would throw afterwards.
        binding.edtHysteresis.removeTextChangedListener(formStateChange)
        super.onDestroyView()
        _binding = null
    }

    private val formStateChange = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            // Empty or unparsable text falls back to 0, which fails validation: "5" enables save,
            // while "" or "abc" disables it.
            binding.btnSave.isEnabled = vm.validate(getHysteresisInput() ?: 0)
        }
    }

    private fun handleSave() {
        // Rechecked here because save can be pressed before any edit has run the watcher.
        val input: Int = getHysteresisInput() ?: 0
        KeyBoardHelper.hide(requireActivity())
        if (vm.validate(input)) {
            vm.updateHysteresis(input)
            vm.updateAutopilotEnable(binding.swEnableBgAutopilot.isChecked)
            vm.updateContinuousMeasurement(binding.swEnableContinuousMeasurement.isChecked)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            // Not cancelable; only OK closes it, and the entered values stay unsaved.
            SimpleAlertDialog.warning(requireContext(),R.string.please_enter_all_required_fields).setCancelable(
                false
            ).setMessage(getString(R.string.please_enter_all_required_fields))
                .setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }.show()
        }
    }

    private fun getHysteresisInput(): Int? {
        val t = binding.edtHysteresis.text.toString()
        // Returns null for empty text and for anything toInt rejects, such as "1.5" or
        // "3000000000", which is past Int range.
        return if(t.isEmpty()) null else {
            try {
                t.toInt()
            }catch (e: Exception){
                null
            }
        }
    }
}
