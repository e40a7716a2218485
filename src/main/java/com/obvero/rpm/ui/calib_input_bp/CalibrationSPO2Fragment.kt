/*
 * Collects cuff blood-pressure readings and submits them together with the pleth file named in the
 * launching intent. Each press of the submit button passes both text fields to
 * CalibrationSPO2ViewModel.addReading. Accepted readings appear in the list through the readings
 * LiveData. Once the count reaches BP_MIN, the view model sends everything. The view model's
 * loading, success and error events drive a loading dialog, a toast that closes the activity, or
 * an error message.
 */
package com.obvero.rpm.ui.calib_input_bp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.databinding.CalibrationSpo2FragmentBinding
import com.obvero.rpm.databinding.CalibrationSpo2ItemBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

/**
 * Second step of the SpO2-to-BP calibration: the user enters the cuff readings (at least BP_MIN
 * of them) taken with the recording made on MeasureSPO2CalibFragment, and they are sent together.
 */
@AndroidEntryPoint(BaseFragment::class)
class CalibrationSPO2Fragment : Hilt_CalibrationSPO2Fragment() {

    private val viewModel: CalibrationSPO2ViewModel by viewModels()
    private var _binding: CalibrationSpo2FragmentBinding? = null
    private val binding get() = _binding!!
    private val adapter = ReadingAdapter()
    private var loadingDialog: Dialog? = null

    /**
     * These getters read the launching intent on every access; a missing extra becomes an empty
     * string or 0.
     */
    private val hwid: String get() = requireActivity().intent.getStringExtra("hwid").orEmpty()
    private val plethFile: String get() = requireActivity().intent.getStringExtra("asset_url").orEmpty()
    private val startMeasureTime: Long get() = requireActivity().intent.getLongExtra("start_measure_time", 0L)
    /**
     * Falls back to 1 when the extra is absent and is raised to 1 when it is 0 or negative, so at
     * least one reading is always needed.
     */
    private val bpMin: Int get() = requireActivity().intent.getIntExtra("BP_MIN", 1).coerceAtLeast(1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CalibrationSpo2FragmentBinding.inflate(inflater, container, false)
        requireActivity().title = getString(R.string.device_calibration)
        binding.rcvCalibration.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvCalibration.adapter = adapter
        binding.btnSubmit.setOnClickListener { onSubmit() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.readings.observe(viewLifecycleOwner) { adapter.submit(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            CoreLoadingDialog.dismiss(loadingDialog)
            loadingDialog = if (loading) CoreLoadingDialog.load(requireContext()) else null
        }
        viewModel.calibrated.observe(viewLifecycleOwner) { success ->
            if (success) {
                Toasty.success(requireContext(), R.string.calibration_saved, Toasty.LENGTH_LONG).show()
                requireActivity().finish()
            } else {
                // A response whose success flag is false carries no throwable, so only the generic
                // error text is shown.
                showError(R.string.unexpected_error)
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { showError(it, R.string.unexpected_error) }
    }

    /** Adds the entered reading; once BP_MIN readings are in, sends the calibration. */
    private fun onSubmit() {
        // A blank or non-numeric field becomes null, which addReading rejects like any other
        // invalid pair.
        val added = viewModel.addReading(
            binding.edtBpSys.text.toString().toIntOrNull(),
            binding.edtBpDia.text.toString().toIntOrNull()
        )
        if (!added) {
            showError(R.string.blood_pressure_invalid_format)
            return
        }
        // The fields are cleared only after an accepted reading, so a rejected entry stays
        // editable.
        binding.edtBpSys.text.clear()
        binding.edtBpDia.text.clear()
        // With BP_MIN 3, the first accepted reading shows 2 remaining and the third submits. Every
        // later accepted reading submits again with the whole list.
        val count = viewModel.readings.value.orEmpty().size
        if (count >= bpMin) {
            viewModel.submit(hwid, plethFile, startMeasureTime)
        } else {
            showWarning(getString(R.string.calibration_bp_remaining, bpMin - count))
        }
    }

    override fun onDestroyView() {
        CoreLoadingDialog.dismiss(loadingDialog)
        loadingDialog = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Replaces and redraws the whole list on each change; readings are only ever appended.
     */
    private inner class ReadingAdapter : RecyclerView.Adapter<ReadingAdapter.ViewHolder>() {
        private var items: List<Pair<Int, Int>> = emptyList()

        inner class ViewHolder(val binding: CalibrationSpo2ItemBinding) : RecyclerView.ViewHolder(binding.root)

        @android.annotation.SuppressLint("NotifyDataSetChanged")
        fun submit(list: List<Pair<Int, Int>>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(CalibrationSpo2ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val (sys, dia) = items[position]
            // Readings are numbered from 1 in the order they were entered.
            holder.binding.tvTitle.text = getString(R.string.calibration_bp_reading, position + 1)
            holder.binding.tvValue.text = "$sys/$dia ${getString(R.string.mmhg)}"
        }

        override fun getItemCount() = items.size
    }
}
