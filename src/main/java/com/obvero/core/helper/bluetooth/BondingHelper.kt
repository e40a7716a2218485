package com.obvero.core.helper.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.obvero.core.data.local.db.entity.HealthDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Bluetooth bonding (pairing) of health devices that need it.
 */
@SuppressLint("MissingPermission")
class BondingHelper(private val context: Context, private val device: HealthDevice) {

    class BondingFailedException(message: String) : RuntimeException(message)

    /**
     * Makes sure the paired health device is still bonded with the phone, bonding it again when
     * the phone has lost the bond; emits the device's address.
     */
    fun syncDeviceData(): Single<String> {
        val address = device.hwid
        val adapter = adapter(context) ?: return Single.error(BondingFailedException("Bluetooth is not available"))
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return Single.error(BondingFailedException("invalid device address $address"))
        }
        val bluetoothDevice = adapter.getRemoteDevice(address)
        return if (alreadyBonded(context, bluetoothDevice)) Single.just(address)
        else bondWithDevice(context, bluetoothDevice).toSingleDefault(address)
    }

    companion object {
        private const val DEFAULT_TIMEOUT_SECONDS = 30L

        private fun adapter(context: Context): BluetoothAdapter? =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

        @JvmStatic
        fun alreadyBonded(context: Context, device: BluetoothDevice?): Boolean =
            device?.bondState == BluetoothDevice.BOND_BONDED

        /**
         * Starts bonding and completes when the device reports BOND_BONDED; fails with
         * BondingFailedException when bonding is refused, ends without a bond, or takes longer
         * than the timeout. An already bonded device completes at once.
         */
        @JvmStatic
        @JvmOverloads
        fun bondWithDevice(
            context: Context,
            device: BluetoothDevice?,
            timeout: Long = DEFAULT_TIMEOUT_SECONDS,
            unit: TimeUnit = TimeUnit.SECONDS
        ): Completable {
            device ?: return Completable.error(BondingFailedException("device not found"))
            return Completable.create { emitter ->
                if (device.bondState == BluetoothDevice.BOND_BONDED) {
                    emitter.onComplete()
                    return@create
                }
                val appContext = context.applicationContext
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(c: Context, intent: Intent) {
                        val changed: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        if (changed?.address != device.address) return
                        val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                        val previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                        Timber.d("bond state of %s: %d -> %d", device.address, previous, state)
                        when {
                            state == BluetoothDevice.BOND_BONDED -> emitter.onComplete()
                            state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING ->
                                emitter.tryOnError(BondingFailedException("bonding with ${device.address} failed"))
                        }
                    }
                }
                ContextCompat.registerReceiver(
                    appContext, receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
                    ContextCompat.RECEIVER_EXPORTED
                )
                emitter.setCancellable {
                    try {
                        appContext.unregisterReceiver(receiver)
                    } catch (e: IllegalArgumentException) {
                        // already unregistered
                    }
                }
                if (device.bondState != BluetoothDevice.BOND_BONDING && !device.createBond()) {
                    emitter.tryOnError(BondingFailedException("can not start bonding with ${device.address}"))
                }
            }.timeout(timeout, unit, Completable.error(BondingFailedException("bonding with ${device.address} timed out")))
        }

        /**
         * Removes the phone's bond with the device (a hidden platform call); completes also when
         * there was no bond.
         */
        @JvmStatic
        fun removeBond(context: Context, device: BluetoothDevice?): Completable = Completable.fromAction {
            if (device == null || device.bondState == BluetoothDevice.BOND_NONE) return@fromAction
            try {
                device.javaClass.getMethod("removeBond").invoke(device)
            } catch (e: Exception) {
                Timber.w(e, "can not remove bond of %s", device.address)
            }
        }
    }
}
