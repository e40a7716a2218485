/*
 * Holds one fixed placeholder string and exposes it read-only as LiveData for the dashboard screen
 * to observe.
 */
package com.obvero.rpm.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
