/*
 * Runs the SpO2 calibration measurement screen. When a device arrives, it requests the calibration
 * config for the device model through the view model. A PLETH entry in that config sets the
 * progress time limit and starts measuring. While measuring, pleth points are pushed into the
 * chart, and SpO2, heart rate and PI fill fixed data slots. When the progress finishes, the
 * measurement is stopped as a success, the data is saved, and the screen passes the file URL,
 * start time and bpMin to a new FragmentFactoryActivity screen. The retry dialog and the
 * navigation both depend on healthDevice, which onDeviceUpdate sets.
 */
package com.obvero.rpm.ui.calib_spo2

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.core.data.api.response.CalibSpo2ConfigName
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.CalibrationSpo2MeasureFragmentBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException

@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureSPO2CalibFragment :
    Hilt_MeasureSPO2CalibFragment<MeasureSPO2ViewModel>() {

    companion object {
        const val CODE = "MeasureSPO2CalibFragment"
    }

    private var _binding: CalibrationSpo2MeasureFragmentBinding? = null
    private val binding get() = _binding!!
    private lateinit var healthDevice: HealthDevice
    private var loadingDialog: Dialog? = null

    /**
     * Makes the indicator move to step 2 only on the first MEASURING state this fragment instance
     * sees. Every state change first sets step 1 again.
     */
    private var showStep2Already: Boolean = false
    /**
     * Sent on as the BP_MIN extra. It stays 1 unless the config has a BLOOD_PRESSURE entry, whose
     * min_len then replaces it.
     */
    private var bpMin: Int = 1

    /**
     * Only a Bluetooth turn-off reacts here, by stopping the measurement. Turning Bluetooth on
     * does nothing in this fragment.
     */
    override fun onBluetoothDeviceChanged(isTurnOff: Boolean) {
        if (isTurnOff) viewModel.stopMeasure()
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvInternetStatus.onConnectionUpdate(connected)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        // The tutorial is shown only when the host is a BaseActivity. Its key joins the
        // DEVICE_DETAIL code, the model and the CALIBRATION code; for example, model "X" gives
        // DEVICE_DETAIL code + "X" + CALIBRATION code.
        if (requireActivity() is BaseActivity) {
            val baseActivity = (requireActivity() as BaseActivity)
            baseActivity.showTutorial(
                true, TutorialArg(
                    device.model,
                    TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.CALIBRATION.code
                )
            )
        }
        // The device is stored before the config call because the retry button and
        // navigationToInputBP read healthDevice later.
        healthDevice = device
        callConfigApi(device)
        binding.cvChart.configChart(
            ECGLineChart.ChartOptions(
                timeSpan = viewModel.devicePlethTs
            )
        )
        viewModel.mDevice?.let {
            binding.deviceView.updateDevice(it, viewModel.mHardware)
        }
    }

    /**
     * Any open loading dialog is dismissed before a new one is shown, so only one is held at a
     * time. The config result comes back through the calibrationConfig observer, and a null model
     * throws here.
     */
    private fun callConfigApi(healthDevice: HealthDevice) {
        loadingDialog?.dismiss()
        loadingDialog = CoreLoadingDialog.load(requireContext())
        viewModel.callApiConfig(model = healthDevice.model!!)
    }

    override fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Retry repeats the config request for
     * the stored device, and Cancel closes the host activity.
     */
    private fun showDialog(message: String) {
        SimpleAlertDialog.error(requireActivity(), message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.retry)) { di, _ ->
                di.dismiss()
                callConfigApi(healthDevice)
            }.setNegativeButton(getString(R.string.cancel)) { di, _ ->
                di.dismiss()
                requireActivity().finish()
            }.build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // do not send log calib
        viewModel.isShouldSendLog = false
        requireActivity().title = requireContext().getString(R.string.device_calibration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CalibrationSpo2MeasureFragmentBinding.inflate(inflater, container, false)

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            binding.tvDeviceStatus.updateErrorMessage(message)
        }
        viewModel.graphStorageResult.observe(viewLifecycleOwner) {
            updateGraph(it)
        }
        // Slot ids 3, 1 and 10 match the slots given to setInitData below. PI is formatted with
        // StringHelper and becomes an empty string when absent.
        viewModel.measureResult.observe(viewLifecycleOwner) {
            it.oxygenSaturation?.let { spo2 ->
                val pvi = spo2.pi?.let { it1 -> StringHelper.formatFloat(it1.value) } ?: ""
                binding.measureDataRcv.updateData(
                    3,
                    spo2.oxygenSaturation?.value.toString()
                )
                binding.measureDataRcv.updateData(10, pvi)
            }
            it.heartRate?.let { hr ->
                binding.measureDataRcv.updateData(
                    1,
                    hr.heartRate.value.toString()
                )
            }
        }
        viewModel.measureState.observe(viewLifecycleOwner) { state ->
            binding.indicator.setStep(1)
            // The showStep2Already flag stops later MEASURING updates from setting step 2 again.
            if (state == MeasuringState.MEASURING && !showStep2Already) {
                binding.indicator.setStep(2)
                showStep2Already = true
            }
            binding.progress.updateState(state)
            binding.cvChart.updateState(state)
        }
        binding.progress.setEventListener(
            object : ProgressListener {
                // Measuring is stopped as a success before navigation, so saveData runs only after
                // the stop call.
                override fun onFinish() {
                    viewModel.doStopWithStatus(isSuccess = true)

                    navigationToInputBP()
                }

            }
        )
        // default measure data slots
        binding.measureDataRcv.setInitData(
            3,
            1,
            10
        )
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.viewModel = viewModel

        // Each true value replaces the current loading dialog, and false dismisses it and clears
        // the reference.
        viewModel.isLoading.observe(viewLifecycleOwner) { status ->
            if (status) {
                loadingDialog?.dismiss()
                loadingDialog = CoreLoadingDialog.load(
                    requireContext()
                )
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }

        // On success, each calibration_info entry is checked by name. A PLETH entry sets the
        // progress time limit and starts a measurement, so two PLETH entries would start it twice.
        // On failure, the throwable is parsed into a server error and shown in the retry dialog,
        // with unexpected_error as the fallback text.
        viewModel.calibrationConfig.observe(viewLifecycleOwner) {
            if (it.status) {
                // A true status is taken to mean the config is present; if it is null, this
                // throws.
                val data = it.config!!
                data.calibration_info.forEach { info ->
                    if (info.name == CalibSpo2ConfigName.PLETH.value) {
                        binding.progress.configLimitTime(info.min_len)
                        startMeasure()
                    }
                    if (info.name == CalibSpo2ConfigName.BLOOD_PRESSURE.value) {
                        bpMin = info.min_len
                    }
                }
            } else {
                val err = it.throwable!!
                val error = ErrorHandler.parseServerError(err)
                showDialog(
                    ErrorHandler.getMessage(
                        requireActivity(), error, R.string.unexpected_error
                    )
                )
            }
        }

        return binding.root
    }

    /**
     * The binding is cleared last, after the observers are removed; any binding access after this
     * point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.graphStorageResult.removeObservers(viewLifecycleOwner)
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.isLoading.removeObservers(viewLifecycleOwner)
        viewModel.calibrationConfig.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    private fun updateGraph(data: List<Point>) {
        binding.cvChart.pushDataPoints(data)
    }

    @Throws(IOException::class)
    fun navigationToInputBP() {
        // Returns without doing anything if no device has arrived yet, since the hwid extra needs
        // one.
        if (!::healthDevice.isInitialized) return
        // saveData can throw IOException, as the annotation on this method declares. The value it
        // returns is passed on as asset_url.
        val urlFile = viewModel.saveData()
        // The fragment_name extra names the fragment that FragmentFactoryActivity should host
        // next.
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
            putExtra(
                "fragment_name",
                "CalibrationSPO2Fragment"
            )
            putExtra("measure_type", 8)
            putExtra("hwid", healthDevice.hwid)
            putExtra("asset_url", urlFile)
            putExtra(
                "start_measure_time",
                viewModel.startMeasureTime.get()
            )
            putExtra("BP_MIN", bpMin)
        }
        requireActivity().startActivity(intent)
        // The calibration measurement activity is closed, so going back does not return to this
        // screen.
        requireActivity().finish()
    }
}
