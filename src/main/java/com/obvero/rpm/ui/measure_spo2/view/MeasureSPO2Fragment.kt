/*
 * Runs a pulse-oximetry measuring screen. It binds the measurement view model's LiveData to the
 * status text, pleth chart, progress bar, start/stop buttons and a list of result rows. A separate
 * PPG socket view model, connected here, supplies blood pressure and respiratory rate for the same
 * list. Rows are addressed by numeric item ids registered in resetAdapterAndProgress. onCreateView
 * opens the socket and builds the loading dialog. onDestroyView undoes both, drops the binding and
 * then refreshes every home-screen widget.
 */
package com.obvero.rpm.ui.measure_spo2.view

import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasureSpo2Binding
import com.obvero.rpm.healthwidget.updateAllAppWidget
import com.obvero.rpm.ui.base.PPGSocketViewModel
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener

import dagger.hilt.android.AndroidEntryPoint

import dmax.dialog.SpotsDialog

@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureSPO2Fragment :
    Hilt_MeasureSPO2Fragment<MeasureSPO2ViewModel>() {

    private var _binding: LayoutMeasureSpo2Binding? = null
    /**
     * Valid only from inflate in onCreateView until onDestroyView nulls _binding; any access
     * outside that window throws.
     */
    private val binding get() = _binding!!

    private var spotsDialog: AlertDialog? = null

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    override fun onDeviceReady(device: HealthDevice) {
        super.onDeviceReady(device)
        // The chart's visible time span comes from the view model's devicePlethTs, so it is
        // configured only once a device is ready.
        binding.cvChart.configChart(
            ECGLineChart.ChartOptions(
                timeSpan = viewModel.devicePlethTs
            )
        )
    }

    private val ppgSocketViewModel: PPGSocketViewModel by viewModels()

    private fun updateGraph(points: List<Point>) {
        binding.cvChart.pushDataPoints(points)
    }

    /**
     * One measuring state fans out to the buttons, the progress bar and the chart, keeping all
     * three in step.
     */
    private fun updateMeasureState(measureState: MeasuringState) {
        binding.buttonGroups.updateState(measureState)
        binding.progress.updateState(measureState)
        binding.cvChart.updateState(measureState)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutMeasureSpo2Binding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Each view creation opens a socket connection, matched by the disconnect in
        // onDestroyView.
        ppgSocketViewModel.connect()

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.tvDeviceStatus.updateErrorMessage(it)
        }
        viewModel.isSupportPleth.observe(viewLifecycleOwner) {
            binding.cvChart.visibility = if (it) View.VISIBLE else View.GONE
            // When pleth is unsupported, both the chart and its container are hidden, so no empty
            // frame remains.
            binding.cvChartContainer.visibility = if (it.not()) View.GONE else View.VISIBLE
        }
        viewModel.measureState.observe(viewLifecycleOwner) { measureState ->
            updateMeasureState(measureState)
        }

        viewModel.graphStorageResult.observe(viewLifecycleOwner) { results ->
            updateGraph(results)
        }

        // The second button reads "next" when the flow comes from the DMP feature and "close"
        // otherwise.
        binding.buttonGroups.setNextButtonName(
            getString(
                if (viewModel.isFromDmpFeature)
                    R.string.next
                else
                    R.string.close
            )
        )

        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                finishMeasure {
                    // Do nothing
                }
            }

            override fun start() {
                // Starting is refused while BLE is not ready. The early return leaves the previous
                // row values untouched.
                if (viewModel.isBleReady().not()) {
                    showBleOffMessageWithCallback {
                        // Do nothing
                    }
                    return
                }

                // Rows go back to their initial state before every new measurement, so stale
                // values do not mix with new ones.
                resetAdapterAndProgress()

                startMeasure()
            }

            override fun stop() {
                stopWithDelay()
            }
        })

        binding.progress.setOnOffContinuousMeasurement(viewModel.getContinuousMeasurement(), true)

        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                // When the progress bar completes, the measurement is stopped with a true status.
                viewModel.doStopWithStatus(true)
            }
        })

        binding.progress.setToggleListener { }

        viewModel.measureResult.observe(viewLifecycleOwner) { res ->
            updateResultToUI(res)
        }

        ppgSocketViewModel.processedData.observe(viewLifecycleOwner) { data ->
            val bloodPressure = data.bloodPressure
            // Each part updates its row only when present. For example, systolic 120 and diastolic
            // 80 show as "120/80" in item 2.
            if (bloodPressure != null) {
                // 2: blood pressure item
                binding.measureDataRcv.updateData(
                    2,
                    "${bloodPressure.systolic.value}/${bloodPressure.diastolic.value}"
                )
            }

            val respiratoryRate = data.respiratoryRate
            if (respiratoryRate != null) {
                // 9: respiratory rate item
                binding.measureDataRcv.updateData(
                    9,
                    respiratoryRate.rr.value.toString()
                )
            }
        }

        // Registers the initial rows now, so later updateData calls for ids 3, 1 and 10 have rows
        // to fill.
        resetAdapterAndProgress()

        spotsDialog = SpotsDialog.Builder()
            .setContext(context)
            .setTheme(R.style.LoadingLoginDialog)
            .build()

        return binding.root
    }

    fun resetAdapterAndProgress() {
        // Items: SpO2, heart rate, perfusion index
        binding.measureDataRcv.setInitData(3, 1, 10)
    }

    override fun onDestroyView() {
        // The dialog is created in onCreateView, so it exists here for any view that was created.
        spotsDialog!!.dismiss()

        ppgSocketViewModel.disconnect()

        // Observers are removed while viewLifecycleOwner is still available, before
        // super.onDestroyView and before the binding is cleared.
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.graphStorageResult.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.isSupportPleth.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null

        // Update widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Widgets are refreshed after the view is gone, so they reflect any result stored during
        // this measurement.
        updateAllAppWidget(
            requireContext(),
            appWidgetManager,
            logRepository,
            sharedPrefs
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateResultToUI(res: MeasureResult) {
        res.oxygenSaturation?.let { spo2 ->
            val statusText = spo2.pi?.let { StringHelper.formatFloat(it.value) } ?: ""
            binding.measureDataRcv.updateData(
                3,
                spo2.oxygenSaturation?.value.toString()
            )

            binding.measureDataRcv.updateData(
                10,
                statusText
            )
        }

        // Heart rate fills item 1 only when the result carries it. A result without heart rate
        // leaves that row as it was.
        res.heartRate?.let { hr ->
            binding.measureDataRcv.updateData(
                1,
                hr.heartRate.value.toString()
            )
        }
    }

    companion object {
        const val CODE = "MeasureSPO2Fragment"
    }
}
