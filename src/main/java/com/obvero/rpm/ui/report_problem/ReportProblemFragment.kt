/*
 * Shows the device's stored log lines, lets the user delete them after a confirmation dialog, and
 * sends the logs as feedback. onCreateView inflates the binding, hands it the view model and wires
 * the clear and send buttons. onViewCreated then observes the view model's log, send-result and
 * error streams before calling prepare, so the first log load reaches the screen. The binding
 * exists only between onCreateView and onDestroyView, and every observer is tied to the view's
 * lifecycle.
 */
package com.obvero.rpm.ui.report_problem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentReportProblemsBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty

@AndroidEntryPoint(BaseFragment::class)
class ReportProblemFragment : Hilt_ReportProblemFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, because the fragment can outlive its view
     * and must not keep the destroyed view tree.
     */
    private var _binding: FragmentReportProblemsBinding? = null
    private val vm: ReportProblemViewModel by viewModels()

    /**
     * Throws IllegalStateException if read outside that window, for example from a callback that
     * arrives after onDestroyView.
     */
    private val binding: FragmentReportProblemsBinding
        get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReportProblemsBinding.inflate(inflater, container, false)
        // Lets the layout's binding expressions read the view model's LiveData; the lifecycle
        // owner set next is what makes those expressions refresh as the values change.
        binding.vm = vm
        binding.lifecycleOwner = viewLifecycleOwner
        binding.btnClearReport.setOnClickListener { clearLogs() }
        binding.btnSendReport.setOnClickListener { sendFeedback() }
        // The tutorial appears only when the host is a BaseActivity; any other host skips it.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true, TutorialArg("", TutorialKey.REPORT_PROBLEM.code))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observe logs
        vm.deviceLogsLive.observe(viewLifecycleOwner) { showLogs(it) }
        // observe feedback result
        vm.sendApiResult.observe(viewLifecycleOwner) {
            if (it.status) {
                Toasty.success(requireContext(), it.message).show()
                // A successful send leaves the screen, while a failed one stays so the user can
                // try again.
                findNavController().popBackStack()
            } else {
                Toasty.error(requireContext(), it.message).show()
            }
        }
        // observe api error
        vm.onError.observe(viewLifecycleOwner) {
            showError(it, R.string.api_error_unknown)
        }
        // Runs after the observers are attached so the posted log list reaches showLogs.
        vm.prepare()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showLogs(logs: List<String>) {
        // The text is reset first because append would otherwise add to the previous list after a
        // reload or a clear.
        binding.tvReportLogs.text = ""
        if(logs.isNotEmpty()){
            // Each line is followed by the platform separator, so ["a", "b"] becomes "a", a
            // separator, "b" and a trailing separator.
            logs.forEach {
                binding.tvReportLogs.append(it)
                binding.tvReportLogs.append(System.lineSeparator())
            }
        }else{
            // An empty list, including the initial one and the one posted after clearing, shows
            // the placeholder text instead.
            binding.tvReportLogs.setText(R.string.no_logs_found)
        }
    }

    private fun clearLogs() {
        // Logs are deleted only from the positive button; the negative button just closes the
        // dialog.
        SimpleAlertDialog.warning(
            requireActivity(),
            requireContext().getString(R.string.clear_log_confirm)
        )
            .setTitle(requireContext().getString(R.string.application_message_dialog_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_delete_24) { dialog, _ ->
                dialog.dismiss()
                vm.clearLogs()
            }
            .setNegativeButton(requireContext().getString(R.string.cancel), R.drawable.ic_close_24) { dialog, _ ->
                dialog.dismiss()
            }.build().show()
    }

    private fun sendFeedback(){
        vm.sendFeedback()
    }
}
