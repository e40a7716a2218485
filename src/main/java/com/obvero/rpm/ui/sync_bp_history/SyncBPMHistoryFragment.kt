/*
 * Shows blood-pressure sync history for one device and reports how the sync went. onCreate reads
 * the device id and force-sync flag from the arguments and hands them to the view model.
 * onCreateView binds the layout and observes the view model's LiveData streams: the record list
 * feeds the adapter, and confirm requests open a dialog. Sync results show a success dialog or
 * error text, device data fills the header, and readiness triggers a tutorial. Dialog answers go
 * back through answerConfirm.
 */
package com.obvero.rpm.ui.sync_bp_history

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.LocaleHelper
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncBpBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.sync_bp_history.adapter.SyncHistoryBpAdapter
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
open class SyncBPMHistoryFragment : Hilt_SyncBPMHistoryFragment() {
    private var _binding: FragmentSyncBpBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so it outlives recreation, but onCreate still calls initData again
     * with the same arguments.
     */
    val viewModel: SyncBpmHistoryViewModel by viewModels()

    companion object {
        const val CODE = "SyncHistoryFragmentBp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "device_id" makes the !! below throw; a missing "is_force_sync" reads as
        // false.
        var deviceHwId = requireArguments().getString("device_id")
        val isForceSync = requireArguments().getBoolean("is_force_sync")
        viewModel.initData(deviceHwId!!, isForceSync)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time a view is created, so returning to this screen starts the background sync
        // again.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncBpBinding.inflate(inflater, container, false)
        var adapter = SyncHistoryBpAdapter()

        binding.rcvRecord.apply {
            this.adapter = adapter
        }
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().title = getString(R.string.data_sync)

        viewModel.recordSync.observe(viewLifecycleOwner) {
            // Passes a fresh mutable copy, so the adapter always receives a new list instance.
            adapter.submitList(it.toMutableList())
        }

        viewModel.askConfirmSyncAll.observe(viewLifecycleOwner) {
            // Only the pair's second value is formatted for display; the first value is not read
            // here.
            var displayTimes=LocaleHelper.getDisplayPairTime(it.second)
            showDialog(displayTimes)
        }

        viewModel.syncResult.observe(viewLifecycleOwner) {
            // Statuses other than success and fail are ignored by this observer.
            if (it.first == SyncStatus.SYNC_SUCCESS) {
                SimpleAlertDialog.success(requireActivity(), R.string.data_sync_completed)
                    .onDismiss { }
                    .show()
            }

            if (it.first == SyncStatus.SYNC_FAIL) {
                // The second value is parsed as a server error, and unexpected_error is the
                // fallback message when none can be derived.
                val error = ErrorHandler.parseServerError(it.second)
                val errorMessage = ErrorHandler.getMessage(
                    requireActivity(),
                    error,
                    R.string.unexpected_error
                )
                binding.tvStatus.text = errorMessage
            }
        }

        viewModel.deviceObservable.observe(viewLifecycleOwner) {
            binding.includeLayout.tvDeviceName.text = HealthDeviceHelper.formatDeviceShortName(it)
            binding.includeLayout.tvHwid.text = it.hwid
            // This screen hides the sync-now control from the shared device header layout.
            binding.includeLayout.ivSyncNow.visibility=View.GONE
            var typeDesc = HardwareMapper.getTypeDescription(
                it.type,
                EnvironmentHelper.isVaProduct()
            )
            binding.includeLayout.tvDeviceDescription.setText(typeDesc)
        }

        viewModel.hardwareObservable.observe(viewLifecycleOwner) {
            binding.includeLayout.imvDeviceIcon.setImageResource(it.image)
        }

        viewModel.deviceReady.observe(viewLifecycleOwner) {
            // The tutorial only appears when the host is a BaseActivity, and mDevice must already
            // be set when deviceReady fires. Its key is DEVICE_DETAIL code, then the model, then
            // SYNCHRONIZATION code.
            if (requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).showTutorial(
                    true, TutorialArg(
                        viewModel.mDevice!!.model,
                        TutorialKey.DEVICE_DETAIL.code +
                                viewModel.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                    )
                )
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself may
        // live on.
        _binding = null
    }

    private fun showDialog(dateString: String) {
        var message = StringHelper.format(
            getString(R.string.old_data_detected),
            dateString
        )
        // The dialog is not cancelable, so the user must choose OK or Skip to answer the view
        // model.
        SimpleAlertDialog.warning(requireContext(), message)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.ok),
                R.drawable.ic_check_white_24dp,
                { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                    // An answer of 1 means the user accepted syncing the old data.
                    viewModel.answerConfirm(1)
                })
            .setNegativeButton(
                getString(R.string.skip),
                R.drawable.ic_close_24,
                { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                    // An answer of 0 means the user skipped it.
                    viewModel.answerConfirm(0)
                }
            )
            .show()
    }
}
