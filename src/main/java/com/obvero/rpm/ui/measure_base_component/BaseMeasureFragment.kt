/*
 * Base screen for taking one health-device measurement, with the concrete ViewModel type taken
 * from the subclass's generic argument. onCreate reads the launching intent's extras, creates the
 * ViewModel, loads the device and registers a Bluetooth state receiver; onViewCreated wires
 * LiveData observers that raise warnings, refresh the device detail and auto-finish the session.
 * The back button and finishMeasure ask for confirmation only while a measurement runs, and every
 * exit ends in setResultAndFinish, which returns the device id and session start time to the
 * caller. onDestroy undoes the onCreate registration and tells KumoService the measurement is
 * over.
 */
package com.obvero.rpm.ui.measure_base_component

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.StringHelper
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.healthwidget.updateAllAppWidget
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.services.KumoService
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * UNCHECKED_CAST covers the generic casts in getVMClass and initViewModel.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseMeasureFragment<VM : MeasureBaseViewModel> : BaseFragment() {
    @Inject
    lateinit var logRepository: PatientLogRepository
    lateinit var viewModel: VM
    /**
     * Device id from the "device_id" intent extra; it is passed to getDevice, echoed back in the
     * result and handed to KumoService.quitMeasure.
     */
    var hwid: String? = null
    var autoStart = false
    var autoFinish = false
    var isFromDmpFeature = false

    private lateinit var btReceiver: BroadcastReceiver


    /**
     * Starts as true, so a first report of connected does not trigger mqttOnConnected.
     */
    var isMqttConnected = true
    /**
     * Forwards only transitions: true, true, false calls mqttOnConnected once, with false.
     */
    internal fun onMqttChanged(connected: Boolean) {
        if (connected != isMqttConnected) {
            isMqttConnected = connected
            mqttOnConnected(connected)
        }
    }

    abstract fun mqttOnConnected(connected: Boolean)

    /**
     * Toast shown when an auto-finish session stops; hidden when a new measurement starts, the
     * device reconnects or the view is destroyed.
     */
    private var finishAlert: DismissToast? = null

    open fun startMeasure() {
        finishAlert?.hide()
        viewModel.startMeasure()
    }

    // Resolves the ViewModel class from the subclass's type argument
    private fun getVMClass(): Class<VM> {
        // The concrete fragment must extend this class directly with a concrete class as type
        // argument, otherwise the cast or the array element cast throws ClassCastException.
        val pt = javaClass.genericSuperclass as ParameterizedType
        return pt.actualTypeArguments[0] as Class<VM>
    }

    private fun initViewModel(): VM {
        return ViewModelProvider(this).get<VM>(getVMClass())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before setupDevice because it passes hwid and isFromDmpFeature to the
        // ViewModel.
        requireActivity().intent.apply {
            hwid = getStringExtra("device_id")
            autoStart = getBooleanExtra("auto_start", false)
            autoFinish = getBooleanExtra("auto_finish", false)
            isFromDmpFeature = getBooleanExtra("is_from_dmp_feature", false)
        }
        setupActivityTitle()
        // Must come before setupDevice and the receiver, which both use viewModel.
        viewModel = initViewModel()
        setupDevice()
        setupBackPressListener()
        btReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                    val mBluetoothState =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // The adapter being off or turning off counts as Bluetooth turned off
                    if (mBluetoothState == BluetoothAdapter.STATE_OFF || mBluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
                        this@BaseMeasureFragment.onBluetoothDeviceChanged(true)
                    } else {
                        this@BaseMeasureFragment.onBluetoothDeviceChanged(false)
                    }
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, not its view.
        requireContext().registerReceiver(btReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        KumoService.enterMeasure(requireContext())
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkTimeOfDevice()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        checkUsbSerialSetup()
        // Seeds bluetoothReady with the current adapter state, since the receiver only reports
        // later changes.
        val isReady = BluUtils.isEnabled(requireContext())
        viewModel.bluetoothReady.postValue(isReady)
        viewModel.bluetoothReady.observe(viewLifecycleOwner) {
            if (!it) {
                viewModel.errorMessage.postValue(getString(R.string.bluetooth_off_warning_msg))
            } else if (viewModel.errorMessage.value == getString(R.string.bluetooth_off_warning_msg))
                viewModel.errorMessage.postValue(null)
        }
        viewModel.healthDevice.observe(viewLifecycleOwner) {
            onDeviceUpdate(it)
        }
        viewModel.isConnectedLiveData().observe(viewLifecycleOwner) {
            if (it) finishAlert?.hide()
        }
        viewModel.flagShowAdjustTimeWarming.observe(viewLifecycleOwner) {
            // Zero means no warning; any other value is a time formatted into the warning text.
            if (it != 0L) {
                showAdjustTimeWarming(it) { adjust ->
                    if (adjust) startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }
            }
        }
        viewModel.measureState.observe(viewLifecycleOwner) {
            // Auto-finish needs all three: the state is stopped, the intent asked for auto_finish,
            // and the ViewModel reports the session ended.
            if (it.isStop() && autoFinish && viewModel.isMeasureSessionEnd()) {
                finishAlert = DismissToast(requireActivity(), { setResultAndFinish() })
                finishAlert?.show()
            }
        }
    }

    override fun onDestroyView() {
        viewModel.healthDevice.removeObservers(viewLifecycleOwner)
        viewModel.isConnectedLiveData().removeObservers(viewLifecycleOwner)
        finishAlert?.hide()
        //Update health widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Widgets are refreshed when the measuring view goes away so they can reflect new log
        // entries.
        updateAllAppWidget(requireContext(), appWidgetManager, logRepository, sharedPrefs)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(btReceiver)
        // Passes hwid, which is null if the intent had no "device_id" extra.
        KumoService.quitMeasure(requireContext(), hwid)
        // Triggers an immediate sync after leaving the measurement, in addition to the background
        // sync started in onViewCreated.
        BackgroundSyncWorker.startSyncImmeBackgroundThread(requireContext())
    }

    open fun setupActivityTitle() {
        // Falls back to measure type 0 when the extra is missing.
        val measureType = requireActivity().intent.getIntExtra("measure_type", 0)
        requireActivity().setTitle(ResourceHelper.getMeasureName(requireContext(), measureType))
    }

    private fun setupDevice() {
        viewModel.isFromDmpFeature = isFromDmpFeature
        viewModel.getDevice(hwid) {
            onDeviceReady(it)
        }
    }

    /**
     * Called once getDevice delivers the device; with autoStart, measuring begins right after the
     * tutorial request.
     */
    open fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
        if (autoStart)
            startMeasure()
    }

    open fun onBluetoothDeviceChanged(isTurnOff: Boolean) {
        viewModel.bluetoothReady.postValue(!isTurnOff)
        // A measurement in RETRY state is not stopped when Bluetooth turns off; bluetoothReady is
        // still updated first.
        if (viewModel.measureState.value == MeasuringState.RETRY)
            return
        if (isTurnOff)
            viewModel.stopMeasure()
    }

    open fun onDeviceUpdate(device: HealthDevice) {
        onReceiveDeviceDetail(device)
    }

    private fun checkUsbSerialSetup() {
        // Only a failed Result shows the dialog; success does nothing.
        viewModel.checkUsbSerialSetup().onFailure {
            SimpleAlertDialog
                .error(
                    requireContext(),
                    "Phone line device is detected but not setup yet. Go to setting to setup the connection"

                )
                .show()
        }
    }

    fun onReceiveDeviceDetail(device: HealthDevice) {
        // Non-BaseActivity hosts get no tutorial; the key joins DEVICE_DETAIL code, model and
        // DEVICE_MEASURE code.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true, TutorialArg(
                    device.model, TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.DEVICE_MEASURE.code
                )
            )
        }
    }


    private fun setupBackPressListener() {
        // Callback is enabled from the start, so back presses always go through finishMeasure
        // instead of closing the activity directly.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishMeasure { confirmed ->
                    if (confirmed) setResultAndFinish()
                }
            }
        })
    }

    /**
     * Maps the confirmation result to one of two callbacks; when nothing is measuring, neither
     * runs because the screen finishes at once.
     */
    fun finishMeasure(resolve: () -> Unit, reject: () -> Unit) {
        finishMeasure { confirmed ->
            if (confirmed) resolve() else reject()
        }
    }

    /**
     * Confirmation is asked only while isMeasuring is true; otherwise the activity finishes
     * immediately and callback is never invoked.
     */
    fun finishMeasure(callback: (Boolean) -> Unit) {
        if (viewModel.measureState.value?.isMeasuring() == true) {
            SimpleAlertDialog
                .warning(requireActivity(), requireContext().getString(R.string.quit_measure_confirm))
                .setTitle(requireContext().getString(R.string.application_message_dialog_title))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.ok), R.drawable.ic_check_white_24dp,
                ) { dialog, _ ->
                    dialog.dismiss()
                    callback(true)
                }
                .setNegativeButton(
                    requireContext().getString(R.string.cancel),
                    R.drawable.ic_close_24
                ) { dialog, _ ->
                    dialog.dismiss()
                    callback(false)
                }
                .build()
                .show()
        } else {
            setResultAndFinish()
        }
    }

    /**
     * Shows STOPPING for one second before the real stop; the coroutine is cancelled if the
     * fragment is destroyed first.
     */
    fun stopWithDelay() {
        lifecycleScope.launch {
            viewModel.updateMeasureState(MeasuringState.STOPPING)
            delay(1000)
            viewModel.stopMeasure()
        }
    }

    fun setResultAndFinish() {
        val intent = Intent().apply {
            putExtra("device_id", hwid)
            // Session id is the ViewModel's start time, letting the caller identify the
            // measurement just taken.
            putExtra("session_id", viewModel.getStartTime())
        }
        requireActivity().apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    /**
     * Only the positive button reaches callback, through enableBLE; cancel just dismisses the
     * dialog.
     */
    fun showBleOffMessageWithCallback(callback: (Boolean) -> Unit) {
        SimpleAlertDialog
            .warning(requireActivity(), getString(R.string.bluetooth_off_warning_msg))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.turn_on), R.drawable.ic_check_white_24dp, listener =
                { dialog, which ->
                    dialog.dismiss()
                    viewModel.enableBLE(callback)
                })
            .setNegativeButton(
                getString(R.string.cancel), R.drawable.ic_close_24,
                { dialog, which ->
                    dialog.dismiss()
                })
            .build().show()
    }

    /**
     * The dialog has only a positive button and cannot be cancelled, so the callback only ever
     * receives true.
     */
    private fun showAdjustTimeWarming(time: Long, callback: (Boolean) -> Unit) {
        SimpleAlertDialog.warning(requireContext(), getString(R.string.application_message_dialog_title))
            .setMessage(
                StringHelper.format(
                    getString(R.string.local_time_wrong_msg),
                    DateTimeHelper.convertToTimeString(time)
                )
            )
            .setCancelable(false)
            .setPositiveButton(getString(R.string.adjust_data_time), null) { dialog, which ->
                dialog.dismiss()
                callback(true)
            }.create().show()
    }
}
