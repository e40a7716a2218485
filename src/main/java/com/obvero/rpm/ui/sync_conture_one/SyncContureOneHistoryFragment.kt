/*
 * Syncs stored glucose readings from a paired meter and shows the result on one screen. The
 * companion's navigate packs the device id, two flags and the serialized readings into a Bundle.
 * onCreate unpacks them into the view model. onViewCreated subscribes to the view model's
 * LiveData, whose handlers toggle the sync button and status text, fill the record list and apply
 * risk thresholds. While loading is true, an old-data list either syncs at once, finishes the
 * sync, or asks the user first. A success dialog pops the screen when the force flag is set.
 */
package com.obvero.rpm.ui.sync_conture_one

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.obvero.core.data.local.db.entity.GlucoseRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.glucose.GlucoseReading
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.getSingleTopNavOptions
import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncContourOneBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.BloodGlucoseUtil
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.adapter.Contour1GlucoseAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class SyncContureOneHistoryFragment : Hilt_SyncContureOneHistoryFragment() {

    private var _binding: FragmentSyncContourOneBinding? = null
    /**
     * The getter throws outside the span between onCreateView and onDestroyView, where _binding is
     * non-null.
     */
    private val binding get() = _binding!!

    val vm: SyncContureOneHistoryViewModel by viewModels()
    private var glucoseAdapter: Contour1GlucoseAdapter? = null

    companion object {
        const val CODE = "SyncContureOneHistoryFragment"
        const val SYNC_DATA = "_sync_data"

        fun navigate(
            navController: NavController,
            device: HealthDevice,
            record: List<GlucoseReading>,
        ) {
            // navigate always sets is_force_sync to true. Screens reached this way sync old data
            // without a prompt and go back after success.
            val bundle = Bundle().apply {
                putString("device_id", device.hwid)
                putBoolean("is_skip_activity", true)
                putBoolean("is_force_sync", true)
                // The readings travel as a single string from GlucoseReading.convert. onCreate
                // turns that string back into readings with the matching convert overload.
                val data = GlucoseReading.convert(record)
                putString(SYNC_DATA, data)
                Timber.tag("GLUCO").i("navigate data = $data")
            }
            navController.navigate(
                R.id.action_navigation_home_to_sync_contour1,
                bundle,
                getSingleTopNavOptions()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "device_id" is a required argument, and the !! throws a NullPointerException if it is
        // missing.
        val deviceId = requireArguments().getString("device_id")!!
        val data = requireArguments().getString(SYNC_DATA)
        // A missing SYNC_DATA entry is passed on as an empty string rather than null.
        val recordToSync = GlucoseReading.convert(data ?: "")
        Timber.tag("GLUCO").i("recordToSync = $recordToSync")
        // init receives the readings before getDevice runs. The empty callback ignores the lookup
        // result, because device details reach the screen through deviceReady instead.
        vm.init(recordToSync)
        vm.getDevice(deviceId) { _ -> }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncContourOneBinding.inflate(inflater, container, false)
        binding.vm = vm
        binding.view = this
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().title = getString(R.string.data_sync)

        binding.includeLayout.lnlSyncNow.setOnClickListener {
            startSync()
        }

        return binding.root
    }

    fun onSuccess(isSuccess: Boolean?) {
        // Null and false emissions are ignored, so only a true value shows the success dialog.
        if (isSuccess != true) return
        binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
        binding.tvStatus.visibility = View.GONE
        binding.tvStatus.text = ""
        SimpleAlertDialog.success(requireActivity(), R.string.operation_completed)
            .onDismiss {
                if (requireArguments().getBoolean("is_force_sync")) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            .show()
    }

    /**
     * A false value brings the sync button back but leaves the status text unchanged. A true value
     * repeats the same UI state that startSync sets.
     */
    private fun onLoading(isLoading: Boolean?) {
        if (isLoading == true) {
            binding.tvStatus.setText(R.string.do_not_touch_device_desc)
            binding.includeLayout.lnlSyncNow.visibility = View.GONE
        } else {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
        }
    }

    /**
     * A null emission changes nothing. Any other error is mapped to a message, with
     * unexpected_error as the fallback, and the message stays visible in tvStatus.
     */
    fun onError(throwable: Throwable?) {
        if (throwable != null) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.tvStatus.text = ErrorHandler.getMessage(
                requireContext(),
                throwable,
                R.string.unexpected_error
            )
        }
    }

    private fun configRecordRecyclerView() {
        // A new adapter is created for each view, and its risk thresholds arrive later through the
        // riskRange observer.
        glucoseAdapter = Contour1GlucoseAdapter(localizedUnit)
        binding.rcvRecord.adapter = glucoseAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background sync worker is started again each time a view is created.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configRecordRecyclerView()

        // The emitted value is ignored; onRecvDeviceDetail reads vm.mDevice directly.
        vm.deviceReady.observe(viewLifecycleOwner) { onRecvDeviceDetail() }
        vm.syncSuccess.observe(viewLifecycleOwner) { onSuccess(it) }
        vm.syncError.observe(viewLifecycleOwner) { onError(it) }
        vm.loading.observe(viewLifecycleOwner) { onLoading(it) }

        // A list replayed to a new view after the sync ended was already handled.
        vm.oldDataTrackList.observe(viewLifecycleOwner) { if (vm.loading.value == true) onProcessOldData(it) }

        vm.riskRange.observe(viewLifecycleOwner) { riskRanges ->
            if (riskRanges == null) return@observe
            // Without a logged-in user, no risk thresholds are applied to the list.
            val user = userAuth.user() ?: return@observe
            val gender = user.shortGender()
            // Fall back to an adult age when the date of birth can't be parsed
            val age = LocalizedUnitHelper.parseDobToYearOlds(user.dob).let {
                // An unparsable date of birth yields -1, so age becomes 18. A parsed age such as
                // 42 is kept as is.
                if (it == -1) 18 else it
            }

            // Both bounds are looked up for the user's gender and age, then handed to the adapter
            // together.
            val riskMedium = BloodGlucoseUtil.getRangeRisk(riskRanges, "medium", gender, age)
            val riskHigh = BloodGlucoseUtil.getRangeRisk(riskRanges, "high", gender, age)
            glucoseAdapter?.setRisk(riskMedium, riskHigh)
        }
    }

    private fun onProcessOldData(list: List<BloodGlucose>?) {
        // A null or empty list has nothing to sync, so the sync is finished right away.
        if (list == null || list.size == 0) {
            vm.finishSync()
            return
        }

        if (requireArguments().getBoolean("is_force_sync")) {
            vm.syncOldData(list)
            return
        }

        val mDevice = vm.mDevice!!

        // When the device's askToSyncOldData is 0, the old readings are not synced and no prompt
        // is shown.
        if (mDevice.askToSyncOldData == 0) {
            vm.finishSync()
            return
        }

        val message =
            StringHelper.format(
                getString(R.string.old_data_detected),
                LocaleHelper.getDisplayPairTime(vm.mDevice!!.pairedAt)
            )

        // The dialog cannot be cancelled, so the user must choose. OK syncs the list. Skip records
        // that choice and then finishes the sync.
        SimpleAlertDialog.warning(requireContext(), message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                dialog.dismiss()
                vm.syncOldData(list)
            }
            .setNegativeButton(
                getString(R.string.skip),
                R.drawable.ic_close_24
            ) { dialog, _ ->
                dialog.dismiss()
                // The skip flag is stored before finishSync runs.
                vm.storeSkipStaleFlag()
                vm.finishSync()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.deviceReady.removeObservers(viewLifecycleOwner)
        vm.bloodHistory?.removeObservers(viewLifecycleOwner)
        vm.syncSuccess.removeObservers(viewLifecycleOwner)
        vm.syncError.removeObservers(viewLifecycleOwner)
        vm.oldDataTrackList.removeObservers(viewLifecycleOwner)
        vm.riskRange.removeObservers(viewLifecycleOwner)
        // After this point any binding access throws, so these observers are removed before the
        // reference is cleared.
        _binding = null
    }

    private fun onReceiveBloodHistory(data: List<GlucoseRecord>) {
        // Each bloodHistory emission is passed to the adapter unchanged.
        glucoseAdapter?.addItems(data)
    }

    private fun onRecvDeviceDetail() {
        // The tutorial is shown only when the host is a BaseActivity. Its key joins the
        // DEVICE_DETAIL code, the device model and the SYNCHRONIZATION code.
        if (requireActivity() is BaseActivity) {
            val activity = requireActivity() as BaseActivity
            activity.showTutorial(
                true,
                TutorialArg(
                    vm.mDevice!!.model,
                    TutorialKey.DEVICE_DETAIL.code + vm.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                )
            )
        }
        // bloodHistory is observed only after the device is ready. If it is null, no history is
        // shown.
        vm.bloodHistory?.observe(viewLifecycleOwner) { s -> this.onReceiveBloodHistory(s) }

        binding.includeLayout.tvDeviceName.text = HealthDeviceHelper.formatDeviceShortName(vm.mDevice)
        binding.includeLayout.tvHwid.text = vm.mDevice!!.hwid
        binding.includeLayout.imvDeviceIcon.setImageResource(vm.mHardware.image)
        // The description depends on the device type and on whether EnvironmentHelper.isVaProduct
        // is true.
        binding.includeLayout.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(
            vm.mDevice!!.type,
            EnvironmentHelper.isVaProduct()
        ))
    }

    private fun startSync() {
        // The button is hidden and the warning shown before syncHistory runs, so the UI changes
        // even before loading emits.
        binding.tvStatus.setText(R.string.do_not_touch_device_desc)
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        vm.syncHistory()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposables are cleared when the fragment itself is destroyed, not with its view, so
        // subscriptions outlive a recreated view.
        vm.compositeDisposable.clear()
    }
}
