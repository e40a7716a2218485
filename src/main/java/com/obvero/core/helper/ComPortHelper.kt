package com.obvero.core.helper

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Single

/**
 * USB access for the phone-line (serial) device.
 */
object ComPortHelper {
    private const val ACTION_USB_PERMISSION = "com.obvero.core.USB_PERMISSION"

    /**
     * Asks the user to let the app use the device; emits whether it was granted.
     */
    @JvmStatic
    fun requestPermission(context: Context, device: UsbDevice): Single<Boolean> = Single.create { emitter ->
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (manager.hasPermission(device)) {
            emitter.onSuccess(true)
            return@create
        }
        val appContext = context.applicationContext
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (intent.action != ACTION_USB_PERMISSION) return
                appContext.unregisterReceiver(this)
                emitter.onSuccess(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
            }
        }
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter(ACTION_USB_PERMISSION), ContextCompat.RECEIVER_NOT_EXPORTED)
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(appContext.packageName)
        val pending = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        manager.requestPermission(device, pending)
    }
}
