/*
 * Shows reminders as a paged list with sticky headers and keeps the list in step with
 * ReminderAdvanceViewModel. onCreateView inflates the binding, wires the add button and builds the
 * list, and onViewCreated then links the view model's loading, error, data and empty-state
 * LiveData to the views. When the last item becomes fully visible, the next page is requested.
 * Tapping an item opens one of two screens, chosen by the record's source, and passes along the
 * record id and the tapped event date. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.obvero.rpm.ui.reminder.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.local.db.entity.ReminderSource
import com.obvero.core.helper.DateTimeHelper
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentReminderAdvanceBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.reminder.adapter.OnSchedulerItemListener
import com.obvero.rpm.ui.reminder.adapter.SchedulerAdapter
import com.obvero.rpm.ui.reminder.adapter.StickyHeaderDecoration
import com.obvero.rpm.ui.reminder.viewmodels.EventNodeModel
import com.obvero.rpm.ui.reminder.viewmodels.ReminderAdvanceViewModel
import com.obvero.rpm.widgets.OnItemVisibleChangeListener
import com.obvero.rpm.worker.DmpPollingWorker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SchedulerFragment : Hilt_SchedulerFragment() {
    private var _binding: FragmentReminderAdvanceBinding? = null
    /**
     * The !! means any access while _binding is null, before onCreateView or after onDestroyView,
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in initListView during onCreateView. The observers set up in onViewCreated rely on
     * it already being initialised.
     */
    lateinit var adapter: SchedulerAdapter
    private val vm: ReminderAdvanceViewModel by viewModels()

    companion object {
        const val CODE = "ReminderAdvanceFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReminderAdvanceBinding.inflate(inflater, container, false)
        requireActivity().title = getString(R.string.schedule)
        binding.btnAdd.setOnClickListener {
            findNavController().safeNavigate(R.id.action_scheduler_to_create)
        }
        initListView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not just the first, so the polling setup is requested again each
        // time the screen returns to the foreground.
        DmpPollingWorker.setupPollingFetchDmp(requireContext())
    }

    private fun initListView() {
        val listener = object : OnSchedulerItemListener {
            override fun onViewDetail(data: EventNodeModel) {
                // LOCAL records open the create screen in edit mode under the key
                // "reminder_edit_id". DMP_REMINDER and SCHEDULER records open the detail screen
                // under "reminder_id". Any other source ignores the tap.
                when (data.orgRecord.source) {
                    ReminderSource.LOCAL -> {
                        Bundle().apply {
                            putLong("reminder_edit_id", data.orgRecord.id)
                            // The date comes from the tapped node's eventStartDate, not from the
                            // record, so two occurrences of the same record id pass different
                            // dates.
                            putString(
                                "event_date",
                                DateTimeHelper.convertToDateString(data.eventStartDate)
                            )
                            findNavController().safeNavigate(
                                R.id.fragment_reminder_create,
                                this
                            )
                        }
                    }
                    ReminderSource.DMP_REMINDER, ReminderSource.SCHEDULER -> {
                        Bundle().apply {
                            putLong("reminder_id", data.orgRecord.id)
                            putString(
                                "event_date",
                                DateTimeHelper.convertToDateString(data.eventStartDate)
                            )
                            findNavController().safeNavigate(
                                R.id.fragment_scheduler_detail,
                                this
                            )
                        }
                    }
                    else -> {}
                }
            }

        }
        adapter = SchedulerAdapter(listener)
        // The decoration keeps a reference to the adapter, which it reads when drawing headers.
        binding.rcReminders.addItemDecoration(StickyHeaderDecoration(adapter, binding.root));
        binding.rcReminders.layoutManager = LinearLayoutManager(requireContext())
        binding.rcReminders.adapter = adapter

        binding.rcReminders.addOnScrollListener(object : OnItemVisibleChangeListener() {
            override fun onLastCompletelyVisibleItemChange(
                recyclerView: RecyclerView, position: Int
            ) {
                // Load the next page once the last item is fully visible and nothing is loading
                val allSize = vm.allViewLiveData.value?.size ?: 0
                // With 20 items loaded, only position 19 qualifies, and only if hasMoreData is
                // set. The != true checks treat a null flag as not loading.
                if (position == allSize - 1 && vm.hasMoreData && vm.isLoadingMore.value != true && vm.loading.value != true) {
                    doLoadMore()
                }
            }
        })
    }

    private fun doLoadMore() {
        vm.loadMore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.error.observe(viewLifecycleOwner) {
            showError(
                it,
                R.string.unexpected_error_with_retry
            )
        }
        vm.loading.observe(viewLifecycleOwner) {
            // A null value counts as false, so the bar is hidden.
            binding.loadingBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        vm.isLoadingMore.observe(viewLifecycleOwner) {
            binding.loadingMoreBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        vm.allViewLiveData.observe(viewLifecycleOwner) {
            adapter.updateData(it)
        }
        vm.isEmptyData.observe(viewLifecycleOwner) {
            binding.llNoData.visibility =
                if (it) View.VISIBLE else View.GONE
            binding.rcReminders.visibility =
                if (it) View.GONE else View.VISIBLE
        }
        // Applies the view model's current values at once instead of waiting for the observers'
        // first dispatch. A null list becomes an empty one, and a null isEmptyData shows the list
        // and hides the no-data view.
        val data = vm.allViewLiveData.value ?: arrayListOf()
        binding.llNoData.visibility =
            if (vm.isEmptyData.value == true) View.VISIBLE else View.GONE
        binding.rcReminders.visibility =
            if (vm.isEmptyData.value == true) View.GONE else View.VISIBLE
        adapter.updateData(data)
        // Only a true emission reloads the reminders; false is ignored.
        vm.shouldReloadMediator.observe(viewLifecycleOwner) {
            if (it) {
                vm.loadReminders()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.allViewLiveData.removeObservers(viewLifecycleOwner)
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.shouldReloadMediator.removeObservers(viewLifecycleOwner)
        // Releases the view hierarchy. From here on, the binding getter throws until onCreateView
        // runs again.
        _binding = null
    }
}
