/*
 * Shows one health device's details and settings, picked by the "device_id" extra of the host
 * activity's intent. The view model's LiveData for that id drives the screen. Each non-null
 * emission refreshes the title, the status text and icon, and the model-specific menu rows, which
 * are rebuilt into lnlOther. The first emission also builds the IDevice driver through
 * DeviceFactory. Connection testing, activation, removal and measure-interval changes run as
 * RxJava chains on background schedulers and report back on the main thread. They share one
 * spotsDialog and one CompositeDisposable, which onDestroyView dismisses and clears before the
 * binding is released. Test connection, activation and the interval dialog read mDevice, so they
 * expect the LiveData to have emitted first.
 */
package com.obvero.rpm.ui.device_settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.ObjectUtils
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.kforminput.KFormInput
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentDeviceDetailBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_api.DexcomG6Api
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseRemoteFragment
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The annotation argument makes the Hilt-generated superclass extend BaseRemoteFragment;
 * remoteAuthRepository, used in handleDeleteDevice, is not declared in this class.
 */
@AndroidEntryPoint(BaseRemoteFragment::class)
class DeviceSettingsFragment : Hilt_DeviceSettingsFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; reading binding outside that window throws
     * because of the non-null assertion.
     */
    private var _binding: FragmentDeviceDetailBinding? = null
    private val binding get() = _binding!!
    private lateinit var vm: DeviceSettingsViewModel
    /**
     * The hardware id taken from the host activity's intent; it stays null if the extra is absent.
     */
    private var hwid: String? = null
    /**
     * Latest device emitted by the view model; while it is still null, the next emission creates
     * iDevice.
     */
    private var mDevice: HealthDevice? = null

    /**
     * One loading dialog reused by every long action; showSetActiveDevice and
     * showTestDeviceConnectionDialog set its message, while the interval flow shows whatever
     * message was set last.
     */
    lateinit var spotsDialog: AlertDialog

    /**
     * Holds every running Rx subscription so onDestroyView can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stops a second connection test while one is running; updateDeviceStatus and
     * handleConnectDeviceError are the only places that clear it.
     */
    private var isTestingDeviceLock = false
    /**
     * Driver for the device, built once from model and hwid; it stays null until the first
     * non-null device arrives.
     */
    private var iDevice: IDevice? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        binding.lnlTestConnection.setOnClickListener { onTestConnectionClick() }
        binding.lnlRemoveDevice.setOnClickListener { onRemoveDeviceClick() }
        binding.lnlSetActive.setOnClickListener { onSetActiveClick() }

        hwid = requireActivity().intent.getStringExtra("device_id")

        // Built here because it needs a context, and before any click can call show or setMessage
        // on it.
        spotsDialog = SpotsDialog.Builder()
            .setContext(context)
            .setTheme(R.style.LoadingLoginDialog).build()

        // resetUI has an empty body, so this call changes nothing.
        resetUI()
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        vm = ViewModelProvider(this)[DeviceSettingsViewModel::class.java]
        // Observed with viewLifecycleOwner so emissions stop reaching the binding once the view is
        // destroyed.
        vm.getDevice(hwid).observe(viewLifecycleOwner) { device ->
            if (device != null) {
                // The device API is only created for the first emitted device.
                if (mDevice == null) {
                    iDevice = DeviceFactory.create(requireContext(), device.model, device.hwid)
                }

                // Assigned after the null check above, so the factory runs only on the first
                // emission and later ones just refresh the UI.
                this.mDevice = device
                updateActivityTitle(device)
                updateDeviceInfoToUI(device)
            }
        }

        return binding.root
    }

    /**
     * A manual device shows its user-given name if it has one, else the type description; every
     * other type shows the type description.
     */
    private fun updateActivityTitle(device: HealthDevice) {
        val deviceName = if (device.type == "manual") {
            device.deviceName
                ?: getString(HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct()))
        } else {
            getString(HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct()))
        }
        requireActivity().title = deviceName

        val activity = requireActivity()
        // The tutorial key joins the detail code, the model and the setting code, so model "bpma"
        // gives detail code + "bpma" + setting code; hosts that are not a BaseActivity get no
        // tutorial.
        if (activity is BaseActivity) {
            activity.showTutorial(
                true,
                TutorialArg(
                    device.model,
                    TutorialKey.DEVICE_DETAIL.code
                        + device.model
                        + TutorialKey.DEVICE_SETTING.code
                )
            )
        }
    }

    /**
     * The dialog is dismissed and the subscriptions cleared before the binding is dropped, so no
     * late Rx callback reaches a null binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        spotsDialog.dismiss()
        disposables.clear()
        _binding = null
    }

    /**
     * Only one test may run at a time; a call made while the lock is held only logs and leaves the
     * dialog as it is.
     */
    private fun testConnectToDevice() {
        if (isTestingDeviceLock) {
            Timber.i("another test connection is running")
            return
        }

        val activeDevice = iDevice ?: run {
            // Show a generic fallback error if the device definition is missing entirely
            spotsDialog.dismiss()
            showWarning(R.string.unexpected_error)
            return
        }

        // The lock is taken just before subscribing, and both the success and error callbacks
        // release it.
        isTestingDeviceLock = true
        disposables.add(
            activeDevice.isConnectible(requireContext(), hwid!!, mDevice!!.deviceName!!)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    if (success) {
                        // firstOrError takes the first emitted value; a stream that completes
                        // without one goes to the error callback instead.
                        SimpleAlertDialog.success(requireActivity(), R.string.success_check_connection).show()
                    } else {
                        SimpleAlertDialog.warning(requireActivity(), R.string.connection_to_device_failed).show()
                    }
                    // This call also releases the lock and dismisses the loading dialog.
                    updateDeviceStatus(success)
                }, {
                    handleConnectDeviceError(it)
                })
        )
    }

    /**
     * A reachable active device shows the green connected icon, a reachable inactive one the grey
     * disconnected icon, and an unreachable one the warning icon.
     */
    private fun updateDeviceStatus(isConnectible: Boolean) {
        isTestingDeviceLock = false
        spotsDialog.dismiss()

        if (isConnectible) {
            if (mDevice != null && mDevice!!.status == "active") {
                binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_connected)
                binding.imvDeviceIcon.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.successColor)
                )
            } else {
                binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_disconnected)
                binding.imvDeviceIcon.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.disabledColor)
                )
            }
        } else {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_warn)
            binding.imvDeviceIcon.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.warningColor)
            )
        }
    }

    /**
     * Shared by the test and activation flows; it clears the test lock even when the activation
     * path never set it.
     */
    private fun handleConnectDeviceError(e: Throwable) {
        Timber.w(e, "handleConnectDeviceError")
        isTestingDeviceLock = false
        spotsDialog.dismiss()
        showWarning(R.string.connection_to_device_failed)
        binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_warn)
        binding.imvDeviceIcon.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.warningColor)
        )
    }

    /**
     * Called on every emission, so it must fully rebuild the dynamic rows and visibilities from
     * the given device.
     */
    private fun updateDeviceInfoToUI(device: HealthDevice) {
        // Manual devices are labelled "BYOD"; the others use the helper's short name.
        binding.tvDeviceName.text = when (device.type) {
            "manual" -> "byod".uppercase()
            else -> HealthDeviceHelper.formatDeviceShortName(device)
        }

        binding.tvHwid.text = device.hwid
        // Statuses other than "active" and "disabled" are shown as the raw status string.
        val statusText = when (device.status) {
            "active" -> getString(R.string.activated)
            "disabled" -> getString(R.string.disabled)
            else -> device.status
        }
        binding.tvDeviceStatus.text = statusText

        if (device.status == "active") {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_connected)
            binding.imvDeviceIcon.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.successColor)
            )
        } else {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_disconnected)
            binding.imvDeviceIcon.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.disabledColor)
            )
        }

        // The manufacturer line is shown only for non-empty data, upper-cased in the default
        // locale; nothing here hides it again when later data is empty.
        device.manufacturerData?.takeIf { it.isNotEmpty() }?.let {
            binding.tvManufacturerData.text =
                String.format(getString(R.string.manufacturer_data), it.uppercase(Locale.getDefault()))
            binding.tvManufacturerData.visibility = View.VISIBLE
        }

        // The set-active row is offered only when the device is not already active.
        if (device.status != "active") {
            binding.lnlSetActive.visibility = View.VISIBLE
        } else {
            binding.lnlSetActive.visibility = View.GONE
        }

        // Cleared first so repeated emissions don't stack duplicate menu rows.
        binding.lnlOther.removeAllViews()

        // These three models get a measure-interval row followed by a calibration row that opens
        // CalibrationFragment.
        if (device.model == "wea" ||
            device.model == "web" ||
            device.model == "wec"
        ) {
            configUIForWEA()
            configCalibrationMenu()
        }

        // The sync list and the calibration list share no model, so a device gets at most one of
        // these two rows.
        if (SUPPORTED_STEAL_SYNC_MODELS.contains(device.model)) {
            configForceSyncMenu(device)
        }

        if (SUPPORTED_CALIBRATION_MODELS.contains(device.model)) {
            configCalibrationSettingItem(device)
        }

        // Runs last so it overrides the manufacturer visibility set above; cloud and manual
        // devices have no connection to test and no status to show.
        if (device.type == "cloud_glucose" ||
            device.type == "manual"
        ) {
            binding.lnlTestConnection.visibility = View.GONE
            binding.tvDeviceStatus.visibility = View.GONE
            binding.tvManufacturerData.visibility = View.GONE
        }
    }

    /**
     * Adds a calibration row whose target screen depends on the device model; see
     * navigateToCalibrationScreen.
     */
    private fun configCalibrationSettingItem(device: HealthDevice) {
        val layoutInflater = requireActivity().layoutInflater
        val calibrationMenu = layoutInflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)
        val tvSetting = calibrationMenu.findViewById<TextView>(R.id.tvSetting)
        tvSetting.setText(R.string.device_calibration)
        tvSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sync_settings),
            null,
            null,
            null
        )
        tvSetting.setOnClickListener { navigateToCalibrationScreen(device.model, device.hwid) }
        binding.lnlOther.addView(calibrationMenu)
    }

    /**
     * "spo2a" and "spo2b" open the SpO2 calibration fragment, and any other model, such as
     * "holta", opens the Holter one; auto_start is passed as true.
     */
    private fun navigateToCalibrationScreen(model: String?, hwid: String?) {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
            val fragmentName = if (model == "spo2a" || model == "spo2b") {
                "MeasureSPO2CalibFragment"
            } else {
                "HolterCalibFragment"
            }
            putExtra("fragment_name", fragmentName)
            putExtra("measure_type", 8)
            putExtra("device_id", hwid)
            putExtra("auto_start", true)
        }
        requireContext().startActivity(intent)
    }

    /**
     * Calibration row for the wea/web/wec models; it passes the fragment's hwid field rather than
     * the device's own hwid.
     */
    private fun configCalibrationMenu() {
        val layoutInflater = requireActivity().layoutInflater
        val calibrationMenu = layoutInflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)
        val tvSetting = calibrationMenu.findViewById<TextView>(R.id.tvSetting)
        tvSetting.setText(R.string.device_calibration)
        tvSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sync_settings),
            null,
            null,
            null
        )

        tvSetting.setOnClickListener {
            val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
            intent.putExtra("fragment_name", "CalibrationFragment")
            intent.putExtra("device_id", hwid)
            startActivity(intent)
        }

        binding.lnlOther.addView(calibrationMenu)
    }

    /**
     * Adds the stale-data sync row; clicking it goes through moveToSync's confirmation dialog.
     */
    private fun configForceSyncMenu(device: HealthDevice) {
        val layoutInflater = requireActivity().layoutInflater
        val calibrationMenu = layoutInflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)
        val tvSetting = calibrationMenu.findViewById<TextView>(R.id.tvSetting)
        tvSetting.setText(R.string.stale_data_synchronization)
        tvSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sync_24),
            null,
            null,
            null
        )
        tvSetting.setOnClickListener { moveToSync(device) }
        binding.lnlOther.addView(calibrationMenu)
    }

    /**
     * The message shows when mDevice was paired, and the user must press OK or Cancel because the
     * dialog cannot be cancelled.
     */
    private fun moveToSync(device: HealthDevice) {
        val pairedDate = LocaleHelper.getDisplayPairTime(mDevice!!.pairedAt)
        val message = StringHelper.format(getString(R.string.sync_stale_msg), pairedDate)

        SimpleAlertDialog.warning(requireContext(), message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
                // Each model in SUPPORTED_STEAL_SYNC_MODELS has its own branch, so the empty-name
                // case is not reached from configForceSyncMenu.
                val fragmentName = when (device.model) {
                    "glucoa",
                    "glucoc" -> "SyncContureOneHistoryFragment"
                    "thermoc" -> "SyncTemperatureFragment"
                    "bpma",
                    "bpmb",
                    "bpmc",
                    "bpmd" -> "SyncHistoryFragmentBp"
                    else -> ""
                }
                intent.putExtra("fragment_name", fragmentName)
                intent.putExtra("device_id", hwid)
                // Tells the sync screen that this sync was started from here as a forced sync.
                intent.putExtra("is_force_sync", true)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Adds a row that opens a numeric input dialog for the band's measurement interval, filled
     * with the stored value.
     */
    private fun configUIForWEA() {
        val layoutInflater = requireActivity().layoutInflater
        val measureIntervalMenu = layoutInflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)
        val tvSetting = measureIntervalMenu.findViewById<TextView>(R.id.tvSetting)
        tvSetting.setText(R.string.measure_interval)
        tvSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_timelapse_24),
            null,
            null,
            null
        )

        // The click listener sits on the whole inflated row, unlike the other rows, which attach
        // it to tvSetting.
        measureIntervalMenu.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.measure_interval_min))

            val dialogView = layoutInflater.inflate(R.layout.dialog_measure_interval, binding.lnlContainer, false)
            val input = dialogView.findViewById<KFormInput>(R.id.edtInterval)
            input.setInputType(InputType.TYPE_CLASS_NUMBER)
            input.setText(mDevice!!.measureInterval.toString())
            builder.setView(dialogView)

            builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                if (ObjectUtils.isNotEmpty(input.text)) {
                    try {
                        // toInt throws for text that is not a number or is out of Int range, such
                        // as "99999999999", and the catch below handles both.
                        val interval = input.text.toString().toInt()
                        // Intervals below 10 minutes are rejected
                        if (interval >= 10) {
                            spotsDialog.show()

                            // The interval is first written to the band; only if that completes is
                            // it saved through the view model, and a failure in either step shows
                            // the error toast.
                            disposables.add(
                                (iDevice as IBandDevice).setupMeasureInterval(interval)
                                    .subscribeOn(Schedulers.computation())
                                    .andThen(vm.updateMeasureInterval(mDevice!!.hwid, interval))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Toasty.success(requireContext(), R.string.setup_measure_interval_success).show()
                                        spotsDialog.dismiss()
                                    }, {
                                        Toasty.error(requireContext(), R.string.set_measure_interval_failed).show()
                                        spotsDialog.dismiss()
                                    })
                            )
                        } else {
                            Toasty.error(
                                requireContext(),
                                StringHelper.format(
                                    getString(R.string.measure_time_must_higher_than),
                                    10
                                )
                            ).show()
                        }
                    } catch (e: Exception) {
                        // Clearing disposables here also disposes any other chain that is still
                        // running, such as a pending connection test.
                        Toasty.error(requireContext(), R.string.measure_time_should_be_number).show()
                        spotsDialog.dismiss()
                        disposables.clear()
                    }
                }
            }
            builder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            builder.show()
        }

        binding.lnlOther.addView(measureIntervalMenu)
    }

    /**
     * Removing an active device needs confirmation first; an inactive device is removed at once.
     */
    private fun onRemoveDeviceClick() {
        if (mDevice?.status == "active") {
            SimpleAlertDialog.Builder(requireActivity())
                .setTitle(resources.getString(R.string.remove_active_device_title))
                .setMessage(resources.getString(R.string.remove_active_device_confirm))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.delete), R.drawable.ic_delete_24) { dialog, _ ->
                    handleDeleteDevice()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialog, _ ->
                    dialog.dismiss()
                }
                .build()
                .show()
        } else {
            handleDeleteDevice()
        }
    }

    /**
     * With no driver yet nothing happens. The Dexcom G6 driver needs the repository and remote
     * auth to remove its cloud link, while the others use the plain remove.
     */
    private fun handleDeleteDevice() {
        val device = iDevice ?: return
        val removeObservable = when (device) {
            is DexcomG6Api -> device.remove(vm.repo, remoteAuthRepository)
            else -> device.remove()
        }

        // toSingleDefault turns the device-side completion into a Single so that the local record
        // is removed only after the device removal succeeds.
        disposables.add(
            removeObservable
                .subscribeOn(Schedulers.io())
                .toSingleDefault(1)
                .flatMap { vm.removeDevice(hwid).subscribeOn(Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The activity closes with RESULT_OK and the is_skip_activity flag; any
                    // failure leaves the screen open with a retry warning.
                    val intent = Intent().apply {
                        putExtra("is_skip_activity", true)
                    }
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                }, {
                    Timber.w(it, "delete device")
                    showWarning(R.string.unexpected_error_with_retry)
                })
        )
    }

    /**
     * Shows the loading dialog first; the dialog is dismissed by the nested setActive result or by
     * handleConnectDeviceError.
     */
    private fun onSetActiveClick() {
        showSetActiveDevice()
        // Activation goes ahead on the first true value. An error, a stream that ends without
        // one or no true within 30 seconds goes to handleConnectDeviceError. This
        // path does not use isTestingDeviceLock. A manual device has no driver to reach, so it is
        // activated without a connection check.
        val connectible = if (mDevice?.type == "manual") Observable.just(true)
            else iDevice!!.isConnectible(requireContext(), hwid!!, mDevice!!.deviceName!!)
        disposables.add(
            connectible
                .filter { it }
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Nested so that the device is marked active only after connectivity is
                    // confirmed; doOnEvent dismisses the dialog on both success and error.
                    disposables.add(vm.setActive(hwid, mDevice!!.type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent { _, _ -> spotsDialog.dismiss() }
                        .subscribe(
                            {},
                            { showWarning(R.string.unexpected_error) }
                        ))
                }, {
                    handleConnectDeviceError(it)
                })
        )
    }

    /**
     * Sets the loading message before showing it, because the same dialog is shared with the
     * connection test.
     */
    private fun showSetActiveDevice() {
        spotsDialog.setMessage(resources.getString(R.string.activating_device))
        spotsDialog.show()
    }

    /**
     * The dialog is shown before the test runs; testConnectToDevice dismisses it on every path
     * except when another test already holds the lock.
     */
    private fun onTestConnectionClick() {
        showTestDeviceConnectionDialog()
        testConnectToDevice()
    }

    private fun showTestDeviceConnectionDialog() {
        spotsDialog.setMessage(resources.getString(R.string.testing_device_connection))
        spotsDialog.show()
    }

    /**
     * Empty body; the call in onCreateView has no effect.
     */
    private fun resetUI() {}

    companion object {
        const val CODE = "DeviceSettingsFragment"
        /**
         * Models that get the calibration row from configCalibrationSettingItem.
         */
        val SUPPORTED_CALIBRATION_MODELS = arrayOf("spo2a", "spo2b", "holta")
        /**
         * Models that get the stale-data sync row; each one needs a matching branch in moveToSync.
         */
        val SUPPORTED_STEAL_SYNC_MODELS = arrayOf(
            "glucoa",
            "glucoc",
            "thermoc",
            "bpma",
            "bpmb",
            "bpmc",
            "bpmd"
        )
    }
}
