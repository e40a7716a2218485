/*
 * Shows the patient logbook as a scrolling list of date headings and their logs. onCreateView
 * inflates the binding and wires the RecyclerView and adapter before onViewCreated starts
 * observing the view model. Each emission replaces the adapter data and toggles the empty label.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.logbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.databinding.FragmentLogbookBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class LogBookFragment : Hilt_LogBookFragment() {
    private var _binding: FragmentLogbookBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val vm: LogBookViewModel by viewModels()
    private var adapter: LogBookAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLogbookBinding.inflate(inflater, container, false)

        binding.lifecycleOwner = viewLifecycleOwner
        // Must run after _binding is assigned, since initView reads binding.
        initView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy while the fragment instance may stay alive, for example on the
        // back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the observer to viewLifecycleOwner stops updates once the view is gone, when
        // binding would throw.
        vm.logWithGroups.observe(viewLifecycleOwner) {
            updateLogsToUI(it)
        }
    }

    private fun initView() {
        adapter = LogBookAdapter()
        binding.apply {
            rvListFeature.layoutManager =
                LinearLayoutManager(requireContext())
            rvListFeature.adapter = adapter
        }
    }

    private fun updateLogsToUI(result: List<Any>) {
        // An empty list still goes to the adapter, so old rows are cleared while tvEmpty shows.
        binding.tvEmpty.visibility =
            if (result.isEmpty()) View.VISIBLE else View.GONE

        adapter?.updateData(result)
    }
}
