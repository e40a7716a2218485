/*
 * Lists the devices a DMP session still has to measure and the devices that are already done, and
 * moves the user from a device tap to a pre-condition web page or to a measurement activity.
 * onCreate seeds the list view model from the shared selection, and LiveData from that view model
 * then drives the lists, the loading dialog and the prompts to reuse old logs or cloud data. A tap
 * goes through redirectToPreCondition and then redirectToMeasure, and each finished session is
 * recorded as a done device. doAfterMeasureCompleted hands the session ids to the shared view
 * model and navigates to the review page. All three view models are activity-scoped, so their
 * state is shared across the pages of the flow.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.annimon.stream.Stream
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.api.response.NearHealthData
import com.obvero.core.data.model.VSCapability
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDmpWorkingBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hilt generates Hilt_DmpListDeviceFragment with HiltCommonFragment as its superclass, and this
 * class must extend that generated base.
 */
@AndroidEntryPoint(HiltCommonFragment::class)
class DmpListDeviceFragment: Hilt_DmpListDeviceFragment() {
    /**
     * Lists the devices with no finished log. Taps on it go to redirectToPreCondition.
     */
    private lateinit var adapter: DeviceAdapter
    /**
     * Lists the devices that already have a finished log, in DISABLED mode. Its taps still reach
     * redirectToPreCondition.
     */
    private lateinit var doneAdapter: DeviceAdapter
    /**
     * Holds the current loading dialog so that dismissLoading can close it before a new one
     * replaces it.
     */
    private var spotsDialog: Dialog? = null
    private var _binding: FragmentDmpWorkingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because of the `!!`.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels returns the same instance to every fragment of the host activity, so
     * measurement state outlives this fragment's view.
     */
    internal val vm: DmpListDeviceViewModel by activityViewModels()
    private val shareDataViewModel: DmpShareDataViewModel by activityViewModels()
    private val submitDataViewModel: DmpSubmitDataViewModel by activityViewModels()

