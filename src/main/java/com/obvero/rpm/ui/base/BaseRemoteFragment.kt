package com.obvero.rpm.ui.base

import com.obvero.rpm.data.repository.RemoteAuthRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A [BaseFragment] that also calls the auth endpoints through [remoteAuthRepository].
 */
@AndroidEntryPoint(BaseFragment::class)
open class BaseRemoteFragment : Hilt_BaseRemoteFragment() {

    @Inject
    lateinit var remoteAuthRepository: RemoteAuthRepository
}
