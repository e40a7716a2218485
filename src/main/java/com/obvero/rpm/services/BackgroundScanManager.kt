/*
 * Looks up the active device once on an io thread and, when it is a band, stores its hwid under
 * active_band and restarts the background scanner through App. reConfigScan is the asynchronous
 * entry, and updateActiveDevice does the work for a device already known. Query errors are
 * dropped; storing or restart errors are logged.
 */
package com.obvero.rpm.services

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.exceptions.UtilityClassException
import com.obvero.rpm.App
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class BackgroundScanManager private constructor(){
    companion object {
        fun reConfigScan(
            repository: HealthDeviceRepository,
            sharedPrefs: SharedPrefs) {
            // Lives only for this call and is cleared in the callback once the single result
            // arrives.
            val disposable = CompositeDisposable()
            disposable.add(
           repository.activeDevice
                    .subscribeOn(Schedulers.io())
           .subscribe { device, error ->
               if (error == null)
                    updateActiveDevice(device, sharedPrefs)
               disposable.clear()
           }
            )
        }

        /**
         * A null device or any type other than band changes nothing, leaving active_band as it
         * was.
         */
        fun updateActiveDevice(device: HealthDevice?, sharedPrefs: SharedPrefs) {
            if (device == null) return
            Timber.i("update active device: %s", device.hwid)
            try {
                if (device.type == "band") {
                    sharedPrefs.put("active_band", device.hwid)
                    // Reached on the io thread from reConfigScan; a failure here is caught below.
                    App.self().restartBGScanner()
                }
            } catch (ex: Exception) {
                Timber.e(ex, "update active device failed")
            }
        }
    }

    /**
     * Only the companion is usable; creating an instance always throws.
     */
    init {
        throw UtilityClassException()
    }
}
