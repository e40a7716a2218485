/*
 * Keeps a low-importance foreground notification alive, watches Bluetooth and POTS/VPN broadcasts,
 * and runs a five-minute measurement loop. Measure sessions are bracketed by the enter/quit
 * broadcasts, which hold and release a ReentrantLock; while it is held and younger than
 * MEASURE_LOCK_TIMEOUT, isAutopilotActive reports false. Devices that were just detected or just
 * finished measuring go into completeDevices, and the scan filter skips them. Scans live in
 * scanDisposables, which Bluetooth off/on clears and restarts. The measure loop lives in
 * measureDisposables, which onDestroy clears.
 */
package com.obvero.rpm.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.obvero.core.constant.AppFeature
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.ResourceHelper
import com.obvero.core.helper.TimedCache
import com.obvero.rpm.R
import com.obvero.rpm.data.event_models.AutoPilotEvent
import com.obvero.rpm.data.event_models.VpnStateEvent
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.ForegroundServiceRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.obvero.vpncontrol.AutoTogglePOTSService
import com.obvero.vpncontrol.PotsService
import com.obvero.vpncontrol.VPNStateReceiver
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * A foreground service class which keeps a foreground notification, scans for the active device
 * and runs the periodic measure jobs.
 *
 * Controls:
 * - start: Start service
 * - stop: Stop service
 * - start_measure: Hold the measure lock
 * - quit_measure: Release the measure lock and mark the device as recently completed
 *
 * */
@AndroidEntryPoint(Service::class)
class KumoService : Hilt_KumoService() {
    @Inject
    lateinit var deviceRepository: HealthDeviceRepository

    @Inject
    lateinit var serviceRepository: ForegroundServiceRepository

    /**
     * Keys are device addresses or hwids; isDeviceReady treats any non-empty stored value as "not
     * ready". It is built with LOCK_COMPLETE_DEVICE (30) and TimeUnit.SECONDS.
     */
    val completeDevices = TimedCache.expiringEvery<String, String>(
        LOCK_COMPLETE_DEVICE,
        TimeUnit.SECONDS
    )

    /**
     * Holds only scan subscriptions, so Bluetooth state changes can drop and restart scanning
     * without touching the measure loop.
     */
    private val scanDisposables = CompositeDisposable()

    /**
     * Checked in onStartCommand so that repeated start commands do not stack a second interval
     * while one is still running.
     */
    var measureProcess: Disposable? = null

    /**
     * Also holds measureProcess itself (see runJobs), so clearing this container stops both the
     * loop and any measure work it passed in.
     */
    var measureDisposables = CompositeDisposable()

