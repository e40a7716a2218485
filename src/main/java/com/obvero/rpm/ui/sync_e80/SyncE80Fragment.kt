/*
 * Shows the sync screen for one device. onCreate passes the device id and force flag from the
 * arguments to the view model. onCreateView binds the layout and observes the view model's
 * LiveData to fill the record list, the progress views, the status text and the device header. A
 * tap on the sync-now row starts a sync. The result comes back through syncResult, which sets the
 * status and shows the row again. askConfirmSyncAll opens a dialog that must be answered, and its
 * choice goes back through answerConfirm.
 */
package com.obvero.rpm.ui.sync_e80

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
import com.obvero.rpm.databinding.FragmentSyncE80Binding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.adapter.E80HistoryItemAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncE80Fragment : Hilt_SyncE80Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding : FragmentSyncE80Binding? = null
    val viewModel : SyncE80ViewModel by viewModels()
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! on deviceId throws if the argument is missing, while getBoolean yields false when
        // its key is absent.
        val deviceId = requireArguments().getString("device_id")
        val forceSync = requireArguments().getBoolean("is_force_sync")
        viewModel.initData(deviceId!!, forceSync)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSyncE80Binding.inflate(inflater, container, false)
        // The adapter is created for each view and only captured by the recordSync observer, which
        // appends each emitted batch to it.
        val adapter = E80HistoryItemAdapter(localizedUnit)
        binding.rcvRecord.adapter = adapter

        binding.vm = viewModel
        binding.fragment = this
        // Observers are tied to viewLifecycleOwner, so they stop at onDestroyView, before _binding
        // is cleared.
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().title = getString(R.string.data_sync)

        binding.includeLayout.lnlSyncNow.setOnClickListener {
            startSync()
        }

        // The tutorial is shown only for a true value inside a BaseActivity; its key is the detail
        // code, then the model, then the sync code, and mDevice must already be set.
        viewModel.deviceReady.observe(viewLifecycleOwner) { pop ->
            if (pop && requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).showTutorial(true,
                    TutorialArg(viewModel.mDevice!!.model,
                        TutorialKey.DEVICE_DETAIL.code + viewModel.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                    ))
            }
        }

        viewModel.recordSync.observe(viewLifecycleOwner){
            adapter.addItems(it)
        }

        viewModel.askConfirmSyncAll.observe(viewLifecycleOwner){
            val displayPairTime = LocaleHelper.getDisplayPairTime(it)
            showDialog(displayPairTime)
        }

        // A true value shows the progress views, and any value clears the status. A false value
        // does not hide the progress; only syncResult does.
        viewModel.isSync.observe(viewLifecycleOwner) {
            if (it) {
                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.llLoadingText.visibility = View.VISIBLE
            }
            binding.tvStatus.text = ""
            binding.tvStatus.visibility = View.GONE
        }
        // first is the success flag and second is the error handed to the server-error parser.
        // Both branches show the status and the sync row again.
        viewModel.syncResult.observe(viewLifecycleOwner){pair ->
            if (pair.first){
                SimpleAlertDialog.success(
                    requireActivity(), R.string.data_sync_completed)
                    .onDismiss { }
                    .show()
                binding.tvStatus.text = getString(R.string.all_data_synced)
                binding.tvStatus.visibility = View.VISIBLE
                binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            } else if (!pair.first){
                val fitApiError = ErrorHandler.parseServerError(pair.second)
                val localizedError = ErrorHandler.getMessage(requireActivity(), fitApiError, R.string.unexpected_error)
                binding.tvStatus.text = localizedError
                binding.tvStatus.visibility = View.VISIBLE
                binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            }
            binding.loadingProgressBar.visibility = View.GONE
            binding.llLoadingText.visibility = View.GONE
        }
        viewModel.deviceObservable.observe(viewLifecycleOwner) {device ->
            binding.includeLayout.tvDeviceName.text = HealthDeviceHelper.formatDeviceShortName(device)
            binding.includeLayout.tvHwid.text = device.hwid
            // The sync row starts hidden whenever device data arrives; it becomes visible again
            // only after a sync result.
            binding.includeLayout.lnlSyncNow.visibility = View.GONE
            binding.includeLayout.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(device.type, EnvironmentHelper.isVaProduct()))
        }
        viewModel.hardwareObservable.observe(viewLifecycleOwner) {hardware ->
            binding.includeLayout.imvDeviceIcon.setImageResource(hardware.image)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * dateSync is the pair time already formatted for display and placed into the warning text;
     * setCancelable(false) forces a button choice.
     */
    private fun showDialog(dateSync: String?) {
        val message = StringHelper.format(getString(R.string.old_data_detected), dateSync)
        SimpleAlertDialog.warning(requireContext(), message)
            .setTitle(getString(R.string.warning))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialogInterface, dialog ->
                dialogInterface.dismiss()
                // 1 tells the view model to sync all data.
                viewModel.answerConfirm(1)

            }
            .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialogInterface, dialog ->
                dialogInterface.dismiss()
                // 0 tells the view model to skip.
                viewModel.answerConfirm(0)
            }
            .show()
    }

    private fun startSync(){
        // The row is hidden so the sync cannot be started twice before syncResult shows it again.
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        viewModel.syncHistory()
    }

    companion object {
        const val CODE: String = "SyncE80Fragment"
    }
}