    /**
     * Kept so that the exit confirmation can remove it before finishing. Otherwise back presses
     * would keep being intercepted.
     */
    var callback : OnBackPressedCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listen for back press event
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Passing this as the owner means the callback is active only while the fragment is at
        // least STARTED.
        callback = onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }

        // Init data
        val dmpSelected = shareDataViewModel.dmpSelectResponse!!
        // Null when there is no current DMP or when any link in the chain is null. initData
        // receives that null as it is.
        val prevOptions = submitDataViewModel.getCurrentDmp()?.dmpSetting?.dmpTemplate?.optionControls
        vm.initData(dmpSelected, prevOptions, shareDataViewModel.nearHealthDatas)
    }

    /**
     * Confirms before leaving. Cancel keeps the user on this page, while OK removes the back
     * callback and finishes the whole activity.
     */
    private fun handleBackPress() = SimpleAlertDialog
        .warning(requireContext(), R.string.exit_dmp_warning)
        .setNegativeButton(requireContext().getString(R.string.cancel)) {
            dialog, _ -> dialog.dismiss()
        }
        .setPositiveButton(requireContext().resources.getString(R.string.ok)) {
            dialog, _ -> run {
                callback?.remove()
                dialog.dismiss()
                requireActivity().finish()
            }
        }.show()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentDmpWorkingBinding.inflate(inflater, container, false)
        prepareUI()


        return binding.root
    }

    /**
     * Wires two vertical lists with dividers. Both share the same tap handler, and the skip button
     * is wired last.
     */
    private fun prepareUI() {
        val devicesLayoutManager = LinearLayoutManager(requireContext())
        val deviceDivider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        this.adapter = DeviceAdapter(requireContext()).apply {
            setOnItemClick { redirectToPreCondition(it) }
        }
        this.binding.rcvDevices.layoutManager = devicesLayoutManager
        this.binding.rcvDevices.addItemDecoration(deviceDivider)
        this.binding.rcvDevices.setHasFixedSize(true)
        this.binding.rcvDevices.adapter = adapter

        this.doneAdapter = DeviceAdapter(requireContext(), DeviceAdapter.AdapterMode.DISABLED).apply {
            setOnItemClick { redirectToPreCondition(it) }
        }
        this.binding.rcvDoneDevices.layoutManager = LinearLayoutManager(requireContext())
        this.binding.rcvDoneDevices.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        this.binding.rcvDoneDevices.setHasFixedSize(true)
        this.binding.rcvDoneDevices.adapter = doneAdapter

        this.binding.btnSkipMeasure.setOnClickListener {
            handleSkipMeasure()
        }
    }

    /**
     * When every device is measured it proceeds straight away. Otherwise it first warns the user,
     * because skipping leaves devices unmeasured.
     */
    private fun handleSkipMeasure() {
        if (vm.isFinishMeasuring) {
            doAfterMeasureCompleted()
            return
        }
        SimpleAlertDialog
            .warning(requireContext(), R.string.dmp_skip_measuring_warning)
            .setNegativeButton(requireContext().getString(R.string.cancel)) {
                    dialog, _ -> dialog.dismiss()
            }
            .setPositiveButton(requireContext().resources.getString(R.string.ok)) {
                    dialog, _ -> run {
                dialog.dismiss()
                doAfterMeasureCompleted()
            }
            }.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed even though
        // the view models live on.
        vm.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }
        vm.loading.observe(viewLifecycleOwner) {
            // On true, any earlier dialog is dismissed before a new CoreLoadingDialog is created,
            // so only one is held at a time. False or null only dismisses.
            if (it == true) {
                dismissLoading()
                spotsDialog = CoreLoadingDialog(requireContext(), false, null)
                return@observe
            }
            dismissLoading()
        }
        vm.renderDeviceReady.observe(viewLifecycleOwner) {
            renderDevices()
        }
        vm.renderDialogCheckingOldData.observe(viewLifecycleOwner) {
            // findDeviceOfLog must resolve a device for the emitted log, because the `!!` on the
            // next line throws on null.
            val device = vm.findDeviceOfLog(it)
            showDialogToConfirmOldData(device!!, it)
        }
        vm.renderDialogCheckingCloudData.observe(viewLifecycleOwner) {
            showDialogToConfirmCloudData()
        }
        vm.listCloudHealthDataLiveData.observe(viewLifecycleOwner) {
            renderCloudData(it)
        }

        // title
        val dmpName = shareDataViewModel.dmpSelectResponse?.dmpName ?: getString(R.string.dmp)
        requireActivity().title = dmpName
    }

    /**
     * Groups readings by n in first-seen order, keeps the latest reading by d in each group, and
     * writes one line per group whose key resolves to a VSCapability. Unknown keys are skipped
     * silently. Example: for readings (n=A,d=10), (n=B,d=5) and (n=A,d=20), with both keys known,
     * the output is a line for A at d=20 and then a line for B at d=5.
     */
    private fun renderCloudData(data: ArrayList<NearHealthData>) {
        if (data.isEmpty()) {
            binding.llCloudData.visibility = View.GONE
            return
        }
        binding.llCloudData.visibility = View.VISIBLE
        val map = LinkedHashMap<String, ArrayList<NearHealthData>>()
        data.forEach { map.getOrPut(it.n) { arrayListOf() }.add(it) }
        var result = ""
        map.forEach { (key, value) ->
            val sortedValue = value.sortedBy { it.d }
            // The sort is ascending, so last() is the largest d. A group is never empty because it
            // exists only after an add.
            val latest = sortedValue.last()
            val cap = VSCapability.fromValue(key)
            if (cap != null) {
                // Uses the string resource when nameRes is set and otherwise the raw capability
                // value.
                val label = cap.nameRes?.let { getString(it) } ?: cap.value
                val value = StringHelper.formatFloat2(latest.v) + " " + latest.u
                val time = DateTimeHelper.convertToTimeString(latest.d, "HH:mm")
                result += "- $label: $value at $time\n"
            }
        }
        binding.tvCloudDataInfo.text = result
    }

    /**
     * Requires log.log and its startTime to be non-null. Yes records the choice and continues
     * through redirectToPreCondition with the old log. No only records the choice.
     */
    private fun showDialogToConfirmOldData(device: HealthDevice, log: LocalPatientLog) {
        val calendar = Calendar.getInstance()
        // startTime is read as epoch milliseconds for the time shown in the message.
        calendar.timeInMillis = log.log!!.startTime!!
        val time = DateTimeHelper.convertToTimeString(calendar)
        val msg = getString(
            R.string.dmp_old_db_detected_msg,
            HardwareMapper.get(device.model)?.commonName,
            time
        )
        SimpleAlertDialog.info(requireContext(), msg)
            .setTitle(getString(R.string.dmp_old_db_detected_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.btn_yes)) {
                    dialog, _ -> run {
                dialog.dismiss()
                vm.confirmUseOldData(true, log)
                // The pre-condition check still runs first. redirectToMeasure then records the old
                // session instead of launching a measurement.
                redirectToPreCondition(device, true, log)
            }
            }
            .setNegativeButton(getString(R.string.btn_no)) {
                    dialog, _ -> run {
                dialog.dismiss()
                vm.confirmUseOldData(false, log)
            }
            }.show()
    }

    /**
     * Not cancelable, so the user must answer yes or no. That answer goes straight to
     * confirmUseCloudData.
     */
    private fun showDialogToConfirmCloudData() {
        SimpleAlertDialog.info(requireContext(), R.string.eligible_cloud_data)
            .setTitle(getString(R.string.dmp_old_db_detected_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.btn_yes)) {
                    dialog, _ -> run {
                dialog.dismiss()
                vm.confirmUseCloudData(true)
            }
            }
            .setNegativeButton(getString(R.string.btn_no)) {
                    dialog, _ -> run {
                dialog.dismiss()
                vm.confirmUseCloudData(false)
            }
            }.show()
    }

    /**
     * Splits the devices by whether vm.of finds a finished log for the hwid, and registers each
     * finished log through addResponse. qualifiedCount is incremented for every device in the
     * list, so it is zero only when the list is null or empty.
     */
    private fun renderDevices() {
        val allDevices = vm.allDeviceLiveData.value
        val activeDevices =  ArrayList<HealthDevice>()
        val doneDevices =  ArrayList<HealthDevice>()
        val qualifiedCount = AtomicInteger()
        allDevices?.let {
            if (it.isEmpty().not()) {
                Stream.of(it).forEach { device ->
                    qualifiedCount.incrementAndGet()
                    // hwid must be non-null for every device in the list.
                    val finishedLog = vm.of(device.hwid!!)
                    if (finishedLog == null) {
                        activeDevices.add(device)
                    }
                    else {
                        vm.addResponse(finishedLog)
                        doneDevices.add(device)
                    }
                }
            }
        }
        adapter.updateDevices(activeDevices)
        doneAdapter.updateDevices(doneDevices)
        // Example: an empty list with cloudDeviceStep 2 shows the dialog. With cloudDeviceStep 1
        // nothing is shown and both lists stay empty.
        if (qualifiedCount.get() == 0 && vm.cloudDeviceStep > 1) {
            SimpleAlertDialog
                .warning(requireContext(), R.string.dmp_no_qualified_devices)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.continue_msg)) { dialog, _ ->
                    run {
                        dialog.dismiss()
                        doAfterMeasureCompleted()
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    run {
                        dialog.dismiss()
                        requireActivity().finish()
                    }
                }.show()
        }
    }

    /**
     * Does nothing when no dialog is held. Clearing the field stops the next call from dismissing
     * it again.
     */
    private fun dismissLoading() {
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    /**
     * Passes the values of sessionIds and the near health data to the shared view model, then
     * resolves the review page. An invalid page shows an error whose only button finishes the
     * activity. A valid page is opened in the local webpage destination under url_key.
     */
    private fun doAfterMeasureCompleted() {
        shareDataViewModel.setDataAfterFinishMeasuringStep(vm.sessionIds.values.toList(), vm.nearHealthData())
        val targetPage = DMPVersionControl.getAdvancePage(
            requireContext(),
            DmpPage.REVIEW_AND_EDIT_VITAL_SIGNS_PAGE,
            submitDataViewModel.getKeyPage())
        if(!DMPVersionControl.checkValidPage(targetPage)) {
            SimpleAlertDialog
                .warning(requireContext(), getString(R.string.api_error_unknown))
                .setPositiveButton(getString(R.string.ok), null) { dialog, _ ->
                    run {
                        dialog.dismiss()
                        requireActivity().finish()
                    }
                }.show()
            return
        }
        val dataBundle = Bundle()
        dataBundle.putString("url_key", targetPage)
        findNavController().safeNavigate(R.id.navigation_local_webpage, dataBundle)
    }

    /**
     * Stores the device as the processing device. If a pre-condition is required, it registers a
     * result listener and navigates to the pre-condition page. Otherwise it measures right away,
     * carrying the old-data flag and the log through either path.
     */
    private fun redirectToPreCondition(device: HealthDevice, isHasOldDb: Boolean = false, log: LocalPatientLog? = null) {
        // update device hw to process after
        shareDataViewModel.updateProcessingDevice(device)
        // check should redirect to precondition
        val condition = shareDataViewModel.shouldDoPreCondition()
        if (condition) {
            // Registered before navigating, so a result sent under this key on return resumes the
            // flow. Registering again for the same key replaces the earlier listener.
            setFragmentResultListener(PRE_CONDITION_REQUEST) { _, _ ->
                val currentDevice = shareDataViewModel.processingDevice!!
                redirectToMeasure(currentDevice, isHasOldDb, log)
            }
            val dataBundle = Bundle()
            val targetPage = DMPVersionControl.getAdvancePage(
                requireContext(),
                DmpPage.PRE_CONDITION_PAGE,
                submitDataViewModel.getKeyPage())
            if(!DMPVersionControl.checkValidPage(targetPage)) {
                SimpleAlertDialog
                    .warning(requireContext(), getString(R.string.api_error_unknown))
                    .setPositiveButton(getString(R.string.ok), null) { dialog, _ ->
                        run {
                            dialog.dismiss()
                            requireActivity().finish()
                        }
                    }.show()
                return
            }
            dataBundle.putString("url_key", targetPage)
            findNavController().safeNavigate(R.id.navigation_local_webpage, dataBundle)
        }
        else {
            // Shadows the parameter with the processing device just stored in the shared view
            // model.
            val device = shareDataViewModel.processingDevice!!
            redirectToMeasure(device, isHasOldDb, log)
        }
    }

    /**
     * On the old-data path it records the log's session as done without launching anything. That
     * path requires a log with a non-null sessionId. Otherwise it starts FragmentFactoryActivity
     * for a result, with the fragment name and measure_type chosen by device.type.
     */
    private fun redirectToMeasure(device: HealthDevice, isUseOldDb: Boolean = false, log: LocalPatientLog? = null) {
        if (isUseOldDb) {
            vm.addDoneDevice(device.hwid, log?.sessionId!!)
            binding.tvDoneDevicesLabel.visibility = View.VISIBLE
            // When this was the last pending device, the button becomes Next and the flow moves on
            // at once.
            if (vm.isFinishMeasuring) {
                binding.btnSkipMeasure.text = getString(R.string.next)
                doAfterMeasureCompleted()
            }
            return
        }
        val measureIntent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        measureIntent.putExtra("device_id", device.hwid)
        measureIntent.putExtra("auto_start", true)
        measureIntent.putExtra("is_from_dmp_feature", true)
        // device.type must be non-null. An unmatched type returns without launching any
        // measurement.
        when(device.type!!) {
            "thermo" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "MeasureBodyTemperatureFragment")
                measureIntent.putExtra("measure_type", 4)
            }
            "scale" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "MeasureScaleFragment")
                measureIntent.putExtra("measure_type", 5)
            }
            "physical_glucose" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "MeasureGlucoseFragment")
                measureIntent.putExtra("measure_type", 6)
            }
            "spo2" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "MeasureSPO2Fragment")
                measureIntent.putExtra("measure_type", 3)
            }
            "bpm" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "MeasureBPMFragment")
                measureIntent.putExtra("measure_type", 2)
            }
            "pedometer" -> {
                measureIntent.putExtra(
                    "fragment_name",
                    "PedometerFragment")
                measureIntent.putExtra("measure_type", 11)
            }
            else-> { return }
        }
        saveMeasureActivityIntent.launch(measureIntent)
    }

    /**
     * Registered in a property initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires. Non-OK results are ignored.
     */
    private val saveMeasureActivityIntent = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        if (result.data != null) {
            // device_id must be present in the result. A missing session_id becomes 0.
            val deviceId = result.data!!.getStringExtra("device_id")!!
            val sessionId = result.data!!.getLongExtra("session_id", 0L)
            vm.addDoneDevice(deviceId, sessionId)
            binding.tvDoneDevicesLabel.visibility = View.VISIBLE
            // Unlike the old-data path, this only relabels the button. The user still has to press
            // it to continue.
            if (vm.isFinishMeasuring){
                binding.btnSkipMeasure.text = getString(R.string.next)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.renderDeviceReady.removeObservers(viewLifecycleOwner)
        // Dropped so the destroyed view hierarchy is no longer referenced. LiveData also detaches
        // any observer bound to the destroyed viewLifecycleOwner.
        _binding = null
    }

    companion object {
        /**
         * The request key whose results resume measurement after the pre-condition page.
         */
        const val PRE_CONDITION_REQUEST = "_pre_condition_request"
    }
}
