/*
 * Stores the VPN dial number and idle time in SharedPrefs and tracks whether the dial and hangup
 * controls are enabled. supportDialUI and supportHangupUI combine a support flag, a private lock
 * flag and editingMode. lockDial and lockHangup raise a lock for ten seconds on an IO thread. The
 * getters and updateVpnConfig share the pots_dia_number and pots_idle_time keys.
 */
package com.obvero.rpm.ui.vpn_configuration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.helper.extension.LiveDataExtension.combine2With
import com.obvero.rpm.data.local.prefs.SharedPrefs

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VpnConfigurationViewModel @Inject constructor(
    val sharedPrefs: SharedPrefs
) : ViewModel() {
    val supportDial = MutableLiveData<Boolean>(false)
    val supportHangup = MutableLiveData<Boolean>(false)
    val editingMode = MutableLiveData<Boolean>(false)
    private val isLockDial = MutableLiveData<Boolean>(false)
    private val isLockHangup = MutableLiveData<Boolean>(false)

    /**
     * Outside editing mode this follows supportDial. While editing, or when editingMode is null,
     * it is true only without a lock, so editing=true with isLock=true gives false.
     */
    val supportDialUI = supportDial.combine2With(isLockDial, editingMode) { support, isLock, editing ->
        if (editing == false) {
            support
        } else {
            (isLock == false)
        }
    }

    val supportHangupUI = supportHangup.combine2With(isLockHangup, editingMode) { support, isLock, editing ->
        if (editing == false) {
            support
        } else {
            (isLock == false)
        }
    }

    fun lockDial() {
        isLockDial.postValue(true)
        // The lock is posted before the timer starts. doFinally clears it after the 10-second
        // delay, and the empty error handler swallows any failure.
        Single.just(1)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isLockDial.postValue(true)
            }.delay(10, TimeUnit.SECONDS)
            .doFinally {
                isLockDial.postValue(false)
            }.subscribe({}, {})
    }

    fun lockHangup() {
        isLockHangup.postValue(true)
        Single.just(1)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isLockHangup.postValue(true)
            }.delay(10, TimeUnit.SECONDS)
            .doFinally {
                isLockHangup.postValue(false)
            }.subscribe({}, {})
    }

    /**
     * Falls back to "2062" when the key is absent or the stored value is null.
     */
    fun getPotsVpnNumber(): String = sharedPrefs.getString("pots_dia_number", "2062") ?: "2062"

    fun getPotsVpnIdleTime(): Int = sharedPrefs.getInt("pots_idle_time", 600)

    fun updateVpnConfig(number: String, time: Int) {
        sharedPrefs.put("pots_dia_number", number)
        sharedPrefs.put("pots_idle_time", time)
    }
}
