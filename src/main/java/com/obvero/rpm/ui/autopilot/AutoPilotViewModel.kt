package com.obvero.rpm.ui.autopilot

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.SNTPClient
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.vpncontrol.PotsService
import com.polidea.rxandroidble3.RxBleClient
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

/**
 * Autopilot: scans for the user's registered devices, hands each one found to the screen to
 * measure, and remembers which devices were measured in this session.
 */
@HiltViewModel
class AutoPilotViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val repository: HealthDeviceRepository
) : ViewModel() {

    private val bleClient = RxBleClient.create(context)
    private val disposables = CompositeDisposable()
    private val scanDisposables = CompositeDisposable()
    private var timerDisposable = CompositeDisposable()

    /** hwid of each device measured in this session, with the session id of its measurement. */
    private val doneDevices = ConcurrentHashMap<String, Long>()

    val flagShowAdjustTimeWarming = SingleLiveEvent(0L)
    /** Seconds since the first scan of this screen. */
    val timerLive = MutableLiveData<Long>()
    val isBLEScanning = MutableLiveData(false)
    val scanError = SingleLiveEvent<Throwable>()
    val deviceScanned = SingleLiveEvent<HealthDevice>()
    val bluetoothState = MutableLiveData<RxBleClient.State>()

    val hasDeviceDone: Boolean
        get() = doneDevices.isNotEmpty()

    init {
        disposables.add(
            bleClient.observeStateChanges()
                .subscribe({ bluetoothState.postValue(it) }, { Timber.w(it) })
        )
    }

    fun loadUserActiveDevices(userId: String?): LiveData<MutableList<HealthDevice>> =
        repository.getDevicesByUserId(userId).map { it.toMutableList() }

    fun isDeviceDone(device: HealthDevice): Boolean = doneDevices.containsKey(device.hwid)

    fun addDoneDevice(deviceId: String, sessionId: Long) {
        doneDevices[deviceId] = sessionId
    }

    /**
     * Checks the phone's clock against NTP (posting the NTP time when they are 30 minutes or more
     * apart), then reports the Bluetooth state again so the screen resumes scanning.
     */
    fun checkEnv() {
        disposables.add(
            checkTimeNtp()
                .subscribeOn(Schedulers.io())
                .subscribe({ bluetoothState.postValue(bleClient.state) }, { Timber.w(it) })
        )
    }

    private fun checkTimeNtp(): Single<Boolean> {
        if (PotsService.isVPNRunning()) return Single.just(true)
        return SNTPClient.fetchTime()
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(3, 500))
            .map { ntpTime ->
                if (abs(Calendar.getInstance().timeInMillis - ntpTime) >= SKEW_LIMIT_MS) {
                    flagShowAdjustTimeWarming.postValue(ntpTime)
                    false
                } else true
            }
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(true)
    }

    /**
     * Scans for the user's active autopilot devices not yet measured in this session. The first
     * one found ends the scan and is posted to deviceScanned; a scan that finds none within
     * SCAN_TIMEOUT_S ends with scanError.
     */
    fun scanBleDevices(context: Context) {
        scanDisposables.clear()
        startTimer()
        val disposable = repository.getActiveDevices()
            .subscribeOn(Schedulers.io())
            .map { devices ->
                devices.filter { HealthDeviceHelper.isDeviceSupportAutoPilot(it) && !isDeviceDone(it) }
                    .associateBy { it.hwid }
            }
            .flatMapObservable { candidates ->
                BluUtils.scanHealthDevices(context)
                    .filter { candidates.containsKey(it.hwid) && !doneDevices.containsKey(it.hwid) }
                    .map { candidates.getValue(it.hwid) }
            }
            .firstOrError()
            .timeout(SCAN_TIMEOUT_S, TimeUnit.SECONDS)
            .doOnSubscribe { isBLEScanning.postValue(true) }
            .subscribe({ device ->
                isBLEScanning.postValue(false)
                deviceScanned.postValue(device)
            }, { error ->
                Timber.w(error, "autopilot scan")
                // Posted while isBLEScanning is still true, so the screen can tell a scan that
                // found nothing from one that was stopped.
                scanError.postValue(error)
                isBLEScanning.postValue(false)
            })
        scanDisposables.add(disposable)
    }

    fun handleStopScan() {
        scanDisposables.clear()
        isBLEScanning.postValue(false)
    }

    private fun startTimer() {
        if (timerDisposable.size() > 0) return
        timerDisposable.add(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe { timerLive.postValue(it) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        scanDisposables.dispose()
        timerDisposable.dispose()
        disposables.dispose()
    }

    companion object {
        private const val SKEW_LIMIT_MS = 30 * 60 * 1000L
        private const val SCAN_TIMEOUT_S = 30L
    }
}
