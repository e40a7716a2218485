/*
 * Shows the device templates from BYODViewModel in a list, leaving out the manual one, with an
 * empty-state text and a loading view, and reports load errors as warnings. The list is requested
 * every time the view is created. Tapping a template sends it as JSON, together with the manual
 * template string from the view model, to the add-device destination.
 */
package com.obvero.rpm.ui.byod_device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentByodDeviceListBinding
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.byod_device.adapter.BYODDeviceAdapter
import com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Lists the BYOD device templates; picking one opens the add-BYOD screen with that template and
 * the manual template (for the vital signs that can be added on top).
 */
@AndroidEntryPoint(BaseFragment::class)
class BYODDeviceListFragment : Hilt_BYODDeviceListFragment() {
    private var _binding: FragmentByodDeviceListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<BYODViewModel>()
    private lateinit var adapter: BYODDeviceAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentByodDeviceListBinding.inflate(inflater, container, false)
        requireActivity().title = getString(R.string.add_device)
        // A new adapter is built with each new view, so it always belongs to the current
        // RecyclerView.
        adapter = BYODDeviceAdapter(OnItemClickListener { onTemplateClick(it) })
        binding.rcvDevices.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.byodDeviceList.observe(viewLifecycleOwner) { list ->
            // The manual template only supplies extra vital signs, so it is not offered as a device.
            val templates = list.filter { it.deviceType != "manual" }
            adapter.submitList(templates)
            // The empty text follows the filtered list, so a result that holds only the manual
            // template also counts as empty.
            binding.tvEmpty.visibility = if (templates.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loading.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) {
            showWarning(it, R.string.unexpected_error)
        }
        // Called on every view creation, so coming back from the back stack asks for the list
        // again.
        viewModel.getBYODDeviceList(requireContext())
    }

    private fun onTemplateClick(template: DeviceTemplateRecord) {
        val bundle = Bundle().apply {
            // The template travels in the arguments bundle as a Gson JSON string, not as a
            // parcelable.
            putString(AddBYODDeviceFragment.BYOD_DEVICE_DATA, Gson().toJson(template))
            putString(AddBYODDeviceFragment.BYOD_MANUAL_DEVICE_DATA, viewModel.getManualBYODDeviceModelTemplate())
        }
        findNavController().navigate(R.id.navigation_add_byod_device, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy while it sits on the
        // back stack.
        _binding = null
    }
}
