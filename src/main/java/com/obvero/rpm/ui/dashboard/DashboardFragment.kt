/*
 * Shows a single text label whose content comes from the text LiveData of a fragment-scoped
 * DashboardViewModel. The observer is tied to the view lifecycle, so updates stop once the view is
 * destroyed.
 */
package com.obvero.rpm.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.obvero.rpm.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class DashboardFragment : Hilt_DashboardFragment() {

    private var mViewModal: DashboardViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment, so the same ViewModel instance is returned each time the view
        // is recreated.
        mViewModal =
            ViewModelProvider(this)[DashboardViewModel::class.java]

        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        val textView: TextView = root.findViewById(R.id.text_dashboard)

        // mViewModal is assigned just above, so the safe call always proceeds, and the non-null
        // assertion throws if text is null.
        mViewModal?.text!!.observe(viewLifecycleOwner, Observer { textView.text = it })

        return root
    }
}
