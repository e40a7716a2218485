/*
 * Shows a checklist of the device permissions and settings the app needs (location, Bluetooth,
 * camera, NFC, battery optimization, background data, exact alarms, notifications), lets the user
 * grant each one, and shows a Finish button once every row passes. Each check* method reads the
 * current system state, sets or clears its own bit in appStatus, paints its status and guide text,
 * then calls checkFinish, which compares appStatus with FILLED_BITS. checkingPermissions resets
 * the mask and runs all eight checks. It runs from onResume, after each activity-result launcher
 * returns, and from the broadcast receiver for adapter changes. Runtime permissions go through
 * RxPermissions, with subscriptions kept in disposables, while battery, background data and exact
 * alarm access are changed in system settings screens. The binding, receiver and pending
 * subscriptions live from onViewCreated to onDestroyView.
 */
package com.obvero.rpm.ui.permissions

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.ConnectivityManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.obvero.core.ble.time_service.CurrentTimeService
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentPermissionsBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.onboarding.DiagnosticListener
import com.tbruyelle.rxpermissions3.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Objects
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class PermissionsFragment: Hilt_PermissionsFragment {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentPermissionsBinding? = null

    /**
     * Throws if read while _binding is null, so every check* method must only run while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; the NFC methods dereference it with !!, so they must not run
     * before that.
     */
    private var nfcManager: NfcManager? = null
    lateinit var vm: PermissionsViewModel

    /**
     * Holds the permission-request subscriptions. onDestroyView calls clear rather than dispose,
     * so the container stays usable when the view is created again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Resolved against the theme in onCreateView. Dark red marks a row that clears its bit, while
     * the warning color marks camera or NFC states that still set theirs.
     */
    private var colorDarkRed: Int = 0
    private var colorWarning: Int = 0

    private var successColor: Int = 0

    private lateinit var rxPermissions: RxPermissions

    /**
     * Bitmask of passing rows, one power-of-two bit per row from the companion constants.
     * checkingPermissions resets it to INITIAL_BIT and checkFinish compares it with FILLED_BITS.
     */
    private var appStatus: Int = 0

    /**
     * Picks what Finish does: MODE_ON_BOARDING calls the listener, 0 goes back, and any other
     * value finishes the activity.
     */
    private var mMode: Int = 0

    /**
     * Receives onComplete when Finish is pressed in onboarding mode; if it is null, that press
     * only starts the time service.
     */
    private var cb: DiagnosticListener? = null

    /**
     * mMode and cb are plain fields, not fragment arguments, so an instance the framework
     * recreates through this constructor has mode 0 and no listener.
     */
    constructor() : super()
    constructor(mode: Int) : super() {
        this.mMode = mode
    }

    constructor(mode: Int, cb: DiagnosticListener?) : super() {
        this.mMode = mode
        this.cb = cb
    }

    /**
     * Built in setupDeviceSettingsReceiver, registered in registerDeviceEvent and unregistered in
     * onDestroyView.
     */
    private var deviceSettingsReceiver: BroadcastReceiver? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPermissionsBinding.inflate(inflater, container, false)
        vm = ViewModelProvider(this)[PermissionsViewModel::class.java]

        colorDarkRed = ResourcesCompat.getColor(resources, R.color.cl_dark_red, requireContext().theme)
        colorWarning = ResourcesCompat.getColor(resources, R.color.cl_darkWarningColor, requireContext().theme)
        successColor = ResourcesCompat.getColor(resources, R.color.successColor, requireContext().theme)

        // The permission tutorial is requested only when the host is a BaseActivity; other hosts
        // skip it.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true, TutorialArg("", TutorialKey.PERMISSION_MANAGER.code))
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any click or check can reach the lateinit rxPermissions,
        // which would throw if read earlier.
        rxPermissions = RxPermissions(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.i("INITIAL_BIT: %d", INITIAL_BIT)

        // getSystemService can return null on devices without NFC, which is why the field is
        // nullable.
        nfcManager = requireContext().getSystemService(Context.NFC_SERVICE) as NfcManager?
        setupDeviceSettingsReceiver()

        // Onboarding shows the note and relabels Finish as Next. Finish itself stays hidden until
        // checkFinish sees every bit set.
        if (mMode == MODE_ON_BOARDING) {
            binding.lnlNote.visibility = View.VISIBLE
            binding.btnFinish.text = getString(R.string.next)
        }

        binding.lnlNFC.setOnClickListener { onNFCClick() }
        binding.lnlCamera.setOnClickListener { onCameraPermissionClick() }
        binding.lnlBatteryOptimize.setOnClickListener { onBatteryOptimizeClick() }
        binding.lnlInternetOptimization.setOnClickListener { onInternetOptimizeClick() }
        binding.lnlLocationPermission.setOnClickListener { onLocationPermissionClick() }

        // When location is not needed, the row is hidden and checkLocationPermission counts
        // GPS_BIT as passed.
        binding.lnlLocationPermission.visibility = if (CoreDeviceHelper.shouldRequestLocationPermission) View.VISIBLE else View.GONE

        binding.lnlBluetoothPermission.setOnClickListener {
            onBluetoothPermissionClick()
        }

        binding.lnlAlarm.setOnClickListener {
            onAlarmPermissionClick()
        }

        binding.btnAcceptAll.setOnClickListener {
            onAcceptAll()
        }

        binding.btnFinish.setOnClickListener { onFinishClick() }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so the row and its
        // click handler are shown only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.lnlNotificationPermission.visibility = View.VISIBLE
            binding.lnlNotificationPermission.setOnClickListener {
                onNotificationPermissionClick()
            }
        } else {
            binding.lnlNotificationPermission.visibility = View.GONE
        }

        registerDeviceEvent()
    }

    /**
     * From Android 12, exact alarms are allowed in a settings screen opened with startActivity.
     * The outcome comes back through the receiver's alarm broadcast or the full check in onResume.
     * Earlier versions only refresh the row.
     */
    private fun onAlarmPermissionClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            }
            startActivity(intent)
        } else {
            checkAlarmPermission()
        }
    }

    private fun setupDeviceSettingsReceiver() {
        deviceSettingsReceiver = object : BroadcastReceiver() {

            // Runs for each filtered broadcast. Location, Bluetooth and alarm changes refresh only
            // their own row, while the NFC adapter broadcast falls to the else branch and reruns
            // every check. A null action makes requireNonNull throw, and the empty catch drops
            // that and any exception from the checks.
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    when (Objects.requireNonNull(intent.action)) {
                        BluetoothAdapter.ACTION_STATE_CHANGED -> checkBluetoothPermission()
                        LocationManager.PROVIDERS_CHANGED_ACTION -> checkLocationPermission()
                        ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED -> checkInternetOptimization()
                        AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> checkAlarmPermission()
                        else ->  { checkingPermissions() }
                    }
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Rechecks everything whenever the fragment comes back. This picks up changes made in settings
     * screens opened with startActivity, such as NFC, location and exact alarm.
     */
    override fun onResume() {
        super.onResume()
        checkingPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Paired with the registration in onViewCreated, so the receiver stops delivering before
        // the binding is nulled below.
        requireContext().unregisterReceiver(deviceSettingsReceiver)

        // Drops pending permission results so their callbacks do not touch the binding after it is
        // nulled.
        disposables.clear()
        _binding = null
    }

    /**
     * Requests every runtime permission in one RxPermissions call, which emits a single boolean
     * that is true only when all are granted. On success it opens at most one special-access
     * screen, checked in the order battery, exact alarm, background data. The next screen is
     * reached by pressing Accept All again. For example, with battery already unrestricted and
     * exact alarms denied, the alarm screen opens.
     */
    private fun onAcceptAll() {
        val permissions = mutableListOf(
            Manifest.permission.NFC, Manifest.permission.CAMERA
        )
        if (CoreDeviceHelper.shouldRequestLocationPermission) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        permissions.addAll(BluUtils.getBluetoothPermissions())
        permissions.addAll(CoreDeviceHelper.getPostNotificationPermissions())

        val disposable = rxPermissions.request(*permissions.toTypedArray())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isGranted ->

                if (isGranted) {
                    if (!CoreDeviceHelper.isBatteryOptimizeOff(requireContext())) {
                        requestBatteryOptimize()
                    } else if (!CoreDeviceHelper.isExactAlarmGranted(requireContext())) {
                        onAlarmPermissionClick()
                    } else if (!CoreDeviceHelper.isInternetOptimizeOff(requireContext())) {
                        requestInternetOptimize()
                    }
                } else {

                    // A missing fine location grant takes priority, since its dialog asks for the
                    // permission again instead of sending the user to app settings.
                    if (CoreDeviceHelper.shouldRequestLocationPermission && !CoreDeviceHelper.preciseGPSGranted(requireContext())) {
                        showPrecisePermissionRequiredDialog()
                    } else {
                        showPermissionRequiredDialog(requireContext(), getString(R.string.all_permissions_required_desc))
                    }
                }

                // These five rows are refreshed in place without resetting appStatus. The battery,
                // alarm and background data rows are left to the launcher results, the receiver
                // and onResume.
                checkCameraPermission()
                checkNFCPermission()
                checkBluetoothPermission()
                checkLocationPermission()
                checkNotificationPermission()
            }, { Timber.e(it) })

        disposables.add(disposable)
    }

    private fun onFinishClick() {
        // Starts the time service with the application context on every Finish press, before
        // leaving the screen.
        CurrentTimeService.startServer(requireContext().applicationContext)

        // Mode 3 (MODE_ON_BOARDING) hands control to the listener, mode 0 goes back through the
        // dispatcher, and any other mode finishes the host activity.
        when (mMode) {
            MODE_ON_BOARDING -> cb?.onComplete()
            0 -> requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> requireActivity().finish()
        }
    }

    /**
     * Missing Bluetooth permissions are requested first. It tries to turn Bluetooth on only when
     * they are held and the adapter is off. When both are in place the click does nothing.
     */
    private fun onBluetoothPermissionClick() {

        if (!BluUtils.isBlePermissionGranted(requireContext())) {

            // firstOrError turns the request into a Single, so an error or an empty stream reaches
            // the second lambda and shows the same dialog as a refusal.
            val disposable = rxPermissions.request(*BluUtils.getBluetoothPermissions().toTypedArray())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe ({ isGranted ->
                    if (!isGranted) {
                        showPermissionRequiredDialog(requireContext(), getString(R.string.bluetooth_permission_required_desc))
                    } else {
                        checkBluetoothPermission()
                    }
                }, {
                    showPermissionRequiredDialog(requireContext(), getString(R.string.bluetooth_permission_required_desc))
                })

            disposables.add(disposable)
        } else if (!BluUtils.isEnabled(requireContext())) {
            turnOnBluetooth()
        }
    }

    /**
     * From Android 12, returns without enabling the adapter when BLUETOOTH_CONNECT is not held.
     */
    private fun turnOnBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        BluUtils.enable(requireContext())
    }

    /**
     * GPS being off is handled before the permission. The dialog opens location settings, and the
     * row refreshes later through the providers-changed broadcast or onResume.
     */
    private fun onLocationPermissionClick() {
        if (!CoreDeviceHelper.shouldRequestLocationPermission) { return }
        val context = requireContext()
        if (!CoreDeviceHelper.isGPSEnabled(context)) {
            showEnableGPSDialog(context)
        } else if (!CoreDeviceHelper.preciseGPSGranted(context)) {

            val disposable = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe ({ isGranted ->
                    if (!isGranted) {
                        showPrecisePermissionRequiredDialog()
                    } else {
                        checkLocationPermission()
                    }
                }, {
                    showPrecisePermissionRequiredDialog()
                })

            disposables.add(disposable)
        }
    }

    /**
     * The button opens this app's details page in system settings through appDetailLauncher, whose
     * result reruns every check.
     */
    private fun showPermissionRequiredDialog(context: Context, msg: String) {

        SimpleAlertDialog.warning(context, msg)
            .setPositiveButton(getString(R.string.grant_permission), null) { d, _ ->
                d.dismiss()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                appDetailLauncher.launch(intent)
            }.show()
    }

    /**
     * The button re-enters onLocationPermissionClick, so the permission is requested again; if it
     * is refused again, this dialog shows again.
     */
    private fun showPrecisePermissionRequiredDialog() {
        SimpleAlertDialog.warning(requireContext(), getString(R.string.location_permission_required_desc))
            .setPositiveButton(getString(R.string.grant_permission), null) { d, _ ->
                d.dismiss()
                onLocationPermissionClick()
            }.show()
    }

    /**
     * Opens the system location settings. The row refreshes when the providers change or when the
     * fragment resumes.
     */
    private fun showEnableGPSDialog(context: Context) {
        SimpleAlertDialog.warning(context, getString(R.string.required_bluetooth_desc))
            .setPositiveButton(resources.getString(R.string.ok), null) { d, _ ->
              d.dismiss()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.show()
    }

    /**
     * When battery optimization is already off, the click only refreshes the row.
     */
    private fun onBatteryOptimizeClick() {
        if (!CoreDeviceHelper.isBatteryOptimizeOff(requireContext())) {
            requestBatteryOptimize()
        } else {
            checkBatteryOptimization()
        }
    }

    /**
     * When background data is already unrestricted, the click only refreshes the row.
     */
    private fun onInternetOptimizeClick() {
        if (!CoreDeviceHelper.isInternetOptimizeOff(requireContext())) {
            requestInternetOptimize()
        } else {
            checkInternetOptimization()
        }
    }

    private fun onCameraPermissionClick() {

        // Devices without a usable camera ignore the click; checkCameraPermission already shows
        // the not-available guide for them.
        if (!isCameraPresent()) { return }

        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {

            val disposable = rxPermissions.request(Manifest.permission.CAMERA)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe ({ isGranted ->
                    if (!isGranted) {
                        showPermissionRequiredDialog(requireContext(), getString(R.string.camera_permission_desc))
                    } else {
                        checkCameraPermission()
                    }
                }, {
                    showPermissionRequiredDialog(requireContext(), getString(R.string.camera_permission_desc))
                })

            disposables.add(disposable)
        } else {
            checkCameraPermission()
        }
    }

    /**
     * Works through three gates in order. With no NFC adapter the click is ignored, with the
     * adapter disabled NFC settings open, and only past both is the permission requested.
     */
    private fun onNFCClick() {

        if (nfcManager?.defaultAdapter == null) {
            return
        }

        if (!isNFCEnabled()) {
            showNFCTurnOnDialog()
            return
        }

        if (!rxPermissions.isGranted(Manifest.permission.NFC)) {

            val disposable = rxPermissions.request(Manifest.permission.NFC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe ({ isGranted ->
                    if (!isGranted) {
                        showPermissionRequiredDialog(requireContext(), getString(R.string.nfc_permission_desc))
                    } else {
                        checkNFCPermission()
                    }
                }, {
                    showPermissionRequiredDialog(requireContext(), getString(R.string.nfc_permission_desc))
                })

            disposables.add(disposable)
        } else {
            checkNFCPermission()
        }
    }

    /**
     * Opens NFC settings with startActivity. The adapter-state broadcast or onResume then
     * refreshes the rows.
     */
    private fun showNFCTurnOnDialog() {
        SimpleAlertDialog.warning(requireContext(), R.string.nfc_enable_desc)
            .setTitle(getString(R.string.application_message_dialog_title))
            .setPositiveButton(getString(R.string.go_settings), null) { d, _ ->
                d.dismiss()
                startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }.show()
    }

    /**
     * Below Android 6 nothing happens, and if the app is already exempt only a log line is
     * written. Otherwise the exemption prompt for this package opens, and its result goes to
     * requestBatteryOptimizeLauncher.
     */
    private fun requestBatteryOptimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val packName = requireContext().packageName
            val pm: PowerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packName)) {

                val intent = Intent().apply {
                    action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    data = Uri.parse("package:$packName")
                }
                requestBatteryOptimizeLauncher.launch(intent)
            } else {
                Timber.i("isIgnoringBatteryOptimizations OFF")
            }
        }
    }

    /**
     * Opens the per-app background data settings on Android 7 and later, and the result returns
     * through requestInternetOptimizeLauncher.
     */
    private fun requestInternetOptimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val packName = requireContext().packageName
            val intent = Intent().apply {
                action = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS
                data = Uri.parse("package:$packName")
            }
            requestInternetOptimizeLauncher.launch(intent)
        } else {
            // not supported
            checkingPermissions()
        }
    }

    /**
     * Resets the mask to 0 before running all eight checks, so a bit left set by an earlier pass
     * cannot outlive a row that now fails. Each check calls checkFinish, so only the last call
     * decides the buttons.
     */
    private fun checkingPermissions() {
        this.appStatus = INITIAL_BIT
        checkLocationPermission()
        checkBluetoothPermission()
        checkBatteryOptimization()
        checkInternetOptimization()
        checkNFCPermission()
        checkCameraPermission()
        checkAlarmPermission()
        checkNotificationPermission()
    }

    /**
     * Background data restriction matters here only on a metered active network, so an unmetered
     * network always passes. On a metered one, only RESTRICT_BACKGROUND_STATUS_ENABLED clears
     * INTERNET_BIT; disabled, whitelisted or other statuses pass. For example, a metered network
     * with status ENABLED clears bit 32 and shows the Denied guide.
     */
    private fun checkInternetOptimization() {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)) {
            // The test is greater than M, so the status is read only from Android 7; on Android 6
            // a metered network passes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                when (ConnectivityManagerCompat.getRestrictBackgroundStatus(connectivityManager)) {
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED,
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> {
                        this.appStatus = this.appStatus or INTERNET_BIT
                        binding.tvInternetStatus.setText(R.string.ok)
                        binding.tvInternetStatus.setTextColor(successColor)
                        binding.tvInternetGuide.visibility = View.GONE
                    }

                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> {
                        this.appStatus = this.appStatus and INTERNET_BIT.inv()
                        binding.tvInternetStatus.setText(R.string.denied)
                        binding.tvInternetStatus.setTextColor(colorDarkRed)
                        binding.tvInternetGuide.setText(R.string.internet_optimization_off_guide)
                        binding.tvInternetGuide.visibility = View.VISIBLE
                    }

                    else -> {
                        this.appStatus = this.appStatus or INTERNET_BIT
                        binding.tvInternetStatus.setText(R.string.ok)
                        binding.tvInternetStatus.setTextColor(successColor)
                        binding.tvInternetGuide.visibility = View.GONE
                    }
                }
            } else {
                this.appStatus = this.appStatus or INTERNET_BIT
                binding.tvInternetStatus.setText(R.string.ok)
                binding.tvInternetStatus.setTextColor(successColor)
                binding.tvInternetGuide.visibility = View.GONE
            }
        } else {
            this.appStatus = this.appStatus or INTERNET_BIT
            binding.tvInternetStatus.setText(R.string.ok)
            binding.tvInternetStatus.setTextColor(successColor)
            binding.tvInternetGuide.visibility = View.GONE
        }
        checkFinish()
    }

    /**
     * CAMERA_BIT is set in all three branches, so this row changes only its text and never keeps
     * Finish hidden. A missing camera or a refused permission shows in the warning color, not dark
     * red.
     */
    private fun checkCameraPermission() {
        if (!isCameraPresent()) {
            this.appStatus = this.appStatus or CAMERA_BIT
            binding.tvCameraStatus.setText(R.string.disabled)
            binding.tvCameraStatus.setTextColor(colorWarning)
            binding.tvCameraGuide.setText(R.string.camera_is_not_available_guide)
            binding.tvCameraGuide.visibility = View.VISIBLE
        } else {

            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                this.appStatus = this.appStatus or CAMERA_BIT
                binding.tvCameraStatus.setText(R.string.denied)
                binding.tvCameraStatus.setTextColor(colorWarning)
                binding.tvCameraGuide.setText(R.string.camera_permission_denied_guide)
                binding.tvCameraGuide.visibility = View.VISIBLE
            } else {
                this.appStatus = this.appStatus or CAMERA_BIT
                binding.tvCameraStatus.setText(R.string.ok)
                binding.tvCameraStatus.setTextColor(successColor)
                binding.tvCameraGuide.visibility = View.GONE
            }
        }
        checkFinish()
    }

    /**
     * Clears ALARM_BIT whenever the helper reports exact alarms as not granted, which keeps Finish
     * hidden.
     */
    private fun checkAlarmPermission() {
        val granted = CoreDeviceHelper.isExactAlarmGranted(requireContext())

        Timber.i("has alarm permission $granted")
        if (granted) {
            this.appStatus = this.appStatus or ALARM_BIT
            binding.tvAlarmStatus.setText(R.string.ok)
            binding.tvAlarmStatus.setTextColor(successColor)
            binding.tvAlarmGuide.visibility = View.GONE
        } else {
            this.appStatus = this.appStatus and ALARM_BIT.inv()
            binding.tvAlarmStatus.setText(R.string.denied)
            binding.tvAlarmStatus.setTextColor(colorDarkRed)
            binding.tvAlarmGuide.setText(R.string.alarm_permission_dennied_guide)
            binding.tvAlarmGuide.visibility = View.VISIBLE
        }

        checkFinish()
    }

    /**
     * Does nothing below Android 13, where the row is hidden.
     */
    private fun onNotificationPermissionClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (!CoreDeviceHelper.isPostNotificationGranted(requireContext())) {

                val disposable = rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe ({ isGranted ->
                        if (!isGranted) {
                            showPermissionRequiredDialog(requireContext(), getString(R.string.post_notification_permission_required_desc))
                        } else {
                            checkNotificationPermission()
                        }
                    }, {
                        showPermissionRequiredDialog(requireContext(), getString(R.string.post_notification_permission_required_desc))
                    })

                disposables.add(disposable)
            } else {
                checkNotificationPermission()
            }
        }
    }

    /**
     * Unlike the click handler, this runs on every version, so below Android 13 the bit follows
     * whatever isPostNotificationGranted returns.
     */
    private fun checkNotificationPermission() {

        if (!CoreDeviceHelper.isPostNotificationGranted(requireContext())) {
            this.appStatus = this.appStatus and NOTIFICATION_BIT.inv()
            binding.tvNotificationStatus.setText(R.string.denied)
            binding.tvNotificationStatus.setTextColor(colorDarkRed)
            binding.tvNotificationGuide.setText(R.string.post_notification_permission_denied_guide)
            binding.tvNotificationGuide.visibility = View.VISIBLE
        } else {
            this.appStatus = this.appStatus or NOTIFICATION_BIT
            binding.tvNotificationStatus.setText(R.string.ok)
            binding.tvNotificationStatus.setTextColor(successColor)
            binding.tvNotificationGuide.visibility = View.GONE
        }
        checkFinish()
    }

    /**
     * Counts a camera as present only when the system declares FEATURE_CAMERA_ANY and Camera2
     * lists at least one id. If listing throws CameraAccessException, the feature flag alone
     * decides.
     */
    private fun isCameraPresent(): Boolean {

        val cameraManager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val packageManager = requireActivity().packageManager

        return try {
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && cameraManager.cameraIdList.isNotEmpty()
        } catch (e: CameraAccessException) {
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
    }

    /**
     * As with the camera row, every branch sets NFC_BIT, so NFC state changes only the text. The
     * guide tells a disabled adapter apart from a device without one.
     */
    private fun checkNFCPermission() {

        if (!isNFCEnabled()) {
            this.appStatus = this.appStatus or NFC_BIT
            binding.tvNFCStatus.setText(R.string.disabled)
            binding.tvNFCStatus.setTextColor(colorWarning)
            if (nfcManager!!.defaultAdapter != null) {
                binding.tvNFCGuide.setText(R.string.nfc_disabled_guide)
            } else {
                this.appStatus = this.appStatus or NFC_BIT
                binding.tvNFCGuide.setText(R.string.nfc_is_not_available_guide)
            }
            binding.tvNFCGuide.visibility = View.VISIBLE
        } else {

            if (!rxPermissions.isGranted(Manifest.permission.NFC)) {
                this.appStatus = this.appStatus or NFC_BIT
                binding.tvNFCStatus.setText(R.string.denied)
                binding.tvNFCStatus.setTextColor(colorWarning)
                binding.tvNFCGuide.setText(R.string.nfc_permission_denied_guide)
                binding.tvNFCGuide.visibility = View.VISIBLE
            } else {
                this.appStatus =this.appStatus or NFC_BIT
                binding.tvNFCStatus.setText(R.string.ok)
                binding.tvNFCStatus.setTextColor(successColor)
                binding.tvNFCGuide.visibility = View.GONE
            }
        }

        checkFinish()
    }

    /**
     * Returns false instead of throwing when there is no adapter or reading it fails, for example
     * before nfcManager is assigned.
     */
    private fun isNFCEnabled(): Boolean {
        return try {
            nfcManager!!.defaultAdapter != null && nfcManager!!.defaultAdapter!!.isEnabled
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Clears BATTERY_BIT while the app is still subject to battery optimization.
     */
    private fun checkBatteryOptimization() {

        if (!CoreDeviceHelper.isBatteryOptimizeOff(requireContext())) {
            this.appStatus = this.appStatus and BATTERY_BIT.inv()
            binding.tvBatteryStatus.setText(R.string.denied)
            binding.tvBatteryStatus.setTextColor(colorDarkRed)
            binding.tvBatteryGuide.setText(R.string.battery_optimization_off_guide)
            binding.tvBatteryGuide.visibility = View.VISIBLE
        } else {
            this.appStatus = this.appStatus or BATTERY_BIT
            binding.tvBatteryStatus.setText(R.string.ok)
            binding.tvBatteryStatus.setTextColor(successColor)
            binding.tvBatteryGuide.visibility = View.GONE
        }
        checkFinish()
    }

    /**
     * Emulators pass with a dev label. With the adapter off, the bit is cleared only when an
     * adapter exists, so a device without Bluetooth still passes. For example, a phone with
     * Bluetooth switched off shows Disabled and clears bit 2, while one with no adapter shows the
     * not-available guide and keeps it.
     */
    private fun checkBluetoothPermission() {

        if (CoreDeviceHelper.isEmulator) {

            this.appStatus = this.appStatus or BLUETOOTH_BIT
            binding.tvBluetoothStatus.setText(R.string.dev)
            binding.tvBluetoothStatus.setTextColor(colorDarkRed)
            binding.tvBluetoothGuide.visibility = View.GONE

            checkFinish()
            return
        }

        if (!BluUtils.isEnabled(requireContext())) {

            // The bit is set first, then cleared below when an adapter exists.
            this.appStatus = this.appStatus or BLUETOOTH_BIT
            binding.tvBluetoothStatus.setText(R.string.disabled)
            binding.tvBluetoothStatus.setTextColor(colorDarkRed)

            if (BluUtils.getAdapter(requireContext()) != null) {
                this.appStatus = this.appStatus and BLUETOOTH_BIT.inv()
                binding.tvBluetoothGuide.setText(R.string.bluetooth_disabled_guide)
            } else {
                binding.tvBluetoothGuide.setText(R.string.bluetooth_is_not_available_guide)
            }
            binding.tvBluetoothGuide.visibility = View.VISIBLE
        } else if (!BluUtils.isBlePermissionGranted(requireContext())) {

            this.appStatus = this.appStatus and BLUETOOTH_BIT.inv()
            binding.tvBluetoothStatus.setText(R.string.denied)
            binding.tvBluetoothStatus.setTextColor(colorDarkRed)

            binding.tvBluetoothGuide.setText(R.string.bluetooth_permission_denied_guide)
            binding.tvBluetoothGuide.visibility = View.VISIBLE
        } else {
            this.appStatus = this.appStatus or BLUETOOTH_BIT
            binding.tvBluetoothStatus.setText(R.string.ok)
            binding.tvBluetoothStatus.setTextColor(successColor)
            binding.tvBluetoothGuide.visibility = View.GONE
        }
        checkFinish()
    }

    /**
     * GPS being off is reported before a missing fine location grant, and either clears GPS_BIT.
     * When location is not required, the row passes at once.
     */
    private fun checkLocationPermission() {

        if (!CoreDeviceHelper.shouldRequestLocationPermission) {
            this.appStatus = this.appStatus or GPS_BIT
            binding.tvLocationStatus.setText(R.string.ok)
            binding.tvLocationStatus.setTextColor(successColor)
            binding.tvLocationGuide.visibility = View.GONE

            checkFinish()
            return
        }

        val gpsOn = CoreDeviceHelper.isGPSEnabled(requireContext())
        val isFineGranted = CoreDeviceHelper.preciseGPSGranted(requireContext())

        if (!gpsOn) {
            this.appStatus = this.appStatus and GPS_BIT.inv()
            binding.tvLocationStatus.setText(R.string.disabled)
            binding.tvLocationStatus.setTextColor(colorDarkRed)
            binding.tvLocationGuide.setText(R.string.gps_disabled_guide)
            binding.tvLocationGuide.visibility = View.VISIBLE
        } else if (!isFineGranted) {
            this.appStatus = this.appStatus and GPS_BIT.inv()
            binding.tvLocationStatus.setText(R.string.denied)
            binding.tvLocationStatus.setTextColor(colorDarkRed)
            binding.tvLocationGuide.setText(R.string.gps_permission_denied_guide)
            binding.tvLocationGuide.visibility = View.VISIBLE
        } else {
            this.appStatus = this.appStatus or GPS_BIT
            binding.tvLocationStatus.setText(R.string.ok)
            binding.tvLocationStatus.setTextColor(successColor)
            binding.tvLocationGuide.visibility = View.GONE
        }
        checkFinish()
    }

    /**
     * Finish replaces Accept All only when all eight bits are set. For example, if everything
     * passes except battery, the mask is 255 - 8 = 247, so Accept All stays visible.
     */
    private fun checkFinish() {
        Timber.i("app state =%s", this.appStatus)
        if (this.appStatus == FILLED_BITS) {
            binding.btnAcceptAll.visibility = View.GONE
            binding.btnFinish.visibility = View.VISIBLE
        } else {
            binding.btnAcceptAll.visibility = View.VISIBLE
            binding.btnFinish.visibility = View.GONE
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. A RESULT_OK from the app details page also leads into
     * the battery exemption prompt, and every result then reruns all checks.
     */
    private val appDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            requestBatteryOptimize()
        }
        checkingPermissions()
    }

    /**
     * On RESULT_OK it refreshes the battery row and warns if the exemption is still missing. Any
     * result ends with a full recheck.
     */
    private val requestBatteryOptimizeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            checkBatteryOptimization()
            if (!CoreDeviceHelper.isBatteryOptimizeOff(requireContext())) {
                showWarning(R.string.please_grant_all_permissions)
            }
        }
        checkingPermissions()
    }

    /**
     * On RESULT_OK it refreshes the background data row and warns if restriction is still on. Any
     * result ends with a full recheck.
     */
    private val requestInternetOptimizeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            checkInternetOptimization()
            if (!CoreDeviceHelper.isInternetOptimizeOff(requireContext())) {
                showWarning(R.string.please_grant_all_permissions)
            }
        }
        checkingPermissions()
    }

    /**
     * The exact-alarm broadcast exists only from Android 12, so it is added only there. The NFC
     * action has no case of its own in the receiver and leads to a full recheck.
     */
    private fun registerDeviceEvent() {
        val filter = IntentFilter()
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            filter.addAction(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)
        }

        requireContext().registerReceiver(deviceSettingsReceiver, filter);
    }

    /**
     * Each row bit is a distinct power of two, so FILLED_BITS is 1 + 2 + 4 + 8 + 16 + 32 + 64 +
     * 128 = 255, the value when all eight rows pass.
     */
    companion object {
        const val CODE = "PermissionsFragment"
        /**
         * Mode value that shows the onboarding note, relabels Finish and routes Finish to the
         * listener.
         */
        const val MODE_ON_BOARDING: Int = 3
        private const val INITIAL_BIT: Int = 0
        private const val GPS_BIT: Int = 1
        private const val BLUETOOTH_BIT: Int = 2
        private const val CAMERA_BIT: Int = 4
        private const val BATTERY_BIT: Int = 8
        private const val NFC_BIT: Int = 16
        private const val INTERNET_BIT: Int = 32
        private const val ALARM_BIT: Int = 64
        private const val NOTIFICATION_BIT: Int = 128
        private const val FILLED_BITS: Int = 255

        /**
         * Opens this screen through its destination in the navigation graph, using the
         * safeNavigate extension.
         */
        fun navigate(navController: NavController) {
            navController.safeNavigate(R.id.navigation_permissions)
        }
    }
}
