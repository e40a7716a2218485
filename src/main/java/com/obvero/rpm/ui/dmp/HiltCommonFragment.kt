package com.obvero.rpm.ui.dmp

import com.obvero.rpm.ui.base.BaseFragment

/**
 * Base of the DMP screens that Hilt injects: a [BaseFragment] (prefs, user, units, warnings and
 * errors) with nothing of its own.
 */
open class HiltCommonFragment : BaseFragment()
