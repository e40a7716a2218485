/*
 * Loads a scale device by its id, makes sure the user has a height on file unless the model is
 * "scalec", and then asks the view model to read stored records from the scale. The records are
 * shown in a selectable list, and the chosen ones are passed back to the view model to be stored
 * and sent. View model LiveData drives the screen: loading state, history, success, store success
 * and errors each update the binding. The device callback set in onCreate starts the first check,
 * and the observers are attached in onViewCreated.
 */
package com.obvero.rpm.ui.sync_uni_scale

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncUniScaleBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.UniScaleDataAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncUniScaleFragment : Hilt_SyncUniScaleFragment() {
    companion object {
        const val CODE = "SyncUniScaleFragment"
    }

    val vm: SyncUniScaleViewModel by viewModels()
    private var _binding: FragmentSyncUniScaleBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)
    private var adapter: UniScaleDataAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device_id argument is required; if it is missing, !! throws a NullPointerException.
        val deviceId = requireArguments().getString("device_id")!!
        // Runs once the view model has loaded the device, so the height check and sync can use
        // vm.mDevice.
        vm.getDevice(deviceId) {
            //check user info
            checkRequirementsAndStartSync()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSyncUniScaleBinding.inflate(inflater, container, false)
        binding.vm = vm
        binding.view = this
        binding.lifecycleOwner = this
        //init UI config
        requireActivity().title = getString(R.string.data_sync)
        binding.includeLayout.lnlSyncNow.setOnClickListener {
            checkRequirementsAndStartSync()
        }
        // The header box selects or clears every row, and the sync button follows it: checked
        // enables it, unchecked disables it.
        binding.includeLayoutHeader.cbSelectAll.setOnClickListener {
            val isSelectAll = binding.includeLayoutHeader.cbSelectAll.isChecked
            adapter?.selectAll(isSelectAll)

            binding.includeLayoutHeader.btnSync.isEnabled = isSelectAll
        }
        binding.includeLayoutHeader.btnSync.setOnClickListener { view ->
            view.isEnabled = false
            doSaveData()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //start sync background worker
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())

        //config record list
        configRecordRecyclerView()
        vm.deviceReady.observe(viewLifecycleOwner) {
            onRecvDeviceDetail()
        }
        vm.syncSuccess.observe(viewLifecycleOwner) {
            onSuccess(it)
        }
        vm.listDataNeedToSync.observe(viewLifecycleOwner) {
            onReceiveHistory(it)
        }
        vm.syncError.observe(viewLifecycleOwner) {
            onError(it)
        }
        vm.loading.observe(viewLifecycleOwner) {
            onLoading(it)
        }
        vm.storeDataSuccess.observe(viewLifecycleOwner) {
            onStoreSuccess(it)
        }


    }

    private fun onLoading(isLoading: Boolean) {
        binding.includeLayout.lnlSyncNow.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.isLoading = isLoading
    }

    private fun configRecordRecyclerView() {
        // After each selection change the adapter reports whether all rows are selected and how
        // many are. The header box mirrors the first value, and the button is enabled only when
        // the count is above 0, so 0 selected disables it.
        adapter = UniScaleDataAdapter(localizedUnit) { isSelectAll, selectedItemCount ->
            binding.includeLayoutHeader.cbSelectAll.isChecked = isSelectAll
            binding.includeLayoutHeader.btnSync.isEnabled = selectedItemCount > 0
        }
        binding.rcvRecord.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are dropped before the binding is cleared, so no late emission reaches a null
        // binding.
        vm.deviceReady.removeObservers(viewLifecycleOwner)
        vm.syncSuccess.removeObservers(viewLifecycleOwner)
        vm.listDataNeedToSync.removeObservers(viewLifecycleOwner)
        vm.syncError.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.storeDataSuccess.removeObservers(viewLifecycleOwner)

        this._binding = null
    }

    private fun doSaveData() {
        // With no adapter, an empty list is sent.
        vm.storeAndSendData(adapter?.getSelectedItems() ?: emptyList())
    }

    private fun onReceiveHistory(data: List<ScaleResponse>) {
        adapter?.addItems(data)
        // The same list decides the layout: a non-empty list shows the header and records, and an
        // empty list shows only the placeholder.
        binding.includeLayoutHeader.llRoot.visibility =
            if (data.isNotEmpty()) View.VISIBLE else View.GONE
        binding.layoutEmpty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        binding.rcvRecord.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onRecvDeviceDetail() {
        // The tutorial appears only when the host is a BaseActivity. Its key joins the
        // DEVICE_DETAIL code, the model and the SYNCHRONIZATION code.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true,
                TutorialArg(
                    vm.mDevice!!.model,
                    TutorialKey.DEVICE_DETAIL.code + vm.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                )
            )
        }
        binding.includeLayout.tvDeviceName.text =
            HealthDeviceHelper.formatDeviceShortName(vm.mDevice)
        // mDevice must be set by now, or !! throws.
        binding.includeLayout.tvHwid.text = vm.mDevice!!.hwid
        binding.includeLayout.imvDeviceIcon.setImageResource(vm.mHardware.image)
        binding.includeLayout.tvDeviceDescription.setText(
            HardwareMapper.getTypeDescription(vm.mDevice!!.type, EnvironmentHelper.isVaProduct()))
    }

    private fun startSync() {
        // The progress message stays until onSuccess or onStoreSuccess clears it or onError
        // replaces it.
        binding.msg = getString(R.string.sync_uni_scale_desc)
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        vm.syncHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending view model subscriptions when the fragment itself is
        // destroyed, not just its view.
        vm.compositeDisposable.clear()
    }

    fun onSuccess(isSuccess: Boolean) {
        // A false result leaves the message and button as they are.
        if (isSuccess) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.msg = null
        }
    }

    private fun onStoreSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.msg = null
            SimpleAlertDialog.success(
                requireActivity(),
                R.string.operation_completed
            ).show()
        }
    }

    fun onError(throwable: Throwable) {
        binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
        // Falls back to unexpected_error when the error gives no message.
        val msg: String = ErrorHandler.getMessage(requireContext(), throwable, R.string.unexpected_error)
        binding.msg = msg
    }

    private fun checkRequirementsAndStartSync() {
        // A null device or model compares unequal to "scalec", so a height is then required. User
        // info is loaded before the sync starts.
        if (vm.isUserHasHeight.not() && vm.mDevice?.model?.lowercase() != "scalec") {
            showRequireUserHeightDialog()
        } else {
            vm.loadUserInfo()
            startSync()
        }
    }

    /**
     * Registered as a property so it exists before the fragment starts. The result code is
     * ignored, so any return reruns the check and reopens the dialog if the height is still
     * missing.
     */
    private val requestUserHeightData =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            //recheck again
            checkRequirementsAndStartSync()
        }

    private fun showRequireUserHeightDialog() {
        // must has user height, show dialog then redirect to update profile
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.application_message_dialog_title))
        builder.setMessage(getString(R.string.user_height_required_desc))
        // Opens the profile editor through FragmentFactoryActivity, selected by the fragment_name
        // extra.
        builder.setPositiveButton(this.resources.getString(R.string.update_information)) { _, _ ->
            val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
            intent.putExtra(
                "fragment_name",
                "UpdateProfileFragment"
            )
            requestUserHeightData.launch(intent)
        }

        // Leaves the screen, since sync cannot go on without a height.
        builder.setNegativeButton(R.string.back) { dialog, _ ->
            dialog.dismiss()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        builder.show()
    }
}
