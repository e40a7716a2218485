/*
 * Builds the shortcut list for the shortcuts screen. The repository's DMP-user flag decides
 * whether the DMP entry is enabled. The enabled features are then combined with the search text
 * and the fingerprint flag to produce currentFeatureItemsLive, and filter and supportFinger post
 * new inputs that feed that combination.
 */
package com.obvero.rpm.ui.shortcuts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.obvero.core.helper.extension.LiveDataExtension.combine2With
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.home.FeatureConstant
import com.obvero.rpm.ui.home.FeatureItem
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ShortcutsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    userAuth: UserAuth,
    dmpUserRepository: DmpUserRepository
) : ViewModel() {
    val disposable = CompositeDisposable()

    private val _isScanning: MutableLiveData<Boolean> =
        MutableLiveData(false)

    private var isFingerHardwareExisted: MutableLiveData<Boolean> =
        MutableLiveData(EnvironmentHelper.isFingerSupport())

    private var currentFilterLive = MutableLiveData<String>()

    /**
     * Writes the shared FeatureItem.DMP.enabled before filtering, so every reader of that enum
     * sees it, and DMP is kept only when a DMP user exists and the environment supports DMP.
     */
    private val allFeatureItemsLive = dmpUserRepository.isUserDmpExistLive(userAuth.userId()).map {
        FeatureItem.DMP.enabled = it && EnvironmentHelper.isSupportDMP()
        FeatureConstant.SHORTCUT_FEATURES.filter { item ->
            item.enabled
        }
    }

    val currentFeatureItemsLive = allFeatureItemsLive.combine2With(
        currentFilterLive,
        isFingerHardwareExisted
    ) { value, currentFilterInput, isSupportFinger ->
        if (value.isNullOrEmpty()) return@combine2With emptyList()
        // Matching ignores case because both sides are uppercased: "dm" becomes "DM" and keeps any
        // item whose value or localized name contains DM, while an empty or null query keeps every
        // item.
        val currentFilterText = if (currentFilterInput.isNullOrEmpty()) {
            ""
        } else {
            currentFilterInput.uppercase()
        }
        // Writes shared enum state, giving AUTO_PILOT the radar icon only while _isScanning is
        // true.
        FeatureItem.AUTO_PILOT.secondaryIcon =
            if (_isScanning.value == true) R.raw.radar else null
        value.filter { item ->
            currentFilterText.isEmpty() ||
                    item.value.uppercase().contains(currentFilterText) ||
                    context.getString(item.nameSrc).uppercase()
                        .contains(currentFilterText)
        }.filter {
            // A null fingerprint flag counts as unsupported and hides FINGERPRINT.
            it != FeatureItem.FINGERPRINT || isSupportFinger == true
        }
    }

    fun filter(text: String?) {
        // postValue applies the value later on the main thread, and a null query is stored as
        // empty, which shows every item.
        currentFilterLive.postValue(text ?: "")
    }

    fun supportFinger(flag: Boolean) {
        isFingerHardwareExisted.postValue(flag)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
