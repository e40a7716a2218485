/*
 * Shows one input row per vital sign of a device and returns the saved session to the calling
 * activity. The device id and the DMP flag come from the host activity's intent and reach the view
 * model in onCreate. Row values flow back through the adapter callback into the view model, which
 * decides whether Save is enabled. When the view model emits the saved session id, the activity
 * finishes with RESULT_OK and carries that id and the device id.
 */
package com.obvero.rpm.ui.device_manual_input

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.core.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.databinding.FragmentDeviceManualInputBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.device_manual_input.adapter.ManualInputAdapterCallback
import com.obvero.rpm.ui.device_manual_input.adapter.ManualInputVitalSignAdapter
import dagger.hilt.android.AndroidEntryPoint

/**
 * Manual entry of a device's vital signs ("device_id" extra). Save stores and publishes them and
 * closes the screen with the device and session ids, as the measuring screens do.
 */
@AndroidEntryPoint(BaseFragment::class)
class DeviceManualInputFragment : Hilt_DeviceManualInputFragment() {

    private val viewModel: DeviceManualInputViewModel by viewModels()
    private var _binding: FragmentDeviceManualInputBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null binding.
     */
    private val binding get() = _binding!!
    /**
     * Read from the intent on every access, so the load and the result both use the id the screen
     * was opened with.
     */
    private val hwid: String? get() = requireActivity().intent.getStringExtra("device_id")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.isFromDmpFeature = requireActivity().intent.getBooleanExtra("is_from_dmp_feature", false)
        viewModel.loadDevice(hwid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceManualInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ManualInputVitalSignAdapter(viewLifecycleOwner, localizedUnit, object : ManualInputAdapterCallback {
            override fun responseData(vitalSign: Int, data: MeasureDataResultManualInputModel) {
                viewModel.responseData(vitalSign, data)
            }
        })
        binding.rcvVitalSigns.adapter = adapter
        // Each new list of ranges replaces the rows. The button follows canSave, which starts
        // false, so Save stays disabled until valid input arrives.
        viewModel.vitalSignRanges.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.canSave.observe(viewLifecycleOwner) { binding.btnSave.isEnabled = it }
        binding.btnSave.setOnClickListener { viewModel.save() }
        viewModel.saved.observe(viewLifecycleOwner) { sessionId ->
            requireActivity().apply {
                // Returns the session id emitted by the view model together with the device id,
                // and then closes the whole activity, not just this fragment.
                setResult(Activity.RESULT_OK, Intent().putExtra("device_id", hwid).putExtra("session_id", sessionId))
                finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }
}
