/*
 * Runs an automatic measurement flow over Bluetooth Low Energy. It lists the user's qualifying
 * active devices, splits them into pending and done lists, and scans; when the view model reports
 * a scanned device that is not yet done, it opens the measurement screen for it. When a
 * measurement comes back, the device is marked done and the lists are rebuilt. Once nothing is
 * pending and the view model reports a done device, a success toast is shown and the screen goes
 * back. Bluetooth state updates decide whether to scan, ask for permissions, ask to enable
 * Bluetooth, or show an error.
 */
package com.obvero.rpm.ui.autopilot

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.annimon.stream.Stream
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentAutoPilotBinding
import com.obvero.rpm.helper.CustomizedDialog
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.services.KumoService
import com.obvero.rpm.ui.adapter.AutoPilotDeviceAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.user_login.LoginActivity
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleClient.State

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class AutoPilotFragment : Hilt_AutoPilotFragment() {
    private var _binding: FragmentAutoPilotBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding, so launcher
     * callbacks and observers that touch it must run only while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Pending devices; created in configLayout together with doneAdapter, which lists measured
     * devices in DISABLED mode.
     */
    private var adapter: AutoPilotDeviceAdapter? = null
    private var doneAdapter: AutoPilotDeviceAdapter? = null
    val vm: AutoPilotViewModel by viewModels()

    private var isHideTutorial: Boolean = false
    private var isTutorialShowed: Boolean = false
    /**
     * Kept so reConfigDevices can reread the latest emitted list and onDestroyView can detach its
     * observers.
     */
    private var mActiveDevicesLiveData: LiveData<MutableList<HealthDevice>>? = null
    /**
     * Holds either the tutorial or the consent dialog; onResume shows the tutorial only while this
     * is null, and onPause dismisses and clears it.
     */
    private var mDialog: Dialog? = null
    /**
     * Dismissed before being replaced in setupDevices, so repeated empty lists never stack warning
     * dialogs.
     */
    private var mNoDevicesDialog: Dialog? = null

    /**
     * The callback ignores the per-permission result map and rechecks through BluUtils, so any
     * permission still missing leads to the alert text instead of a scan.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (BluUtils.isBlePermissionGranted(requireContext())) {
                startScan()
            } else {
                binding.tvAlertMessage.visibility = View.VISIBLE
                binding.tvAlertMessage.setText(R.string.bluetooth_permission_required_desc)
            }
        }

    /**
     * Shared by every enable-Bluetooth request; declining shows the retry row, whose tvTurnOn
     * button launches this request again.
     */
    private val requestEnableBle = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) {
            binding.lnlRetry.visibility = View.VISIBLE
        } else {
            vm.scanBleDevices(requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_auto_pilot, container, false)
        _binding = FragmentAutoPilotBinding.bind(view)
        configToolbar()
        configLayout()

        // alert enter measure for KumoService
        KumoService.enterMeasure(requireContext())

        return view
    }

    /**
     * Receives the result of the measurement screen opened by redirectToMeasure. The "device_id"
     * extra is force-unwrapped and throws if absent, and "session_id" defaults to 0. Marking the
     * device done and then rebuilding the lists moves it to the done list, which can trigger
     * completion.
     */
    private var saveMeasureActivityIntent =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val deviceId = result.data!!.getStringExtra("device_id")
                val sessionId = result.data!!.getLongExtra("session_id", 0L)
                vm.addDoneDevice(deviceId!!, sessionId)
                binding.tvDoneDevicesLabel.visibility = View.VISIBLE
                reConfigDevices()
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mActiveDevicesLiveData != null) {
            // Observers are bound to viewLifecycleOwner; these explicit removals run before
            // _binding is cleared below.
            mActiveDevicesLiveData!!.removeObservers(viewLifecycleOwner)
        }
        vm.timerLive.removeObservers(viewLifecycleOwner)
        vm.isBLEScanning.removeObservers(viewLifecycleOwner)
        vm.scanError.removeObservers(viewLifecycleOwner)
        vm.deviceScanned.removeObservers(viewLifecycleOwner)

        // Dismissed here so the dialog does not outlive the view it was shown from.
        mNoDevicesDialog?.dismiss()
        mNoDevicesDialog = null
        _binding = null

        // alert quit measure for KumoService
        KumoService.quitMeasure(requireContext())
    }

    private fun enableForegroundService() {
        // Fire-and-forget write on the io scheduler. Errors are swallowed by onErrorComplete, and
        // the subscription is not kept.
        Completable.fromCallable { sharedPrefs.put("force_foreground", 5) }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }

    private fun showTutorialDialog() {
        isHideTutorial = false
        mDialog = CustomizedDialog.autoPilotHelp(requireActivity(), sharedPrefs)
        mDialog!!.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If this returns null, no device list is observed, and reConfigDevices later passes null,
        // which shows the no-devices dialog.
        mActiveDevicesLiveData = vm.loadUserActiveDevices(userAuth.userId())
        if (mActiveDevicesLiveData != null) {
            mActiveDevicesLiveData!!.observe(viewLifecycleOwner) { healthDevices ->
                setupDevices(
                    healthDevices
                )
            }
        }

        vm.flagShowAdjustTimeWarming.observe(viewLifecycleOwner) { serverTimeStamp ->
            if (serverTimeStamp != 0L) {
                showAdjustTimeWarming(serverTimeStamp) { isAdjust ->
                    // let the user correct the device date and time
                    if (isAdjust) {
                        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    }
                }
            }
        }

        vm.timerLive.observe(viewLifecycleOwner) { duration ->
            binding.tvDuration.text = StringHelper.formatDuration(requireContext(), duration!!)
        }

        vm.isBLEScanning.observe(viewLifecycleOwner) { isScanning ->
            binding.tvScanning.visibility = if (isScanning) View.VISIBLE else View.GONE
            binding.tvScanning.setText(R.string.scanning_for_your_devices)
        }

        vm.scanError.observe(viewLifecycleOwner) {
            binding.tvAlertMessage.visibility = View.VISIBLE
            // While a scan is still marked as running, the error is treated as "nothing found" and
            // a new scan is started. Otherwise only the generic error text is shown.
            if (vm.isBLEScanning.value == true) {
                binding.tvAlertMessage.setText(R.string.no_registered_ble_device_found)
                startScan()
            } else {
                binding.tvAlertMessage.setText(R.string.scan_bluetooth_devices_error)
            }
        }

        vm.deviceScanned.observe(viewLifecycleOwner, { this.handleScanDeviceReceived(it) })

        vm.bluetoothState.observe(viewLifecycleOwner, this::onBluetoothStageUpdate)
    }

    /**
     * Maps each scanner state to one action; states not listed here are ignored.
     */
    fun onBluetoothStageUpdate(stage: State?) {
        Timber.i("bluetooth state: $stage")
        when (stage) {
            State.READY -> {
                binding.lnlRetry.visibility = View.GONE
                startScan()
            }

            State.BLUETOOTH_NOT_AVAILABLE -> {
                showError(getString(R.string.bluetooth_is_not_available_guide))
            }

            // Both location-related states go through verifyScanPermissions, which checks GPS
            // first and then the Bluetooth permissions.
            State.LOCATION_SERVICES_NOT_ENABLED,
            State.LOCATION_PERMISSION_NOT_GRANTED
                -> verifyScanPermissions()

            State.BLUETOOTH_NOT_ENABLED -> {
                // Stops any running scan before asking, so scanning resumes only through the
                // enable result or a later READY state.
                vm.handleStopScan()
                binding.lnlRetry.visibility = View.VISIBLE
                BluUtils.requestEnableBle(requestEnableBle)
            }

            else -> {}
        }
    }

    private fun verifyScanPermissions() {
        // When the helper says location permission applies, a disabled GPS stops here with a guide
        // message and no permission request.
        if (CoreDeviceHelper.shouldRequestLocationPermission) {
            // location service must be enabled before scanning
            if (!CoreDeviceHelper.isGPSEnabled(requireContext())) {
                binding.tvAlertMessage.visibility = View.VISIBLE
                binding.tvAlertMessage.setText(R.string.gps_disabled_guide)
                return
            }
        }


        // A missing permission goes through the launcher, whose callback calls startScan.
        // Otherwise the scan starts directly, without startScan's Bluetooth-enabled check.
        if (!BluUtils.isBlePermissionGranted(requireContext())) {
            requestPermissionLauncher.launch(BluUtils.getBluetoothPermissions().toTypedArray())
        } else {
            vm.scanBleDevices(requireContext())
        }
    }

    override fun onResume() {
        // A logged-out user is sent to LoginActivity, but this fragment keeps running and
        // super.onResume is still reached at the end.
        if (!userAuth.isUserLogin()) {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            requireContext().startActivity(intent)
        } else if (userAuth.isConsentPending()) {
            // The consent dialog cannot be cancelled, and its only button finishes the host
            // activity.
            binding.animLottie.pauseAnimation()
            mDialog = SimpleAlertDialog.warning(requireContext(), R.string.require_sign_consent_form_msg)
                .setCancelable(false)
                .setTitle(getString(R.string.application_alert))
                .setPositiveButton(getString(R.string.ok)) { d: DialogInterface, _: Int ->
                    d.dismiss()
                    requireActivity().finish()
                }
                .show()
        } else {
            isHideTutorial = sharedPrefs.getBoolean("hide_ap_tut")
            if (!isHideTutorial) {
                // The null check stops the tutorial from stacking on every resume. Because onPause
                // clears mDialog, it shows again after each return unless "hide_ap_tut" is set.
                if (mDialog == null) {
                    showTutorialDialog()
                    isTutorialShowed = true
                }
            }

            // Scan results are cleared before checkEnv so devices found before the pause are not
            // kept.
            if (adapter != null) adapter!!.resetScanResults()
            vm.checkEnv()
        }
        super.onResume()
    }

    private fun reConfigDevices() {
        // Uses the last value the LiveData emitted. With no LiveData or no emission yet,
        // setupDevices receives null.
        setupDevices(mActiveDevicesLiveData?.value)
    }

    /**
     * Keeps only devices that support the mode and whose status equals "active", ignoring case. A
     * null status throws through requireNonNull. For example, three devices, one inactive and one
     * already done, give a count of 2 with one pending and one done.
     */
    private fun setupDevices(healthDevices: MutableList<HealthDevice>?) {
        val activeDevices: MutableList<HealthDevice> = arrayListOf()
        val doneDevices: MutableList<HealthDevice> = arrayListOf()
        val count = AtomicInteger()
        if (healthDevices != null) {
            Stream.of(healthDevices)
                .filter {
                    HealthDeviceHelper.isDeviceSupportAutoPilot(
                        it
                    ) && Objects.requireNonNull(it.status).equals("active", ignoreCase = true)
                }
                .forEach { device: HealthDevice ->
                    count.getAndIncrement()
                    if (vm.isDeviceDone(device)) {
                        doneDevices.add(device)
                    } else {
                        activeDevices.add(device)
                    }
                }
        }

        // With no qualifying device, the warning is shown and the adapters are left untouched, so
        // rows from an earlier update stay visible.
        if (count.get() == 0) {
            mNoDevicesDialog?.dismiss()
            mNoDevicesDialog = SimpleAlertDialog.warning(
                requireContext(),
                R.string.autopilot_no_qualified_devices
            )
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.ok)
                ) { d: DialogInterface, _: Int -> d.dismiss() }
                .show()
            return
        }

        if (adapter != null) adapter!!.updateDevices(activeDevices as List<HealthDevice?>)
        if (doneAdapter != null) doneAdapter!!.updateDevices(doneDevices as List<HealthDevice?>)
        // all devices measured
        if (activeDevices.size == 0 && vm.hasDeviceDone) {
            doAfterMeasureCompleted()
        }
    }

    private fun doAfterMeasureCompleted() {
        Toasty.success(requireContext(), R.string.autopilot_finished, Toasty.LENGTH_LONG)
            .show()
        // Leaves the screen through the back dispatcher, just as a user back press would.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onPause() {
        // Dismisses whichever dialog mDialog holds and stops scanning while the fragment is not in
        // the foreground.
        CoreLoadingDialog.dismiss(mDialog)
        mDialog = null
        vm.handleStopScan()
        super.onPause()
    }

    private fun configToolbar() {
        // Throws if the host activity has no support action bar.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar!!
        actionBar.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_TITLE or
                    ActionBar.DISPLAY_SHOW_CUSTOM
        )
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setCustomView(R.layout.toolbar_autopilot)
        actionBar.elevation = 0f
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)

        // setup view
        actionBar.customView.findViewById<TextView>(R.id.toolbar_title)
            .setText(R.string.autopilot)

        // The toolbar tutorial is requested only when the host is a BaseActivity.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true, TutorialArg(
                    null,
                    TutorialKey.AUTO_PILOT.code
                )
            )
        }
    }

    /**
     * Ignores null devices. The screen is launched for a result so saveMeasureActivityIntent can
     * record the session, and the foreground flag is then written in the background.
     */
    private fun redirectToMeasure(device: HealthDevice?) {
        if (device == null) return
        val intent = AutoPilotIntentBuilder.create(requireContext(), device, true, true)
        saveMeasureActivityIntent.launch(intent)
        enableForegroundService()
    }

    private fun configLayout() {
        // Loads a page bundled in the app assets.
        binding.wvContent.loadUrl("file:///android_asset/autopilot.html")
        binding.tvScanning.setText(R.string.on_setting_up)
        binding.tvAlertMessage.visibility = View.GONE
        val m: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        val itemDecor = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        adapter = AutoPilotDeviceAdapter(requireContext())
        adapter!!.setOnItemClick { d -> redirectToMeasure(d) }
        binding.rcvDevices.layoutManager = m
        binding.rcvDevices.addItemDecoration(itemDecor)
        binding.rcvDevices.setHasFixedSize(true)
        binding.rcvDevices.adapter = adapter

        doneAdapter = AutoPilotDeviceAdapter(requireContext(), AutoPilotDeviceAdapter.AdapterMode.DISABLED)
        // Done devices get the same click handler as pending ones and also open the measurement
        // screen.
        doneAdapter!!.setOnItemClick { d -> redirectToMeasure(d) }
        binding.rcvDoneDevices.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvDoneDevices.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        binding.rcvDoneDevices.setHasFixedSize(true)
        binding.rcvDoneDevices.adapter = doneAdapter
        binding.tvTurnOn.setOnClickListener { _: View ->
            binding.lnlRetry.visibility = View.GONE
            BluUtils.requestEnableBle(requestEnableBle)
        }
    }

    private fun startScan() {
        // Creates a client only to read the current state. If Bluetooth is off, the enable
        // request's callback starts the scan after an OK result.
        if (RxBleClient.create(requireContext()).getState() === State.BLUETOOTH_NOT_ENABLED) {
            BluUtils.requestEnableBle(requestEnableBle)
            return
        }
        vm.scanBleDevices(requireContext())
    }

    private fun handleScanDeviceReceived(healthDevice: HealthDevice) {
        binding.tvAlertMessage.visibility = View.GONE

        // auto pick device in autopilot
        if (adapter != null) {
            // The scanned device is highlighted in the pending list even if it is already done.
            adapter!!.setActiveDevice(healthDevice)
        }

        // Only devices not yet done open the measurement screen, so a measured device seen again
        // in a scan is not reopened.
        if (!vm.isDeviceDone(healthDevice)) {
            redirectToMeasure(healthDevice)
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button calls the callback with true; no path in
     * this code calls it with false.
     */
    private fun showAdjustTimeWarming(time: Long, callback: (Boolean) -> Unit) {
        SimpleAlertDialog.warning(
            requireContext(),
            getString(R.string.application_message_dialog_title)
        )
            .setMessage(
                StringHelper.format(
                    getString(R.string.local_time_wrong_msg),
                    DateTimeHelper.convertToTimeString(time)
                )
            )
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.adjust_data_time),
                null
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                callback(true)
            }
            .create()
            .show()
    }
}
