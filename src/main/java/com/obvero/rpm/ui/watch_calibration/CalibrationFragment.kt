/*
 * Screen where the user calibrates a watch by choosing which hand it is worn on and a skin colour,
 * and by entering reference systolic and diastolic values. onCreateView inflates the binding,
 * fills the horizontal skin colour list, reads the device id and skip flag from the arguments,
 * starts the view model and wires validation feedback. onViewCreated then maps view model LiveData
 * (calibration, last reading, loading, completion, errors) onto the views. Submitting parses both
 * fields and hands them to the view model; once it reports completion, a countdown dialog runs
 * before success is shown and the screen pops. The binding exists only between onCreateView and
 * onDestroyView, and the countdown subscription is stored on the view model so this fragment can
 * dispose it.
 */
package com.obvero.rpm.ui.watch_calibration

import com.obvero.rpm.ui.base.BaseFragment
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.SkinColor
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.data.model.WatchPosition
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.helper.KeyBoardHelper
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.getSingleTopNavOptions
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.CalibrationFragmentBinding
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.adapter.SkinColorAdapter
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class CalibrationFragment : Hilt_CalibrationFragment() {

    private val viewModel: CalibrationViewModel by viewModels()

    private var _binding: CalibrationFragmentBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView,
     * including from late LiveData or timer callbacks.
     */
    private val binding get() = _binding!!

    /**
     * Both lateinit fields are assigned in onCreateView and later read by the observers in
     * onViewCreated and by submitAction.
     */
    private lateinit var recyclerAdapter: SkinColorAdapter
    private lateinit var spotsDialog: AlertDialog
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CalibrationFragmentBinding.inflate(inflater, container, false)
        viewModel.let {
            binding.viewModel = it
            binding.lifecycleOwner = viewLifecycleOwner
            recyclerAdapter = SkinColorAdapter(requireContext())
            // The list shows every SkinColor constant in declaration order.
            recyclerAdapter.setData(SkinColor.values())
            spotsDialog = SpotsDialog.Builder().setContext(requireContext())
                .setTheme(R.style.LoadingLoginDialog).build()
            // Must run after the binding is assigned, because it may relabel btnCancel and
            // registers observers on viewLifecycleOwner.
            parseBundleArguments()
            val listener =
                OnItemClickListener<SkinColor> {

                }
            recyclerAdapter.setItemClickListener(listener)
            binding.rcvColors.layoutManager = LinearLayoutManager(
                binding.rcvColors.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rcvColors.adapter = recyclerAdapter

            // Returning false leaves the IME action unconsumed, so default handling still runs
            // after focus moves to the diastolic field with the cursor at its end.
            binding.edtBpSys.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    binding.edtBpDia.requestFocus()
                    binding.edtBpDia.setSelection(binding.edtBpDia.text.toString().length)
                }
                false
            }

            // The systolic and diastolic observers each set the submit button directly, so its
            // state follows whichever status emitted most recently; a non-error status recolours
            // both fields black.
            viewModel.systolicStatus.observe(viewLifecycleOwner) {
                if (it is ValidateResult.Error) {
                    binding.btnSubmit.isEnabled = false
                    binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                    showMsg(it.errorMsg, true)
                } else {
                    binding.btnSubmit.isEnabled = true
                    binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    showMsg()
                }
            }
            viewModel.diastolicStatus.observe(viewLifecycleOwner) {
                if (it is ValidateResult.Error) {
                    binding.btnSubmit.isEnabled = false
                    binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                    showMsg(it.errorMsg, true)
                } else {
                    binding.btnSubmit.isEnabled = true
                    binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    showMsg()
                }
            }

            // On the diastolic field, Next only hides the keyboard and does not move focus.
            binding.edtBpDia.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    KeyBoardHelper.hide(requireActivity())
                }
                false
            }
            binding.btnCancel.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            binding.btnSubmit.setOnClickListener {
                submitAction()
            }
        }
        return binding.root
    }

    /**
     * With isShow true it sets the text and red background, makes the label visible and fades it
     * in over 1000 ms; the default call only fades it to alpha 0, leaving the text and VISIBLE
     * state unchanged.
     */
    private fun showMsg(msg: String = "", isShow: Boolean = false) {
        binding.let {
            if (isShow) {
                it.validateMsg.text = msg
                it.validateMsg.setBackgroundColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                it.validateMsg.visibility = View.VISIBLE
                it.validateMsg.animate().alpha(1.0f).duration = 1000
            } else
                it.validateMsg.animate().alpha(0.0f).duration = 1000
        }
    }

    private fun parseBundleArguments() {
        requireActivity().title = getString(R.string.device_calibration)
        // When the argument is absent, toString on the null value yields the text "null", and that
        // is what reaches init.
        val deviceId = arguments?.getString("device_id").toString()
        // Missing arguments or a missing key both give false, so the cancel button keeps its
        // default label.
        val isSkipActivity = arguments?.getBoolean("is_skip_activity") ?: false
        if (isSkipActivity) binding.btnCancel.text = getText(R.string.skip)
        Timber.i("get device information for hwid: %s", deviceId)
        viewModel.init(deviceId)
        // On each device emission the view model is updated first, so the tutorial key is built
        // from the refreshed mDevice model: DEVICE_DETAIL code, then model, then CALIBRATION code,
        // joined.
        viewModel.device.observe(viewLifecycleOwner) {
            viewModel.updateDevice(requireContext(), it)
            val activity = requireActivity()
            if (activity is BaseActivity) {
                activity.showTutorial(
                    true, TutorialArg(
                        viewModel.mDevice?.model, TutorialKey.DEVICE_DETAIL.code + viewModel.mDevice?.model + TutorialKey.CALIBRATION.code
                    )
                )
            }
        }

        viewModel.lastPatientLogBPM.observe(viewLifecycleOwner) {
            // Relays the last logged reading into bmpLastLog; postValue delivers it later on the
            // main thread to the observer set up in onViewCreated.
            viewModel.run { bmpLastLog.postValue(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.watchCalibration.observe(viewLifecycleOwner) {
            // Any position other than LEFT_HAND selects the right-hand radio button.
            if (it.wearPosition == WatchPosition.LEFT_HAND)
                binding.rdoWearPosition.check(R.id.rdoLeft)
            else
                binding.rdoWearPosition.check(R.id.rdoRight)
            binding.edtBpSys.setText(it.bpCalibration.systolic.toString())
            binding.edtBpDia.setText(it.bpCalibration.diastolic.toString())
            recyclerAdapter.selected = it.skinColor
        }
        // A reading prefills the fields indirectly: the new values are written into the current
        // calibration object, which is posted back so the watchCalibration observer sets the
        // texts.
        viewModel.bmpLastLog.observe(viewLifecycleOwner) {
            if (it != null) {
                // Prefill the calibration with the last blood pressure reading
                val calibration = viewModel.watchCalibration.value ?: WatchCalibration()
                calibration.bpCalibration.systolic = it.systolic
                calibration.bpCalibration.diastolic = it.diastolic
                viewModel.watchCalibration.postValue(calibration)
                val fmt = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                // Requires mDevice to be loaded before a non-null reading arrives, because of the
                // non-null assertion.
                val device = HealthDeviceHelper.formatDeviceShortName(viewModel.mDevice!!)
                binding.let { binding ->
                    binding.tvFillBy.text = StringHelper.format(
                        getString(R.string.bpm_taken_by), device, fmt.format(
                            it.date
                        )
                    )
                    binding.tvFillBy.visibility = View.VISIBLE
                }
            } else {
                // No reading resets the calibration to defaults and hides the source label.
                viewModel.watchCalibration.postValue(WatchCalibration())
                binding.let { binding ->
                    binding.tvFillBy.text = ""
                    binding.tvFillBy.visibility = View.GONE
                }
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) spotsDialog.show() else spotsDialog.dismiss()
        }
        viewModel.submitCompleted.observe(viewLifecycleOwner) {
            if (it) showGettingDataDialog()
        }
        // Retrofit HTTP failures show the server error text; every other error shows the
        // calibration failure text.
        viewModel.error.observe(viewLifecycleOwner) {
            run {
                if (it is HttpException) {
                    showError(R.string.internal_server_error)
                } else {
                    showError(R.string.device_calibration_failed)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Observers are removed and the countdown disposed before the binding is cleared, so no
        // callback reaches views that no longer exist.
        viewModel.watchCalibration.removeObservers(viewLifecycleOwner)
        viewModel.bmpLastLog.removeObservers(viewLifecycleOwner)
        viewModel.device.removeObservers(viewLifecycleOwner)
        viewModel.lastPatientLogBPM.removeObservers(viewLifecycleOwner)
        viewModel.loading.removeObservers(viewLifecycleOwner)
        viewModel.submitCompleted.removeObservers(viewLifecycleOwner)
        viewModel.error.removeObservers(viewLifecycleOwner)
        viewModel.mTimerDisposable?.dispose()
        super.onDestroyView()
        _binding = null
    }

    private fun submitAction() {
        KeyBoardHelper.hide(requireActivity())
        // The loader is shown before parsing, so both early return and the loading observer must
        // be able to close it.
        spotsDialog.show()
        val selected = recyclerAdapter.selected
        val wearPosition =
            if (binding.rdoLeft.isChecked) WatchPosition.LEFT_HAND else WatchPosition.RIGHT_HAND
        // If either field does not hold integer text, the loader is dismissed and nothing is sent.
        val systolic = binding.edtBpSys.text.toString().toIntOrNull()
        val diastolic = binding.edtBpDia.text.toString().toIntOrNull()
        if (systolic == null || diastolic == null) {
            spotsDialog.dismiss()
            return
        }
        // Only systolic and diastolic come from the form; the other record fields are passed as 0
        // and 0L.
        val bpCalibration = BloodPressureRecord(
            0,
            systolic,
            diastolic,
            0,
            0L
        )
        // Skin colour may be whatever the adapter holds as selected, taken without checks.
        viewModel.submitAction(selected, wearPosition, bpCalibration)
    }

    private fun showGettingDataDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_callibration_progress, null)
        val tvCount: TextView = view.findViewById(R.id.textView_count)
        val btnSkip: Button = view.findViewById(R.id.button_skip)
        builder.setView(view)
        val successDialog = builder.create()
        // Not cancelable, so only the skip button or the end of the countdown closes this dialog.
        successDialog.setCancelable(false)
        successDialog.show()
        // Skip stops the countdown before leaving, so no tick can try to show the success dialog
        // on a screen that is gone.
        btnSkip.setOnClickListener {
            successDialog.dismiss()
            viewModel.mTimerDisposable?.dispose()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Count down the processing time, then report success
        viewModel.mTimerDisposable?.dispose()
        viewModel.mTimerDisposable =
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ elapsed ->
                    if (elapsed <= LIMIT_PROCESS_TIME) {
                        tvCount.text = StringHelper.formatTimerSimple(LIMIT_PROCESS_TIME - elapsed)
                    } else {
                        viewModel.mTimerDisposable?.dispose()
                        successDialog.dismiss()
                        SimpleAlertDialog.success(requireActivity(), R.string.device_calibration_success)
                            .onDismiss { requireActivity().onBackPressedDispatcher.onBackPressed() }
                            .show()
                    }
                }, { Timber.e(it) })

    }

    companion object {
        const val CODE = "CalibrationFragment"
        /**
         * Countdown length in seconds, compared against the interval tick count.
         */
        const val LIMIT_PROCESS_TIME = 90
        fun newInstance() = CalibrationFragment()

        /**
         * Opens this screen for the device's hwid with the skip flag set, so the cancel button
         * reads "skip"; single-top options avoid stacking a second copy.
         */
        fun navigate(navController: NavController, healthDevice: HealthDevice) {
            val bundle = Bundle()
            bundle.putString("device_id", healthDevice.hwid)
            bundle.putBoolean("is_skip_activity", true)
            navController.navigate(
                R.id.navigation_calibration, bundle, getSingleTopNavOptions()
            )
        }
    }

}
