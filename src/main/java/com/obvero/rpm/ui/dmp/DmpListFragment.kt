/*
 * Lists the DMP records loaded by DmpListViewModel and opens a chosen one as a local web page.
 * onViewCreated sets up observers for loading, errors, the record list and a clock warning. It
 * then either loads the records at once or, when DMPVersionControl reports the data is not ready,
 * launches a setup screen and waits for its result. When records arrive, updateDmpDataToUI may
 * open one by itself from intent extras, and it removes those extras so this happens once. Before
 * navigating, the chosen record is stored in an activity-scoped view model so the next screen in
 * the same activity can read it.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.helper.DLog
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDmpListBinding
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.adapter.DMPListAdapter
import com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import java.util.Locale

@AndroidEntryPoint(BaseFragment::class)
class DmpListFragment : Hilt_DmpListFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which clears it after super so the
     * fragment keeps no reference to views it no longer shows.
     */
    private var _binding: FragmentDmpListBinding? = null

    /**
     * The !! throws NullPointerException while _binding is null, so view code must run only inside
     * the onCreateView to onDestroyView window.
     */
    private val binding
        get() = _binding!!

    private val vm: DmpListViewModel by viewModels()

    /**
     * Scoped to the activity, so the record set in navigateToDmp is still there after moving to
     * the web page destination.
     */
    private val submitDataViewModel: DmpSubmitDataViewModel by activityViewModels()

    private var adapter: DMPListAdapter? = null
    var callback: OnBackPressedCallback? = null
    private val tag = "DmpListFragment"
    /**
     * Holds the current loading dialog so a later loading emission can dismiss it.
     */
    private var spotsDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDmpListBinding.inflate(inflater, container, false)
        initView()
        initVaHotline()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle and registered disabled, so the dispatcher skips
        // handleBackPress until something enables the callback.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            handleBackPress()
        }
    }

    private fun handleBackPress() {
        SimpleAlertDialog.warning(requireContext(),  R.string.exit_dmp_warning)
                .setNegativeButton(getString(R.string.cancel)) { dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton(resources.getString(R.string.ok)) { dialogInterface: DialogInterface, i: Int ->
                    callback?.remove()
                    // The callback is removed before finish() so it cannot catch another back
                    // press while the activity closes.
                    dialogInterface.dismiss()
                    requireActivity().finish()
                }
                .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.select_dmp_title)

        vm.error.observe(viewLifecycleOwner, { showError(it, R.string.unexpected_error_with_retry) })

        vm.loading.observe(viewLifecycleOwner, {
            if (it) {
                // Any earlier dialog is dismissed before a new one is built, so two loading
                // dialogs are never tracked at once.
                spotsDialog?.dismiss()
                spotsDialog = CoreLoadingDialog(requireContext(), false, null)
            } else {
                spotsDialog?.dismiss()
            }
        })

        vm.dmpDatasLive.observe(viewLifecycleOwner, {
            updateDmpDataToUI(it)
        })

        vm.flagShowAdjustTimeWarming.observe(viewLifecycleOwner) {
            // A value of 0 means no warning. Any other value is a time in milliseconds, formatted
            // into the message by showAdjustTimeWarming.
            if (it != 0L) {
                showAdjustTimeWarming(it) {
                    if (it) {// Move to Date time Settings.
                        requireContext().startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    }
                }
            }
        }
        // When the data is not ready, loading waits for launchSetupDmp's result instead of running
        // here.
        if (!DMPVersionControl.isReadyToUseDMP(requireContext())) {
            Toasty.warning(
                    requireContext(),
                    "Please connect the internet and download new data to use this feature",
            )
                    .show()

            val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
            intent.putExtra("fragment_name", "DmpSetupFragment")
            launchSetupDmp.launch(intent)
        } else {
            vm.loadDmp(requireContext())
        }
    }


    /**
     * Registered in a property initializer, so it exists before the fragment is started, which the
     * Activity Result API requires.
     */
    private val launchSetupDmp =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // If setup returns RESULT_OK, records are loaded. Any other result, including the
                // user backing out, closes the whole activity.
                if (it.resultCode == Activity.RESULT_OK) {
                    vm.loadDmp(requireContext())
                } else {
                    requireActivity().finish()
                }

            }

    override fun onDestroyView() {
        vm.dmpDatasLive.removeObservers(viewLifecycleOwner)
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        adapter = DMPListAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        // Tells RecyclerView that content changes do not change its own size, so it can skip some
        // layout passes.
        binding.rvList.setHasFixedSize(true)
        adapter?.setItemOnclick(OnItemClickListener {
            navigateToDmp(it)
        })
    }

    private fun initVaHotline() {
        // The call and text hotline bar is shown only for the VA product.
        binding.llBottomBar.visibility = if (EnvironmentHelper.isVaProduct()) View.VISIBLE else View.GONE
        binding.btnCall.setOnClickListener { view ->
            view.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_call_va_hotline)
                    .setTitle(getString(R.string.title_warning))
                    .setNegativeButton(getString(R.string.btn_no), null) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                    }
                    .setPositiveButton(getString(R.string.btn_yes), null) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                        val phoneNumber = getString(R.string.hotline_va_phone)
                        // startActivity throws when no app can handle the intent. The catch only
                        // logs this, so the user sees nothing.
                        try {
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
                        } catch (e: Exception) {
                            DLog.i(tag, "Can not move to Dialer app")
                        }
                    }
                    .show()
            view.isEnabled = true
        }
        binding.btnSms.setOnClickListener { view ->
            view.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_text_va__hotline)
                    .setTitle(getString(R.string.title_warning))
                    .setNegativeButton(getString(R.string.btn_no), null) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                    }
                    .setPositiveButton(getString(R.string.btn_yes), null) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                        val phoneNumber = getString(R.string.hotline_va_sms_number)
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null)))
                        } catch (e: Exception) {
                            DLog.i(tag, "Can not move to SMS app")
                        }
                    }
                    .show()
            view.isEnabled = true
        }
    }

    fun updateDmpDataToUI(features: List<DmpRecord>) {
        // The adapter gets the list even when it is empty, so old rows are cleared before the
        // empty label is shown.
        adapter?.updateData(features)
        if (features.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE

            val intent = requireActivity().intent
            val openSpecialDmpKey = intent.extras?.getString("_open_special_dmp")
            // The extra is removed right after it is read, so a later emission of dmpDatasLive
            // does not open the same DMP again.
            intent.removeExtra("_open_special_dmp")

            if (!openSpecialDmpKey.isNullOrEmpty()) {
                // Only the record key is lowercased, so the extra must already be lowercase. For
                // example, the key "BP" matches the extra "bp" but not "BP". If several records
                // match, lastOrNull picks the last one.
                features.lastOrNull { it.dmpSetting?.key?.lowercase(Locale.ROOT) == openSpecialDmpKey }
                        ?.let { navigateToDmp(it) }
            } else {
                // This branch runs only when no special key was given. It opens the record whose
                // dmpId matches the notification's id and removes the notification bundle so it is
                // used once.
                val notificationInfo = intent.getBundleExtra("notification_extra")
                val dmpId: String? = notificationInfo?.getString("notification_dmp_id")
                intent.removeExtra("notification_extra")
                val myDmpRecord: DmpRecord? = features.lastOrNull { it.dmpId == dmpId }
                myDmpRecord?.let { navigateToDmp(it) }
            }
        }
    }

    private fun navigateToDmp(dmpRecord: DmpRecord) {
        // This must run first, because the key page passed to getAdvancePage on the next line is
        // read from the same view model.
        submitDataViewModel.setCurrentDmp(dmpRecord)

        val url = DMPVersionControl.getAdvancePage(requireContext(), DmpPage.START_PAGE, submitDataViewModel.getKeyPage())
        // An invalid page URL shows a generic error, and pressing OK finishes the activity.
        // Nothing is navigated in that case.
        if (!DMPVersionControl.checkValidPage(url)) {
            SimpleAlertDialog.warning(requireContext(), getString(R.string.api_error_unknown))
                    .setPositiveButton(getString(R.string.ok), null) { dialog: DialogInterface, i: Int ->
                        dialog.dismiss()
                        requireActivity().finish()
                    }.show()
            return
        }
        val arg = Bundle()
        // The web page destination reads the page to load from the "url_key" argument.
        arg.putString("url_key", url)
        findNavController().safeNavigate(R.id.navigation_local_webpage, arg)
    }

    /**
     * The dialog cannot be cancelled, and its only button calls back with true. So in the observer
     * that calls this, any non-zero time leads to the system date settings once the user confirms.
     */
    private fun showAdjustTimeWarming(timeMilis: Long, callback: (Boolean) -> Unit) {
        SimpleAlertDialog.warning(requireContext(), getString(R.string.application_message_dialog_title))
                .setMessage(StringHelper.format(getString(R.string.local_time_wrong_msg), DateTimeHelper.convertToTimeString(timeMilis)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.adjust_data_time), null) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                    callback.invoke(true)
                }
                .create()
                .show()
    }
}
