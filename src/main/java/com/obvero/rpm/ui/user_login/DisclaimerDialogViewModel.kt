package com.obvero.rpm.ui.user_login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Page-load state of the disclaimer web page, posted by the dialog's web client.
 */
@HiltViewModel
class DisclaimerDialogViewModel @Inject constructor() : ViewModel() {
    val isPageStarted = MutableLiveData(false)
    val isPageFinishedLive = MutableLiveData(false)
}
