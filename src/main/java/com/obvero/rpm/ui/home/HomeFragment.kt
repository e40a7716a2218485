/*
 * Shows the home screen: a list of feature entries taken from a view model shared with the host
 * activity, where a tap opens an activity or a navigation destination. It also turns view model
 * signals into dialogs or an auto-measure launch. The binding lives from onCreateView to
 * onDestroyView, and observers are tied to viewLifecycleOwner. While resumed, and only if the view
 * model reports always-on autopilot support, it runs the autopilot scanner whenever Bluetooth is
 * on and follows Bluetooth state through a receiver; onPause stops the scanner and unregisters
 * that receiver. The empty-device and clock dialogs share one slot, so showing one dismisses the
 * other.
 */
package com.obvero.rpm.ui.home

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentHomeBinding
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.autopilot.AutoPilotIntentBuilder
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.worker.DmpPollingWorker
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Scoped to the activity, so the feature list and other state outlive this fragment's view;
     * initView reads the current list value straight from it.
     */
    private val vm by activityViewModels<HomeViewModel>()
    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private var adapter: HomeFeatureAdapter? = null
    /**
     * Single slot for the current dialog; each new dialog dismisses whatever it holds first.
     */
    private var mDialog: SimpleAlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // initVaHotline and initView both use the binding, so the inflate must run before them.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        initVaHotline()
        initView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.featuresLiveData.observe(viewLifecycleOwner, ::updateFeatureToUI)
        vm.isEmptyDevice.observe(viewLifecycleOwner) {
            // A false value dismisses whatever mDialog holds, and that can be the clock warning
            // too, because the slot is shared.
            if (it) handleEmptyDevices()
            else mDialog?.dismiss()
        }
        vm.flagShowAdjustTimeWarming.observe(viewLifecycleOwner) {
            // Zero means no warning. Any other value is the time shown in the message, and the
            // callback ignores its Boolean and opens the system date settings.
            if (it != 0L) showAdjustTimeWarming(it) { _ ->
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            }
        }
        vm.autopilotDevice.observe(viewLifecycleOwner) {
            // Each device emitted here starts an auto-measure activity, and its result comes back
            // through autopilotLauncher.
            navigateToMeasureScreen(it)
        }
    }

    /**
     * BT State listening broadcast receiver, so when user enable BT then we can start Autopilot scanner
     */
    private val btReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra gives ERROR, which matches no branch, and STATE_TURNING_ON
                    // is ignored as well, so only a full STATE_ON starts the scanner.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                            vm.stopAutopilotScanner()
                        }
                        // startAutopilotScanner checks supportAlwaysOnAutopilot again before
                        // starting.
                        BluetoothAdapter.STATE_ON -> startAutopilotScanner()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        vm.checkEnv()
        setupFetchDmp()
        if (vm.supportAlwaysOnAutopilot) {
            // The first time start autopilot scanner
            if (BluUtils.isEnabled(requireContext())) {
                // ACTION_STATE_CHANGED only fires on a change, so if Bluetooth is already on, the
                // receiver alone would never start the scanner.
                startAutopilotScanner()
            }
            // Listen to BT State that user already turn-on bluetooth and start autopilot scanner accordingly
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // Registered on every resume when supported and paired with the unregister in onPause,
            // so at most one registration is live.
            requireContext().registerReceiver(btReceiver,filter)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop autopilot scanner when leaving the app to save battery
        vm.stopAutopilotScanner()
        // Remove BT State listening receiver
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered, for example when autopilot is not supported; the empty catch swallows
            // it.
            requireContext().unregisterReceiver(btReceiver)
        } catch (e: Exception) { }
    }

    private fun startAutopilotScanner() {
        if (vm.supportAlwaysOnAutopilot)
            vm.startAutoPilotScanner(requireContext())
    }

    /**
     * Created as a property initializer so the launcher is registered while the fragment is being
     * constructed, which the Activity Result API needs before the fragment is started.
     */
    private val autopilotLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val intent = result.data
                // Only an OK result with data gets here; device_id can still be null and is passed
                // on unchanged.
                val deviceId = intent?.getStringExtra("device_id")
                vm.handleAutopilotResult(deviceId)
            }
        }

    private fun navigateToMeasureScreen(device: HealthDevice) {
        // Both flags are true, so the launched screen measures on its own and submits the reading.
        val intent = AutoPilotIntentBuilder.create(
                requireContext(), device, isAutoMeasure = true, shouldSubmit = true
            )
        autopilotLauncher.launch(intent)
    }

    private fun setupFetchDmp() {
        DmpPollingWorker.setupPollingFetchDmp(requireContext())
    }

    private fun initVaHotline() {
        binding.llVaBottomBar.visibility = if (EnvironmentHelper.isVaProduct()) View.VISIBLE else View.GONE
        binding.btnCall.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_call_va_hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no)) { d, _ -> d.dismiss() }
                .setPositiveButton(getString(R.string.btn_yes)) { d, _ ->
                    d.dismiss()
                    val number = getString(R.string.hotline_va_phone)
                    try {
                        // ACTION_DIAL only fills in the number in the dialer; the user still
                        // places the call. If no app handles the intent, the exception is logged.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
                    } catch (e: Exception) {
                        Timber.i("Can not move to Dialer app")
                    }
                }.show()
            it.isEnabled = true
        }
        binding.btnSms.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_text_va__hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no)) { d, _ -> d.dismiss() }
                .setPositiveButton(getString(R.string.btn_yes)) { d, _ ->
                    d.dismiss()
                    val number = getString(R.string.hotline_va_sms_number)
                    try {
                        // An sms: URI opens a messaging app with the hotline number as recipient;
                        // failure is logged the same way.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)))
                    } catch (e: Exception) {
                        Timber.i("Can not move to SMS app")
                    }
                }.show()
            it.isEnabled = true
        }
    }

    private fun initView() {
        adapter = HomeFeatureAdapter()
        binding.rvListFeature.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListFeature.adapter = adapter
        binding.rvListFeature.setHasFixedSize(true)
        adapter?.setItemOnclick {
            navigateToFeature(it)
        }
        // Fills the list at once from the current value; the observer added in onViewCreated then
        // sends the same list again, and later updates as well.
        val listFeature = vm.featuresLiveData.value
        updateFeatureToUI(listFeature ?: listOf())
    }

    override fun onDestroyView() {
        // Observers are removed while viewLifecycleOwner is still valid, before super tears down
        // the view.
        vm.featuresLiveData.removeObservers(viewLifecycleOwner)
        vm.isEmptyDevice.removeObservers(viewLifecycleOwner)
        vm.autopilotDevice.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        // Cleared last so that nothing between here and the next onCreateView holds the old view
        // hierarchy.
        _binding = null
    }

    fun updateFeatureToUI(featureItems: List<FeatureItem>) {
        adapter?.updateData(featureItems)
        // An empty list leaves the RecyclerView blank and shows tvEmpty instead.
        if (featureItems.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE

        }
    }

    /**
     * Navigate to the corresponding Activity/Fragment depending on the [feature] selected
     * [bundle] is passed as extras to the DMP screen
     */
    private fun navigateToFeature(feature: FeatureItem, bundle: Bundle? = null) {
        // Adapter clicks call this without a bundle, so the DMP intent gets extras only from other
        // callers. Any feature not listed here shows an error toast.
        when (feature) {
            FeatureItem.AUTO_PILOT -> {
                startActivity(Intent(requireContext(), AutoPilotActivity::class.java))
            }
            FeatureItem.DMP -> {
                val intent = Intent(requireContext(), DmpActivity::class.java)
                bundle?.let { intent.putExtras(it) }
                startActivity(intent)
            }
            FeatureItem.DEVICE_MANAGEMENT ->
                findNavController().safeNavigate(HomeFragmentDirections.actionNavigationToDeviceManagement())
            FeatureItem.SCHEDULER -> findNavController().safeNavigate(R.id.action_navigation_to_scheduler)
            FeatureItem.SHORTCUTS ->
                findNavController().safeNavigate(HomeFragmentDirections.actionNavigationToShortcuts())
            FeatureItem.MULTI_MEASUREMENT ->
                findNavController().safeNavigate(HomeFragmentDirections.actionGlobalNavigateToMultiMeasurement())
            FeatureItem.LOGBOOK ->
                findNavController().safeNavigate(R.id.action_navigation_to_logbook)
            else -> Toasty.error(requireContext(), R.string.ThermoError_unexpectedError).show()
        }
    }

    private fun handleEmptyDevices() {
        mDialog?.dismiss()
        // Without active consent, the earlier dialog is still dismissed but no new one is shown,
        // and mDialog keeps the dismissed one.
        if (userAuth.isConsentActive) {
            // Not cancelable, so the user has to pick Add or Cancel to close it.
            mDialog = SimpleAlertDialog.warning(requireContext(), getString(R.string.add_device_warn))
                .setTitle(getString(R.string.no_device_found))
                .setAnimation(R.raw.anim_empty)
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.add), R.drawable.ic_baseline_add_24)
                { d, _ ->
                    d?.dismiss()
                    navigateToAddDevice()
                }
                .setNegativeButton(
                    getString(R.string.cancel), R.drawable.ic_close_24)
                { d, _ -> d?.dismiss() }
                .create()
            mDialog?.show()
        }
    }

    /**
     * Move to Device Management with a flag to open Add Device
     */
    private fun navigateToAddDevice() {
        val bundle = Bundle()
        // Sent as an argument to the device management destination, asking it to open Add Device
        // straight away.
        bundle.putBoolean("should_move_add_device", true)
        findNavController().safeNavigate(R.id.navigation_device_management, bundle)
    }

    private fun showAdjustTimeWarming(time: Long, callback: (Boolean) -> Unit) {
        mDialog?.dismiss()
        // The time value goes through DateTimeHelper.convertToTimeString and is put into the
        // localized message by StringHelper.format.
        mDialog = SimpleAlertDialog.warning(
            requireContext(),
            StringHelper.format(
                getString(R.string.local_time_wrong_msg),
                DateTimeHelper.convertToTimeString(time)
            ))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.adjust_data_time)) { d, _ ->
                d.dismiss()
                callback(true)
            }
            .create()
        mDialog?.show()
    }
}
