/*
 * Drives the home screen: it checks the device clock against an SNTP time, reports whether the
 * user has no active devices, builds the visible feature list, and runs a Bluetooth background
 * scan that turns matching scan results into stored HealthDevice records. Scan hits pass through a
 * cooldown cache keyed by hwid. A device is emitted only while its hwid is not cached, and
 * emitting it caches it for the peripheral service's hysteresis in minutes. One-off jobs go in
 * disposables, which is disposed only in onCleared. The scan goes in scanDisposables, so it can be
 * stopped and started again.
 */
package com.obvero.rpm.ui.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.SNTPClient
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.TimedCache
import com.obvero.core.helper.extension.LiveDataExtension.combineWith
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import com.obvero.vpncontrol.PotsService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.abs

@HiltViewModel
class HomeViewModel @Inject constructor(
    val repository: HealthDeviceRepository,
    userAuth: UserAuth,
    dmpUserRepository: DmpUserRepository,
    private val peripheralService: PeripheralService,
) : ViewModel() {

    /**
     * Holds the fetched time in milliseconds once it differs from the local clock by 30 minutes or
     * more. 0L means no warning, and checkEnv posts isEmptyDevice only while the value is 0L.
     */
    val flagShowAdjustTimeWarming = SingleLiveEvent<Long>(0L)

    val disposables: CompositeDisposable = CompositeDisposable()

    // ========== Features List（DMP / AutoPilot）==========
    private val _isDmpExistLive = dmpUserRepository.isUserDmpExistLive(userAuth.userId())
    private val _isScanning = MutableLiveData(false)

    val isEmptyDevice = SingleLiveEvent<Boolean>()

    /**
     * Recomputed whenever either source changes. It sets enabled and secondaryIcon directly on the
     * FeatureItem.DMP and FeatureItem.AUTO_PILOT entries before filtering HOME_FEATURES.
     */
    val featuresLiveData: LiveData<List<FeatureItem>> =
        _isDmpExistLive.combineWith(_isScanning) { isDmpExist, isScanning ->
            FeatureItem.DMP.enabled = isDmpExist == true && EnvironmentHelper.isSupportDMP()
            FeatureItem.AUTO_PILOT.secondaryIcon = if (isScanning == true) R.raw.radar else null
            FeatureConstant.HOME_FEATURES.filter { it.enabled }
        }


    // ========== 其他方法 ==========
    private val completedDevices = TimedCache.expiringEvery<String, String>(1, TimeUnit.MINUTES)
    /**
     * Kept apart from disposables so that stopAutopilotScanner can cancel only the scan.
     */
    private val scanDisposables = CompositeDisposable()

    // ==================== ✅ 公开的 Autopilot LiveData ====================
    /**
     * 后台自动检测到、可进行测量的设备
     */
    private val _autopilotDevice = SingleLiveEvent<HealthDevice>()
    val autopilotDevice: LiveData<HealthDevice> = _autopilotDevice


    /**
     * 检测系统时间与 NTP 时间是否相差超过 30 分钟，时间正常时检查是否没有已激活的设备
     */
    fun checkEnv() {
        // The active-device query runs only when the clock check passes, so isEmptyDevice gets
        // true only when the time is correct and no device is active. A failed clock check yields
        // false.
        val disposable = checkTimeNtp()
            .subscribeOn(Schedulers.io())
            .flatMap { b ->
                if (b) {
                    repository.getActiveDevices().map { it.isEmpty() }
                } else {
                    Single.just(false)
                }
            }
            .subscribe({ b ->
                if (flagShowAdjustTimeWarming.value == 0L) {
                    isEmptyDevice.postValue(b)
                }
            }) {
                Timber.e(it, "checkEnv")
            }
        disposables.add(disposable)
    }

    private fun checkTimeNtp(): Single<Boolean> {
        // While the VPN runs, no time is fetched and the result is false, so checkEnv reports no
        // empty state and no warning is posted.
        return if (PotsService.isVPNRunning())
            Single.just(false)
        else
            SNTPClient.fetchTime()
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(3, 500))
                    .flatMap { deviceTime ->
                        val ntpTime = Calendar.getInstance().timeInMillis
                        // 30 minutes is 1,800,000 ms.
                        val threshold: Long = 30 * 60 * 1000
                        // Example: a fetched time of 10:00 against a local clock of 10:45 gives
                        // 2,700,000 ms, which is at least the threshold, so the fetched time is
                        // posted as a warning and false is returned.
                        val diff = abs(ntpTime - deviceTime)
                        if (diff >= threshold) {
                            flagShowAdjustTimeWarming.postValue(deviceTime)
                            Single.just(false)
                        } else {
                            Single.just(true)
                        }
                    }
                    .doOnError { Timber.e(it) }
                    .onErrorReturnItem(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Both containers are disposed, so no scan or check outlives the view model.
        disposables.dispose()
        scanDisposables.dispose()
    }

    /**
     * 判断设备是否可进行测量（即不在冷静期）
     */
    internal fun isDeviceReady(device: ScanHealthDevice): Boolean =
        completedDevices[device.hwid].isNullOrEmpty()

    /**
     * 根据扫描到的设备 BDA 查询数据库获取对应的 HealthDevice
     */
    private fun convertToUserDevice(scanDevice: ScanHealthDevice): Single<Result<HealthDevice>> =
        convertToUserDevice(scanDevice.hwid)

    /**
     * 根据 HWID/BDA 查询数据库获取对应的 HealthDevice
     */
    private fun convertToUserDevice(hwid: String): Single<Result<HealthDevice>> =
        repository.getDevices()
            .subscribeOn(Schedulers.io())
            .map { devices ->
                runCatching { devices.first { it.hwid == hwid } }
            }

    /**
     * 判断是否应导航到测量页面
     */
    private fun shouldNavigateMeasure(device: HealthDevice): Boolean {
        // Devices that do not support always-on autopilot neither navigate nor enter the cooldown.
        if (!HealthDeviceHelper.isDeviceSupportAlwaysOnAutopilot(device)) return false
        cacheDevice(device)
        return true
    }

    private fun cacheDevice(device: HealthDevice) {
        // The cooldown length is read from currentHysteresis when caching. The stored value is
        // never read, because isDeviceReady only checks that an entry is present.
        completedDevices.put(device.hwid, "device", peripheralService.currentHysteresis.toLong(), TimeUnit.MINUTES)
    }

    /**
     * 按 hwid 查找对应设备并缓存（进入冷静期）。
     */
    fun handleAutopilotResult(deviceId: String?) {
        if (deviceId == null) return

        // This caches the device even when it lacks always-on support, unlike
        // shouldNavigateMeasure. An unknown hwid gives a failed Result, which is dropped without
        // logging.
        val disposable = convertToUserDevice(deviceId)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                result.getOrNull()?.let { device ->
                    cacheDevice(device)
                }
            }, { e ->
                Timber.w(e, "handleAutopilotResult failed for $deviceId")
            })

        disposables.add(disposable)
    }

    // ==================== 自动扫描逻辑 ====================
    /**
     * 启动自动扫描
     */
    fun startAutoPilotScanner(context: Context) {
        // The flow runs in this order: load active devices, keep the always-on hwids, scan, drop
        // hits that are cooling down or not in the list, then look up each full record.
        val disposable = repository.getActiveDevices()
            .subscribeOn(Schedulers.newThread())
            .doOnSubscribe { _isScanning.postValue(true) }
            .map { devices ->
                // 只保留支持常开自动测量的设备
                devices.filter {
                    return@filter HealthDeviceHelper.isDeviceSupportAlwaysOnAutopilot(it)
                }.map { it.hwid }
            }
            .flatMapObservable { macList ->
                BluUtils
                    .scanHealthDevices(context, 0, 1)
                    .filter { isDeviceReady(it) && it.hwid in macList }
                    .flatMapSingle {
                        // Each hit reloads every device. If the hwid has no record, a failed
                        // Result reaches onDeviceDetected as null and is ignored.
                        convertToUserDevice(it)
                    }
            }
            .doFinally { _isScanning.postValue(false) }
            .subscribe({
                onDeviceDetected(it.getOrNull())
            }, {
                Timber.w(it, "home autopilot scanner error")
            })
        scanDisposables.add(disposable)
    }

    /**
     * 停止自动扫描
     */
    fun stopAutopilotScanner() {
        // clear disposes the running scan but leaves the container usable. Calling start twice
        // without a stop runs two scans.
        scanDisposables.clear()
    }

    // ==================== 通用方法 ====================

    /**
     * 检测到目标设备时的处理入口
     */
    fun onDeviceDetected(device: HealthDevice?) {
        // Navigation also starts the cooldown, so repeated detections of the same hwid are
        // filtered out until the entry expires.
        if (device != null && shouldNavigateMeasure(device)) {
            // ✅ 命中！发射事件触发 UI 导航
            _autopilotDevice.postValue(device)
        }
    }

    /**
     * This is evaluated on every read, so it follows changes to bgAutopilotEnable.
     */
    val supportAlwaysOnAutopilot: Boolean
        get() = EnvironmentHelper.supportAlwaysOnAutopilot &&  peripheralService.bgAutopilotEnable
}
