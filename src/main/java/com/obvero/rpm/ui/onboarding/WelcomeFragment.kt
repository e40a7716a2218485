/*
 * Greeting page of onboarding: it inflates the page layout shared with the other onboarding pages
 * and fills its title, message and action button with the welcome texts. The button hands control
 * back to the host through the listener so the next page can show.
 */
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
 * An onboarding page that greets the user; its button moves on to the next page through the
 * listener.
 */
@AndroidEntryPoint(BaseFragment::class)
class WelcomeFragment : Hilt_WelcomeFragment {

    /**
     * Null when the framework recreates the fragment with the no-argument constructor; the button
     * click then has no effect.
     */
    private var cb: DiagnosticListener? = null

    constructor() : super()
    constructor(cb: DiagnosticListener?) : super() {
        this.cb = cb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvPageTitle).setText(R.string.onboarding_welcome_title)
        view.findViewById<TextView>(R.id.tvPageMessage).setText(R.string.onboarding_welcome_message)
        view.findViewById<Button>(R.id.btnPageAction).apply {
            setText(R.string.next)
            setOnClickListener { cb?.onComplete() }
        }
    }
}
