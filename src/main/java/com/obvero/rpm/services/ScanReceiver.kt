package com.obvero.rpm.services

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

/**
 * Receives the background scan started by App.restartBGScanner for the active band. When the band
 * is seen, the foreground service (which measures the active band) is started, so monitoring goes
 * on while the band is near.
 */
class ScanReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, 0)
        if (errorCode != 0) {
            Timber.w("BLEBackgroundScan: scan failed, error %d", errorCode)
            return
        }
        @Suppress("DEPRECATION")
        val results = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)
        if (results.isNullOrEmpty()) return
        Timber.i("BLEBackgroundScan: active band seen %s", results.first().device?.address)
        try {
            KumoService.start(context)
        } catch (e: Exception) {
            Timber.w(e, "BLEBackgroundScan: could not start the service")
        }
    }
}