    /**
     * OFF and TURNING_OFF both show the Bluetooth-off title and drop scans. ON restores the
     * mode-based title and restarts the watch scanner. Other states, such as TURNING_ON, are
     * ignored.
     */
    private val btStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                        Timber.i("BT OFF")
                        updateNotificationTitle(getString(R.string.bluetooth_is_off))
                        this@KumoService.stopDeviceScanner()
                    }

                    BluetoothAdapter.STATE_ON -> {
                        Timber.i("BT ON")
                        this@KumoService.updateNotificationTitle()
                        this@KumoService.startDeviceScanner()
                    }
                }
            }
        }
    }

    private val potsStateFilter = IntentFilter().apply {
        addAction("com.obvero.vpnrt.pots.state_action")
        addAction("com.obvero.vpnrt.vpn_state_action")
    }

    /**
     * Both callbacks post a VpnStateEvent so listeners can refresh. A POTS state change also
     * starts an immediate background sync, but only when a PPP link is up at that moment.
     */
    private val potsStateReceiver = VPNStateReceiver(object : VPNStateReceiver.OnVPNStateChanged {
        override fun onPotsStateChanged(context: Context, state: String?) {
            EventBus.getDefault().post(VpnStateEvent())
            if (PotsService.isPppConnected()) {
                BackgroundSyncWorker.startSyncImmeBackgroundThread(context)
            }
        }

        override fun onVPNOnOff(context: Context, isVpnRunning: Boolean) {
            EventBus.getDefault().post(VpnStateEvent())
        }
    })

    private var autoTogglePotsService: AutoTogglePOTSService? = null

    /**
     * Held while a measure is running; auto pilot detection is blocked until it is released
     * or the timeout has passed.
     */
    private val lockTime = AtomicLong()
    private val lock = ReentrantLock()
    /**
     * lock() adds one to the lock's hold count on the receiver's thread. Two enter broadcasts
     * therefore need two releases before isLocked turns false. lockTime is overwritten each time,
     * which restarts the timeout.
     */
    private val enterMeasureReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lock.lock()
            lockTime.set(System.currentTimeMillis())
        }
    }

    private val quitMeasureReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Releases a single hold, and only when this receiver's thread owns the lock, so a
            // quit with no matching enter does nothing to the lock.
            if (lock.isHeldByCurrentThread) {
                lock.unlock()
            }
            // A quit that carries an address marks that device as completed, so the scan filter
            // skips it again.
            intent?.getStringExtra(DEVICE_ID)?.let { macAddress ->
                completeDevices.put(macAddress, "cached")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        Timber.Forest.i("KumoService onCreate")
        val context: Context = this

        // Registered as not exported, which means only broadcasts from inside this app reach the
        // measure-lock receivers.
        ContextCompat.registerReceiver(
            context,
            enterMeasureReceiver,
            IntentFilter(ACTION_ENTER_MEASURE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            context,
            quitMeasureReceiver,
            IntentFilter(ACTION_QUIT_MEASURE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // startForeground is called only from API 26 up. The notification starts with the "measure
        // off" text until onStartCommand refreshes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(
                FOREGROUND_NOTIFICATION_ID,
                createBackgroundNotification(getString(R.string.foreground_measure_off))
            )
        }

        // Unregistering first keeps a second onCreate from registering the same receiver twice.
        // The swallowed exception covers the case where it was never registered.
        unregisterBtReceiver()
        try {
            ContextCompat.registerReceiver(this, btStateReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (t: Throwable) {
        }

        // With Bluetooth already off, scanning waits for btStateReceiver to see STATE_ON.
        if (BluUtils.isEnabled(context)) {
            startDeviceScanner()
        }

        if (EnvironmentHelper.isSupport(AppFeature.AUTO_TOGGLE_POTS)) {
            autoTogglePotsService = AutoTogglePOTSService.setup(context)
        }

        if (EnvironmentHelper.isSupport(AppFeature.POTS)) {
            // The unregister-then-register pair on the application context keeps one registration
            // alive across service restarts. Any failure in either step is ignored.
            try {
                applicationContext.unregisterReceiver(potsStateReceiver)
            } catch (t: Throwable) {
            }

            try {
                applicationContext.registerReceiver(potsStateReceiver, potsStateFilter)
            } catch (t: Throwable) {
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        Timber.i("KumoService onStartCommand action=${intent?.action}")
        updateNotificationTitle()

        // ACTION_STOP tears the service down. Any other action, including none (from start),
        // starts runJobs only when there is no live measureProcess.
        when (intent?.action) {
            ACTION_STOP -> stopService()
            else -> {
                measureProcess?.takeIf { !it.isDisposed }
                    ?: run { runJobs() }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // then takes the same else branch with a null intent.
        return START_STICKY
    }

    /**
     * Only ACTION_STATE_CHANGED is acted on by btStateReceiver. The other actions still deliver
     * broadcasts to it, but they fall through its checks.
     */
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_NAME_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
        return intentFilter
    }

    private fun unregisterBtReceiver() {
        try {
            unregisterReceiver(btStateReceiver)
        } catch (t: Throwable) {
        }
    }

    /**
     * Start scan for device
     * */
    private fun startDeviceScanner() {
        startWatchScanner()
    }

    private fun stopDeviceScanner() {
        // clear() disposes every scan but leaves the container usable, so startDeviceScanner can
        // add new scans later.
        scanDisposables.clear()
    }

    /**
     * Only devices that support auto pilot are announced. Storing the hwid first makes
     * isDeviceReady return false for that device, so later scan hits do not post the same event
     * again while the entry is kept.
     */
    private fun onDeviceDetected(device: HealthDevice?) {
        if (device == null) {
            return
        }
        if (!HealthDeviceHelper.isDeviceSupportAutoPilot(device)) {
            return
        }

        completeDevices.put(device.hwid, DUMMY_VALUE)
        EventBus.getDefault().post(AutoPilotEvent(device))
    }

    private fun startAutoPilotScanner() {
        Timber.d("KM: start autopilot scan devices")

        // Each scan result passes the filter only when auto pilot is not blocked by a measure lock
        // and the address is not in completeDevices. It is then resolved to a user device through
        // the repository.
        val disposable = BluUtils.scanDevices(
            this,
            2,
            1
        )
            .subscribeOn(Schedulers.io())
            .filter { device ->
                val active = isAutopilotActive()
                // Note that isAutopilotActive is evaluated first and can release a lock that has
                // timed out, even when this device then fails the ready check.
                val deviceReady = isDeviceReady(device.address)

                Timber.i("KM: device found: ${device.address} name=${device.name} active=${active} deviceReady=${deviceReady}")

                active && deviceReady
            }
            .flatMapSingle { device -> serviceRepository.convertToUserDevice(device.address) }
            .subscribe({ resultDevice ->
                /**
                 * device can be null if have error
                 * */
                onDeviceDetected(resultDevice.getOrNull())
            }, { error -> Timber.e(error) })
        scanDisposables.add(disposable)
    }

    /**
     * Start scanning for the active device
     * */
    private fun startWatchScanner() {
        // Each new active device from the repository starts a scan for its hwid. Results are
        // ignored, and an error ends the whole subscription after logging.
        val disposable = deviceRepository.activeDevice
            .subscribeOn(Schedulers.io())
            .flatMap { device -> BluUtils.scanForDevice(this@KumoService, device.hwid) }
            .subscribe({ }, { error -> Timber.e(error) })
        scanDisposables.add(disposable)
    }

    /**
     * Every 5 minutes refresh the notification and, when the foreground flag allows it,
     * measure the active watch
     * */
    private fun runJobs() {
        // interval emits its first tick after five minutes, not at once. doOnEach refreshes the
        // title on every signal, while the repository flag decides whether that tick runs a
        // measurement.
        measureProcess = Observable.interval(5, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .doOnEach({ updateNotificationTitle() })
            .filter { _ ->
                serviceRepository.getAndUpdateForegroundFlag()
            }
            .flatMapCompletable { _ ->
                serviceRepository.measureActiveWatch(measureDisposables)
            }
            .subscribe({
                // Dummy handler
            }, { error -> Timber.e(error) })

        // Adding the loop to measureDisposables lets onDestroy's clear() dispose it. Once
        // disposed, onStartCommand sees isDisposed and starts a fresh loop.
        measureProcess?.let { measureDisposables.add(it) }
    }

    private fun updateNotificationTitle() {
        if (serviceRepository.isRealtimeMonitorOn()) {
            // A positive force-foreground count takes priority over the plain "measure on" text.
            // Both apply only while realtime monitoring is on.
            if (serviceRepository.isForceForeground() > 0) {
                updateNotificationTitle(getString(R.string.force_foreground_mode))
            } else {
                updateNotificationTitle(getString(R.string.foreground_measure_on))
            }
        } else {
            updateNotificationTitle(getString(R.string.foreground_measure_off))
        }
    }

    private fun updateNotificationTitle(title: String) {
        // Below API 23 the title is never refreshed, so the notification keeps the text it was
        // built with.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        
        val notification = createBackgroundNotification(title)
        val mNotificationManager = getSystemService(NotificationManager::class.java)
        // Reusing FOREGROUND_NOTIFICATION_ID replaces the foreground notification in place instead
        // of posting a second one.
        mNotificationManager?.notify(FOREGROUND_NOTIFICATION_ID, notification)
    }

    private fun createBackgroundNotification(msg: String): Notification {
        // The channel is rebuilt with the id TAG on each call from API 26 up: low importance, no
        // sound, vibration, lights or badge, and private on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager? =
                applicationContext.getSystemService(NotificationManager::class.java)
            val chan =
                NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW)
            chan.setSound(null, null)
            chan.enableVibration(false)
            chan.enableLights(false)
            chan.setShowBadge(false)
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager?.createNotificationChannel(chan)
        }

        val ctx = this
        val intent = Intent(ctx, MainActivity::class.java)

        // Request code 0 with FLAG_UPDATE_CURRENT means every build reuses one PendingIntent to
        // MainActivity. FLAG_IMMUTABLE is added from API 23.
        val pendingIntent = PendingIntent.getActivity(
            ctx,
            0,
            intent, if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )


        val notif =
            NotificationCompat.Builder(ctx, TAG)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(
                    ResourceHelper.getColor(
                        ctx,
                        R.color.primaryColor
                    )
                )
                .setContentIntent(pendingIntent)
        return notif.build()
    }

    /**
     * Started only, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()

        Timber.i("KumoService onDestroy")
        // clear() disposes the measure loop and its jobs, after which scanning and all receivers
        // registered on the service are released.
        measureDisposables.clear()
        stopDeviceScanner()
        unregisterBtReceiver()
        unregisterReceiver(enterMeasureReceiver)
        unregisterReceiver(quitMeasureReceiver)
    }

    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the notification is removed together with the foreground state before
            // the service stops itself.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        stopSelf()
    }

    private fun isAutopilotActive(): Boolean {
        // With MEASURE_LOCK_TIMEOUT = 600000 ms, a lock taken at time t still blocks at t + 9 min,
        // since lockTime > now − 600000 and the result is false. At t + 10 min the check passes,
        // one hold is released, and the result is true.
        return if (lock.isLocked) {
            // check if the lock has exceeded the timeout
            // try to unlock if that is the case
            if (lockTime.get() <= (System.currentTimeMillis() - MEASURE_LOCK_TIMEOUT)) {
                lock.unlock()
                true
            } else {
                false
            }
        } else {
            true
        }
    }

    private fun isDeviceReady(macAddress: String): Boolean {
        // True when the cache has no entry for the address, or the stored value is empty.
        return completeDevices.get(macAddress).isNullOrEmpty()
    }

    companion object {
        private const val TAG = "App foreground service"
        private const val DEVICE_ID = "device_id"
        /**
         * Seconds, used with TimeUnit.SECONDS when completeDevices is built.
         */
        private const val LOCK_COMPLETE_DEVICE = 30L
        private const val ACTION_STOP = "com.obvero.rpm.services.kumoservice.action.stop"
        private const val ACTION_ENTER_MEASURE =
            "com.obvero.rpm.services.kumoservice.action.start_measure"
        private const val ACTION_QUIT_MEASURE =
            "com.obvero.rpm.services.kumoservice.action.stop_measure"

        private const val DUMMY_VALUE = "dummy_value"
        /**
         * Ten minutes expressed in milliseconds, compared against System.currentTimeMillis
         * differences.
         */
        private const val MEASURE_LOCK_TIMEOUT = 10 * 60 * 1000

        /**
         * Shared by startForeground and every notify call.
         */
        const val FOREGROUND_NOTIFICATION_ID = 998

        /**
         * Sent through startForegroundService, so a service that is not running is created (and
         * goes foreground in onCreate) before it handles the stop.
         */
        fun stop(context: Context) {
            val serviceIntent = Intent(context, KumoService::class.java)
            serviceIntent.action = ACTION_STOP
            ContextCompat.startForegroundService(context, serviceIntent)
        }

        fun start(context: Context) {
            val serviceIntent = Intent(context, KumoService::class.java)
            ContextCompat.startForegroundService(context, serviceIntent)
        }

        /**
         * An action-only broadcast. The receivers registered in onCreate are not exported, so only
         * senders in this app reach them.
         */
        fun enterMeasure(context: Context) {
            context.sendBroadcast(Intent(ACTION_ENTER_MEASURE))
        }

        /**
         * Without an address the quit only releases the lock and marks no device as complete.
         */
        fun quitMeasure(context: Context, macAddress: String? = null) {
            val quitMeasureIntent = Intent(ACTION_QUIT_MEASURE)
            macAddress?.let {
                quitMeasureIntent.putExtra(DEVICE_ID, it)
            }

            context.sendBroadcast(quitMeasureIntent)
        }
    }
}
