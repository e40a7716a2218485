/*
 * Runs the first screen of adding a device. It lists the device types the view model supplies,
 * sorted by their localized titles, and offers Dexcom, BYOD and nearby-scan entry points. Picking
 * a type stores it in the activity-scoped shared model and moves to the next step. The Dexcom path
 * looks up connected accounts and either starts authentication or registers the existing account.
 * Registration, log-read and error results come back through view-model LiveData. They lead to a
 * history-sync prompt, the calibration screen, going back, or a warning, and each result handler
 * expects the loading dialog built in initView.
 */
package com.obvero.rpm.ui.connect_ble

import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.ConnectedAccount
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_api.glucose.GlucoseReading
import com.obvero.core.devices.hardware.HWAttribute
import com.obvero.core.exceptions.RegisterDeviceFailException
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.BondingHelper
import com.obvero.omh.schema.BodyTemperature
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.core.helper.extension.singleTopNavOptions
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentAddDeviceListTypesBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.connect_ble.adapter.BLEDeviceTypeAdapter
import com.obvero.rpm.ui.connect_ble.adapter.OnItemTypeClickListener
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel
import com.obvero.rpm.ui.device_management.DeviceManagementFragmentDirections
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.obvero.rpm.ui.base.BaseRemoteFragment
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Hilt generates Hilt_SelectDeviceTypeFragment, and the annotation argument makes
 * BaseRemoteFragment the base class it extends.
 */
@AndroidEntryPoint(BaseRemoteFragment::class)
class SelectDeviceTypeFragment : Hilt_SelectDeviceTypeFragment() {
    private var _binding: FragmentAddDeviceListTypesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until initView runs, so the LiveData observers reach it through ?.let.
     */
    private var adapter: BLEDeviceTypeAdapter? = null
    /**
     * Built in initView; the result handlers call dismiss on it with !!, so they depend on
     * initView having run.
     */
    private var spotsDialog: AlertDialog? = null
    /**
     * Loading dialog shown while the Dexcom account lookup is in flight.
     */
    private var mDialog: Dialog? = null

    /**
     * Scoped to this fragment, while shareViewModel below is scoped to the activity and shared
     * with the following add-device steps.
     */
    private val vm: SelectDeviceTypeViewModel by viewModels()
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own inflater and not attached to the container; the root is
        // returned to the framework.
        _binding = FragmentAddDeviceListTypesBinding.inflate(layoutInflater)

        // Must run before anything touches adapter or spotsDialog, including the observers set up
        // in onViewCreated.
        initView()
        binding.btnAddDexcom.setOnClickListener {
            navigateToAddDexcom(it)
        }

        // Both buttons stay hidden unless the environment flags enable them.
        binding.btnAddByod.visibility = if (EnvironmentHelper.isSupportBYOD()) View.VISIBLE else View.GONE
        binding.btnScanAll.visibility = if (!EnvironmentHelper.isSupportScanNearBy()) View.GONE else View.VISIBLE

        binding.btnAddByod.setOnClickListener {
            val action = SelectDeviceTypeFragmentDirections.actionConnectDeviceToByodList()
            binding.root.findNavController().safeNavigate(action)
        }

        binding.btnScanAll.setOnClickListener {
            val action = SelectDeviceTypeFragmentDirections.actionConnectDeviceToScan()
            binding.root.findNavController().safeNavigate(action)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = requireContext().getString(R.string.add_device)
        // Runs on every view creation, before any observer is attached.
        shareViewModel.resetProcess()

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed, even
        // though the view model outlives it.
        vm.throwableMutableLiveData.observe(viewLifecycleOwner, Observer(::onErrorReceived))

        vm.isRegisterCompleted.observe(viewLifecycleOwner, Observer {
            it?.let { d -> onRegisterCompletedChanged(d) }
        })

        vm.haveLogDataResponse.observe(viewLifecycleOwner, Observer {
            it?.let { d -> logDataResponseReceived(d) }
        })

        vm.supportedTypesLive.observe(viewLifecycleOwner, Observer {
            adapter?.let { a ->
                a.setData(preSortTypes(it))
            }
        })

        vm.hasMoreTypesLive.observe(viewLifecycleOwner, Observer {
            adapter?.let { a ->
                a.setHasMoreData(it)
            }
        })

        vm.loadData()
    }

    /**
     * Maps each localized title to its type, then returns the types in title order. For example,
     * "scale"→"Weight Scale" and "bp"→"Blood Pressure" give ["bp", "scale"]. Two types with the
     * same title collapse to the one added last.
     */
    private fun preSortTypes(types: List<String>): List<String> {
        val titles = HashMap<String, String>()
        types.forEach { t ->
            val title = requireContext().getString(HardwareMapper.getTypeDescription(t, EnvironmentHelper.isVaProduct()))
            titles[title] = t
        }

        val sortedTypes = ArrayList<String>()
        titles.keys.sorted().forEach { title ->
            titles[title]?.let { t ->
                sortedTypes.add(t)
            }
        }
        return sortedTypes
    }

