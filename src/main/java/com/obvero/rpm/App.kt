/*
 * Sets up the application process: it applies the appearance mode, publishes a static instance,
 * installs the default event bus, starts logging, MQTT, workers and the time server, and enlarges
 * the cursor window. Hilt fills the injected fields during super.onCreate, so every step that uses
 * them comes after that call. restartBGScanner registers a BLE background scan that delivers
 * results to ScanReceiver through a PendingIntent. That PendingIntent is stored in callbackIntent
 * so the same one can be passed back when the scan is stopped. WorkManager takes its configuration
 * from this class, so workers are created by Hilt's factory.
 */
package com.obvero.rpm

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.CursorWindow
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.obvero.core.ble.time_service.CurrentTimeService
import com.obvero.core.constant.Constants
import com.obvero.core.helper.DLog
import com.obvero.core.helper.InternalDownloadController
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.ScanReceiver
import com.obvero.rpm.services.Starter
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.exceptions.BleScanException
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

@HiltAndroidApp(Application::class)
open class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var rxBleClient: RxBleClient

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var mqttService: MqttService

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var localizedUnit: LocalizedUnit

    /**
     * Set only by startBackgroundScan and never cleared; stopBackgroundScan uses it to unregister
     * the earlier scan.
     */
    private var callbackIntent: PendingIntent? = null

    override fun onCreate() {
        super.onCreate()

        // Without appearance-setting support the app is forced to light mode.
        val mode = if (EnvironmentHelper.isSupportAppearanceSetting()) {
            localizedUnit.currentAppearanceMode()
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        // The default mode is set only when it differs, so activities are not reapplied for a
        // value that is already in effect.
        if (mode != AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }

        setSelf(this)
        // installDefaultEventBus throws if EventBus.getDefault() has already created a default
        // instance, so this call must stay early in onCreate.
        setupEventBus()
        DLog.init(this)
        mqttService.setupAsync()
        configWorker(this)
        CurrentTimeService.startServer(this)
        configDatabase()
        InternalDownloadController.createDownloadNotificationChannel(this)
    }

    // Enlarges the CursorWindow size via reflection on a private field.
    @SuppressLint("DiscouragedPrivateApi")
    private fun configDatabase() {
        try {
            val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
            field.isAccessible = true
            // Sets the value in bytes, 100 * 1024 * 1024 = 104,857,600. Only cursor windows
            // created after this point use it. If the field cannot be found or written, the error
            // is logged and the platform default stays.
            field[null] = 100 * 1024 * 1024 //the 100MB is the new size
        } catch (e: Exception) {
            DLog.w("App", "config database cursor size failed!", e)
        }
    }

    private fun setupEventBus() {
        EventBus.builder()
            .installDefaultEventBus()
    }

    /**
     * Android calls onTerminate only in emulated processes, so these cleanup calls do not run when
     * a real device kills the process.
     */
    override fun onTerminate() {
        CurrentTimeService.stopServer()
        DLog.cleanup()
        super.onTerminate()
    }

    private fun configWorker(context: Context) {
        Starter.startAllWorkerWhenDeviceRestart(context)
    }

    @RequiresApi(26)
    private fun startBackgroundScan() {
        // Returns early below API 26, so callers on older devices get no effect even though the
        // annotation is not enforced at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        Timber.i("BLEBackgroundScan: start background scan")
        try {
            // No scan is registered while no band address is stored under "active_band".
            val bandMac = sharedPrefs.getString("active_band", "")
            if (!TextUtils.isEmpty(bandMac)) {
                // The same request code and target Intent give the same PendingIntent identity
                // each time. From API 31 a mutability flag is required, and FLAG_MUTABLE lets the
                // system add scan results to the delivered Intent.
                callbackIntent = PendingIntent.getBroadcast(
                    this,
                    Constants.SCAN_REQUEST_CODE,
                    Intent(this, ScanReceiver::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                )
                rxBleClient.backgroundScanner.scanBleDeviceInBackground(
                    callbackIntent!!,
                    ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(),
                    ScanFilter.Builder().setDeviceAddress(bandMac!!.uppercase(Locale.getDefault())).build()
                )
            }
        } catch (btScanExc: BleScanException) {
            Timber.w(btScanExc, "Failed to start background scan")
        }
    }

    @RequiresApi(26)
    private fun stopBackgroundScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        try {
            Timber.i("BLEBackgroundScan: stop background scan")
            // A stop before any successful start does nothing, because callbackIntent is still
            // null.
            if (rxBleClient.backgroundScanner != null && callbackIntent != null) {
                rxBleClient.backgroundScanner.stopBackgroundBleScan(callbackIntent!!)
            }
        } catch (e: Exception) {
            Timber.w(e, "BLEBackgroundScan: failed to stop background scan")
        }
    }

    /**
     * Stops and then starts again, so a changed "active_band" address replaces the old filter. Any
     * exception from either step is logged instead of being thrown.
     */
    fun restartBGScanner() {
        try {
            stopBackgroundScan()
            startBackgroundScan()
        } catch (e: Exception) {
            Timber.e(e, "restart bg scanner")
        }
    }

    /**
     * Gives WorkManager the Hilt worker factory, so workers receive injected dependencies. It is
     * read after onCreate has injected workerFactory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()


    companion object {
        // True only when the build fingerprint is exactly "robolectric".
        val isRoboUnitTest = "robolectric" == Build.FINGERPRINT

        private lateinit var mSelf: App

        private fun setSelf(app: App) {
            synchronized(App::class.java) {
                mSelf = app
            }
        }

        // Throws UninitializedPropertyAccessException if called before App.onCreate has run
        // setSelf.
        @JvmStatic
        fun self(): App {
            return mSelf
        }
    }
}
