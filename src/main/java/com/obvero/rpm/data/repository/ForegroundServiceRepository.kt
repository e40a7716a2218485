/*
 * Decides whether the app should run in the foreground, and runs one watch measure-and-sync pass
 * for a foreground service. Foreground is wanted only for a logged-in user who has continuous
 * monitoring on or a pending force counter in preferences, and each getAndUpdateForegroundFlag
 * call spends one unit of that counter. measureActiveWatch wraps BandMeasureService's work in a
 * Completable tied to a caller-owned CompositeDisposable. convertToUserDevice looks up a stored
 * device by MAC address.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.BandMeasureService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Result

class ForegroundServiceRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userAuth: UserAuth,
    private val sharedPrefs: SharedPrefs,
    private val deviceRepository: HealthDeviceRepository,
    private val measureRepository: VitalSignMeasureRepository,
    private val notificationRepository: AppNotificationRepository,
    private val mqttService: MqttService
) {

    fun isRealtimeMonitorOn(): Boolean {
        val isCloudReady = userAuth.isUserLogin()
        // Monitoring counts as on when the preference has never been set.
        val isRealtimeON = sharedPrefs.getBoolean("is_continuous_monitor_on", true)

        return isCloudReady && isRealtimeON
    }

    /**
     * Get foreground state and decrease foreground counter by 1 every times called
     */
    fun getAndUpdateForegroundFlag(): Boolean {
        val force = sharedPrefs.getInt("force_foreground")
        val isCloudReady = userAuth.isUserLogin()

        // isRealtimeMonitorOn already requires login, so this login check matters only for the
        // force counter branch.
        val shouldForeground = isCloudReady && (
                isRealtimeMonitorOn()
                        || force > 0
                )

        // The counter is decremented even when the result is false, and it is clamped at 0: 2
        // becomes 1 and 0 stays 0.
        sharedPrefs.put("force_foreground", (force -1).coerceAtLeast(0))
        return shouldForeground
    }

    fun isForceForeground(): Int = sharedPrefs.getInt("force_foreground", 0)

    fun measureActiveWatch(disposables: CompositeDisposable): Completable {
        // The pass runs on the computation scheduler and fails with a TimeoutException if it has
        // not finished within three minutes.
        return Completable.create { emitter ->
            val disposble = BandMeasureService.measureAndSyncCompletable(
                    context,
                    measureRepository,
                    mqttService,
                    notificationRepository,
                    sharedPrefs = sharedPrefs,
                    userAuth = userAuth,
                    3
                )
                    .subscribeOn(Schedulers.computation())
                    .timeout(3, TimeUnit.MINUTES)
                    .subscribe({
                        emitter.onComplete()
                    }, {
                        // errors, including the timeout, are passed on to the caller
                        emitter.tryOnError(it)
                    })
            // The inner subscription is added to the caller's disposables and is also disposed
            // when the outer Completable is cancelled.
            disposables.add(disposble)
            emitter.setCancellable {
                disposble.dispose()
            }
        }
    }

    fun convertToUserDevice(macAddress: String): Single<Result<HealthDevice>> {
        return deviceRepository.getDevices()
            .subscribeOn(Schedulers.io())
            .map { devices ->
                val device = devices.firstOrNull { it.macAddress == macAddress }
                if (device != null) {
                    Result.success(device)
                } else {
                    Result.failure(NoSuchElementException("No device with address $macAddress"))
                }
            }
    }
}