    override fun onDestroyView() {
        // The view model is released before the observers are removed and the binding is cleared.
        vm.release()
        spotsDialog?.dismiss()
        vm.throwableMutableLiveData.removeObservers(viewLifecycleOwner)
        vm.isRegisterCompleted.removeObservers(viewLifecycleOwner)
        vm.haveLogDataResponse.removeObservers(viewLifecycleOwner)
        vm.supportedTypesLive.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
        // Cleared after super so nothing keeps the destroyed view hierarchy alive.
        _binding = null
    }

    /**
     * Receives the registered device paired with the log data read from it. A missing, non-list or
     * empty payload means there is nothing to sync, so the screen simply goes back.
     */
    private fun logDataResponseReceived(data: Pair<HealthDevice, Any?>?) {
        if (data == null) {
            return
        }

        val healthDevice = data.first
        val logData = data.second

        if (logData !is List<*> || logData.isEmpty()) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }

        // The message shows the current time, not the time of any reading.
        val displayTime = LocaleHelper.getDisplayPairTime(System.currentTimeMillis())
        val message = StringHelper.format(getString(R.string.old_data_detected), displayTime)
        SimpleAlertDialog.warning(requireContext(), message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                dialog.dismiss()
                val navController = binding.root.findNavController()
                // Popping this screen first means the sync screen takes its place on the back
                // stack. Only the "physical_glucose" and "thermo" types open a sync screen; any
                // other type just pops.
                navController.navigateUp()
                if (healthDevice.type == "physical_glucose") {
                    SyncContureOneHistoryFragment.navigate(navController, healthDevice, logData.filterIsInstance<GlucoseReading>())
                } else if (healthDevice.type == "thermo") {
                    SyncForaIr20Fragment.navigate(navController, healthDevice, logData.filterIsInstance<BodyTemperature>())
                }
            }
            .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialog, _ ->
                dialog.dismiss()
                // Skip records a flag under the device's hwid and then goes back.
                vm.storeSkipStaleFlag(healthDevice.hwid)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            .show()
    }

    /**
     * Handles a finished registration. Models unknown to HardwareMapper return early and leave the
     * loading dialog open.
     */
    private fun onRegisterCompletedChanged(healthDevice: HealthDevice) {
        val hardware = HardwareMapper.get(healthDevice.model) ?: return

        // SYNC_IMMEDIATE hardware reads its stored log right away. The outcome arrives through
        // haveLogDataResponse, so the dialog is not dismissed on this path.
        if (hardware.attributes.contains(HWAttribute.SYNC_IMMEDIATE)) {
            // The !! assumes the factory supports every model that registered successfully.
            val iDevice = DeviceFactory.create(requireContext(), healthDevice.model, healthDevice.hwid)!!
            vm.readLogData(healthDevice, iDevice)
            return
        }

        spotsDialog!!.dismiss()

        // PPG hardware goes to calibration. Only the action's id is reused, with a hand-built
        // bundle holding device_id and is_skip_activity. navigateUp runs first so calibration
        // replaces this screen.
        if (hardware.attributes.contains(HWAttribute.PPG)) {
            val navController = binding.root.findNavController()
            val action = DeviceManagementFragmentDirections.actionNavigationHomeToNavigationCalibration()
            val bundle = Bundle()
            bundle.putString("device_id", healthDevice.hwid)
            bundle.putBoolean("is_skip_activity", true)
            navController.navigateUp()
            navController.navigate(action.actionId, bundle, singleTopNavOptions)
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Checks run in order: a CompositeException whose last inner exception is a bonding failure, a
     * BLE disconnect reporting GATT_FAILURE, a registration failure, and then a generic connection
     * warning that includes the throwable.
     */
    private fun onErrorReceived(throwable: Throwable?) {
        if (throwable == null) {
            return
        }

        spotsDialog!!.dismiss()

        // Only the last wrapped exception is examined; a bonding failure earlier in the list falls
        // through to the generic case.
        if (throwable is CompositeException && throwable.exceptions[throwable.size() - 1] is BondingHelper.BondingFailedException) {
            Timber.e(throwable)
            showWarning(R.string.cannot_pair_device)
        } else if (throwable is BleDisconnectedException && throwable.state == BluetoothGatt.GATT_FAILURE) {
            showWarning(R.string.bluetooth_adapter_error)
        } else if (throwable is RegisterDeviceFailException) {
            showWarning(R.string.register_device_failed)
        } else {
            Timber.e(throwable, "Connection to device could not be established")
            showWarning(throwable, R.string.cannot_connect_device)
        }
    }

    /**
     * Loads the connected accounts on the io scheduler and handles them on the main thread. The
     * third callback dismisses the loading dialog on completion, and errors go to
     * handleDexcomError, which dismisses it too. The disposable joins vm.disposables, so its
     * lifetime follows the view model.
     */
    private fun navigateToAddDexcom(view: View) {
        mDialog = CoreLoadingDialog.load(requireContext())
        val disposable = remoteAuthRepository
            .getConnectedAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ metaDataResponse ->
                val dexcomAccount = getDexcomAccount(metaDataResponse!!.data)
                if (dexcomAccount == null) {
                    triggerAuthenticateFlow(view)
                } else {
                    handleUserAlreadyHaveDexcom(view, dexcomAccount)
                }
            }, { throwable: Throwable ->
                handleDexcomError(throwable)
            }) { mDialog!!.dismiss() }

        vm.disposables.add(disposable)
    }


    /**
     * Returns the last account that is both "connected" and "dexcom", or null if none matches; the
     * string comparisons are exact and case-sensitive.
     */
    private fun getDexcomAccount(data: List<ConnectedAccount>): ConnectedAccount? {
        var connectedAccount: ConnectedAccount? = null
        for (account in data) {
            if (
                    account.status == "connected" &&
                    account.service == "dexcom"
            ) {
                connectedAccount = account
            }
        }
        return connectedAccount
    }

    /**
     * Lets the user add another Dexcom account through authentication, or register a device built
     * from the existing account's id and the current user id.
     */
    private fun handleUserAlreadyHaveDexcom(view: View, dexcomAccount: ConnectedAccount) {
        SimpleAlertDialog.warning(
                requireContext(), getString(R.string.dexcom_account_already_exist)
        ).setTitle(getString(R.string.connect_dexcom))
            .setPositiveButton(getString(R.string.add_new_account)) { dialog, _ ->
                dialog.dismiss()
                triggerAuthenticateFlow(view)
            }.setNegativeButton(getString(R.string.use_the_existing_device)) { dialog, _ ->
                dialog.dismiss()
                val healthDevice = HealthDeviceHelper.buildDexcomDevice(dexcomAccount.id, userAuth.userId())
                registerDevice(healthDevice)
            }.show()
    }

    private fun triggerAuthenticateFlow(view: View) {
        val action = SelectDeviceTypeFragmentDirections.actionNavigationConnectDeviceToNavigationConnectDexcom()
        Navigation.findNavController(view).safeNavigate(action)
    }

    /**
     * After the error dialog is dismissed, the back stack pops to device management and keeps that
     * destination.
     */
    private fun handleDexcomError(throwable: Throwable) {
        Timber.e(throwable, "connect dexcom error")
        CoreLoadingDialog.dismiss(mDialog)
        SimpleAlertDialog.error(
                requireActivity(), getString(R.string.connection_failed)
        ).onDismiss {
            val navController = binding.root.findNavController()
            navController.popBackStack(R.id.navigation_device_management, false)
        }.show()
    }

    /**
     * If the factory cannot build a device for the model, the loading dialog is closed and an
     * unsupported-device warning is shown instead of registering.
     */
    private fun registerDevice(healthDevice: HealthDevice) {
        val iDevice: IDevice? = DeviceFactory.create(requireContext(), healthDevice.model, healthDevice.hwid)
        if (iDevice == null) {
            spotsDialog!!.dismiss()
            showWarning(R.string.not_supported_ble_device)
            return
        }

        vm.registerDevice(healthDevice, iDevice)
    }

    private fun initView() {
        // Built here but not shown here; the result handlers only ever dismiss it.
        spotsDialog = SpotsDialog.Builder()
                .setContext(requireContext())
                .setTheme(R.style.LoadingLoginDialog)
                .build()

        binding.rvDeviceTypes.setHasFixedSize(true)
        binding.rvDeviceTypes.layoutManager = LinearLayoutManager(requireContext())
        adapter = BLEDeviceTypeAdapter()
        binding.rvDeviceTypes.adapter = adapter
        // Item clicks carry a device type string, and the see-more row asks the view model to
        // expose more types.
        adapter!!.setBleItemOnclick(object : OnItemTypeClickListener {
            override fun onItemClick(data: String) {
                bleItemClick(data)
            }

            override fun onSeeMoreClick() {
                vm.doShowMore()
            }
        })
    }

    private fun bleItemClick(deviceType: String) {
        showListDevice(deviceType)
    }

    private fun showListDevice(deviceType: String) {
        // The type must be stored before navigating, because step 2 reads it from the
        // activity-scoped model.
        shareViewModel.setDeviceType(deviceType)
        val action = SelectDeviceTypeFragmentDirections.actionNavigationConnectDeviceStep2()
        binding.root.findNavController().safeNavigate(action)
    }
}
