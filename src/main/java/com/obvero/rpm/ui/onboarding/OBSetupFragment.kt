package com.obvero.rpm.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.obvero.rpm.R
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The last onboarding page: it tells the user setup is done, and its button ends onboarding
 * through the listener.
 */
@AndroidEntryPoint(BaseFragment::class)
class OBSetupFragment : Hilt_OBSetupFragment {

    private var cb: DiagnosticListener? = null

    /**
     * The framework uses the no-argument constructor when it recreates the fragment; cb is set
     * only through the other one.
     */
    constructor() : super()
    constructor(cb: DiagnosticListener?) : super() {
        this.cb = cb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvPageTitle).setText(R.string.onboarding_setup_title)
        view.findViewById<TextView>(R.id.tvPageMessage).setText(R.string.onboarding_setup_message)
        view.findViewById<Button>(R.id.btnPageAction).apply {
            setText(R.string.onboarding_get_started)
            setOnClickListener { cb?.onFinish() }
        }
    }
}
