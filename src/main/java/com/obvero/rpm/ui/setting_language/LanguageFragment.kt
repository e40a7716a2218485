/*
 * The language list is built once in onCreateView from the supported language units, with the
 * activity's current language marked as selected. A tap marks the item and passes its code to the
 * host activity. The back button navigates up, and showTutorial is called with false while this
 * screen is built.
 */
package com.obvero.rpm.ui.setting_language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.rpm.databinding.FragmentSettingLanguageBinding
import com.obvero.rpm.ui.adapter.UnitAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The app language. Choosing one applies it at once through [BaseActivity.customSetLanguage],
 * which recreates the running activities.
 */
@AndroidEntryPoint(BaseFragment::class)
class LanguageFragment : Hilt_LanguageFragment() {

    private var _binding: FragmentSettingLanguageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private var adapter: UnitAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingLanguageBinding.inflate(inflater, container, false)
        // The cast throws if any activity other than a BaseActivity hosts this fragment.
        val activity = requireActivity() as BaseActivity

        binding.rcvLanguages.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvLanguages.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The click lambda reads the adapter field when it runs, so it reaches the adapter
        // assigned here; the new selection is marked before the language switch.
        adapter = UnitAdapter { item ->
            adapter?.setSelected(item.code)
            activity.customSetLanguage(item.code)
        }.apply {
            setData(LocalizedUnitHelper.getSupportedLanguageUnits(), activity.getCurrentLanguage().language)
        }
        binding.rcvLanguages.adapter = adapter

        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
        activity.showTutorial(false, null)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is released; the adapter field stays until the next onCreateView
        // replaces it.
        _binding = null
    }
}
