package com.obvero.rpm.ui.permissions

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The permissions screen keeps its state in the fragment; this view model only scopes it.
 */
@HiltViewModel
class PermissionsViewModel @Inject constructor() : ViewModel()
