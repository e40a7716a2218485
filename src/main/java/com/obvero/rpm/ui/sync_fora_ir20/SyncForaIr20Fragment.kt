/*
 * Syncs body temperature readings from a paired device and shows its stored reading history. The
 * arguments carry the device hardware id and, optionally, a JSON list of readings; onCreate
 * decodes that list and hands it to the view model before calling getDevice. The view model then
 * drives the screen through LiveData. Device readiness fills the header and starts observing
 * history, loading toggles the sync button, and an old-data list is synced, confirmed through a
 * dialog or dropped before finishSync. Success and error updates restore the sync button and
 * report the outcome, and a forced sync leaves the screen once the success dialog is dismissed.
 */
package com.obvero.rpm.ui.sync_fora_ir20

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.obvero.core.data.local.db.entity.BodyTemperatureRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.getSingleTopNavOptions
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncTemporatureBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.adapter.BodyTemperatureAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.google.gson.reflect.TypeToken
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncForaIr20Fragment : Hilt_SyncForaIr20Fragment() {
    private var _binding: FragmentSyncTemporatureBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which nulls the backing field; reading it
     * outside that span throws a NullPointerException.
     */
    private val binding: FragmentSyncTemporatureBinding get() = _binding!!
    private var adapter: BodyTemperatureAdapter? = null
    /**
     * Ensures dataHistory gets one observer per view; onDestroyView resets it so a recreated view
     * attaches a fresh observer.
     */
    private var historyObserved = false
    /**
     * True when syncSuccess already holds true as a view is created, so the value LiveData replays
     * to the new observer does not open a second success dialog.
     */
    private var skipSuccessReplay = false
    val vm: SyncForaIr20ViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // device_id is required, and a missing value throws here; a missing SYNC_DATA reads as an
        // empty string, which convert turns into null.
        val deviceId = requireArguments().getString("device_id")!!
        val data = requireArguments().getString(SYNC_DATA) ?: ""
        val record = convert(data)
        vm.init(record)
        // The callback is empty; the screen reacts to deviceReady instead.
        vm.getDevice(deviceId) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncTemporatureBinding.inflate(inflater, container, false)
        binding.vm = vm
        binding.view = this
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().setTitle(getString(R.string.data_sync))
        binding.includeLayout.lnlSyncNow.setOnClickListener { startSync() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configRecordRecyclerView()
        vm.deviceReady.observe(viewLifecycleOwner) {
            onRecvDeviceDetail()
        }
        // Example: a sync has finished and the view is rebuilt after a rotation, so the value is
        // true. The observer swallows that replayed true, and only later emissions reach
        // onSuccess.
        skipSuccessReplay = vm.syncSuccess.value == true
        vm.syncSuccess.observe(viewLifecycleOwner) {
            if (skipSuccessReplay) skipSuccessReplay = false else onSuccess(it)
        }
        vm.syncError.observe(viewLifecycleOwner, ::onError)
        vm.loading.observe(viewLifecycleOwner, ::onLoading)
        // A list replayed to a new view after the sync ended was already handled.
        vm.oldDataTrackList.observe(viewLifecycleOwner) { if (vm.loading.value == true) onProcessOldData(it) }
    }

    private fun onLoading(loading: Boolean?) {
        // Loading false shows the sync button again but leaves tvStatus as onSuccess or onError
        // last set it.
        if (loading == true) {
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvStatus.setText(R.string.do_not_touch_device_desc)
            binding.includeLayout.lnlSyncNow.visibility = View.GONE
        } else binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
    }

    private fun configRecordRecyclerView() {
        adapter = BodyTemperatureAdapter(localizedUnit)
        binding.rcvRecord.adapter = adapter
    }

    private fun onProcessOldData(bodyTemperatureList: List<BodyTemperature>?) {
        // The checks run in order. An empty list just finishes; a forced sync uploads without
        // asking; askToSyncOldData 0 drops the data; otherwise a dialog that cannot be cancelled
        // makes the user pick one of two buttons, each of which ends the flow.
        if (bodyTemperatureList.isNullOrEmpty()) {
            vm.finishSync()
            return
        }
        if (requireArguments().getBoolean("is_force_sync")) {
            vm.syncOldData(bodyTemperatureList)
            return
        }
        if (vm.mDevice!!.askToSyncOldData == 0) {
            vm.finishSync()
            return
        }
        // The warning names the device's pairing time, formatted by LocaleHelper.
        val time = vm.mDevice!!.pairedAt
        val timeStr = LocaleHelper.getDisplayPairTime(time)
        val warning = StringHelper.format(getString(R.string.old_data_detected), timeStr)
        SimpleAlertDialog.warning(requireContext(), warning)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.ok),
                R.drawable.ic_check_white_24dp
            ) { dialog, _ ->
                dialog.dismiss()
                vm.syncOldData(bodyTemperatureList)
            }
            .setNegativeButton(
                getString(R.string.skip),
                R.drawable.ic_close_24
            ) { dialog, _ ->
                dialog.dismiss()
                // Skipping stores the skip flag and finishes without syncing the list.
                vm.storeSkipStaleFlag()
                vm.finishSync()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.deviceReady.removeObservers(viewLifecycleOwner)
        vm.dataHistory?.removeObservers(viewLifecycleOwner)
        vm.syncSuccess.removeObservers(viewLifecycleOwner)
        vm.syncError.removeObservers(viewLifecycleOwner)
        vm.oldDataTrackList.removeObservers(viewLifecycleOwner)
        historyObserved = false
        _binding = null
    }

    private fun onReceiveBloodHistory(data: List<BodyTemperatureRecord>?) {
        if (data != null) {
            adapter?.addItems(data)
        }
    }

    private fun onRecvDeviceDetail() {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true, TutorialArg(vm.mDevice!!.model, TutorialKey.DEVICE_DETAIL.code + vm.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code))
        }
        // If dataHistory is still null, historyObserved stays false and a later deviceReady
        // emission tries again.
        if (!historyObserved) {
            vm.dataHistory?.let { source ->
                historyObserved = true
                source.observe(viewLifecycleOwner) {
                    onReceiveBloodHistory(it)
                }
            }
        }
        binding.includeLayout.tvDeviceName.text = HealthDeviceHelper.formatDeviceShortName(vm.mDevice)
        binding.includeLayout.tvHwid.text = vm.mDevice!!.hwid
        binding.includeLayout.imvDeviceIcon.setImageResource(vm.mHardware.image)
        binding.includeLayout.tvDeviceDescription.setText(
            HardwareMapper.getTypeDescription(vm.mDevice!!.type, EnvironmentHelper.isVaProduct()))
    }

    /**
     * Hides the sync button and shows the warning at once, before the view model starts the
     * history sync.
     */
    private fun startSync() {
        binding.tvStatus.setText(R.string.do_not_touch_device_desc)
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        vm.syncHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the view model survives, so its subscriptions are kept;
        // otherwise they are cleared when the fragment is destroyed.
        if (activity?.isChangingConfigurations != true) vm.compositeDisposable.clear()
    }

    fun onSuccess(isSuccess: Boolean?) {
        if (isSuccess == true) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.tvStatus.visibility = View.GONE
            binding.tvStatus.text = ""
            SimpleAlertDialog.success(requireActivity(), R.string.operation_completed)
                .onDismiss {
                    // navigate sets is_force_sync, so on that path dismissing the success dialog
                    // returns to the previous screen.
                    if (requireArguments().getBoolean("is_force_sync")) {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
                .show()
        }
    }

    fun onError(throwable: Throwable?) {
        if (throwable != null) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.tvStatus.visibility = View.VISIBLE
            // ErrorHandler supplies the text, with unexpected_error as the fallback resource.
            val message = ErrorHandler.getMessage(
                requireContext(),
                throwable, R.string.unexpected_error
            )
            binding.tvStatus.text = message
        }
    }

    companion object {
        const val CODE = "SyncTemperatureFragment"
        const val SYNC_DATA = "_sync_data"

        // Records travel through the navigation bundle as JSON
        private fun convert(record: List<BodyTemperature>?): String {
            // A null list and an empty list both become an empty string, so either one reaches
            // vm.init as null.
            return if (record.isNullOrEmpty()) "" else GsonProvider.gsonByte.toJson(
                record,
                object : TypeToken<List<BodyTemperature>>() {}.type
            )
        }

        private fun convert(input: String): List<BodyTemperature>? {
            // Empty input yields null rather than an empty list; it decodes with the same gsonByte
            // instance and list type as the encoder.
            return if (input.isEmpty()) null else GsonProvider.gsonByte.fromJson(
                input,
                object : TypeToken<List<BodyTemperature>>() {}.type
            )
        }

        fun navigate(
            navController: NavController, device: HealthDevice, record: List<BodyTemperature>?
        ) {
            // Always marks the sync as forced, so onProcessOldData syncs the passed readings
            // without a dialog and the screen closes after success.
            val args = Bundle().apply {
                putString("device_id", device.hwid)
                putBoolean("is_skip_activity", true)
                putBoolean("is_force_sync", true)
                putString(SYNC_DATA, convert(record))
            }
            navController.navigate(
                R.id.action_navigation_home_to_sync_temperature, args, getSingleTopNavOptions()
            )
        }
    }
}
