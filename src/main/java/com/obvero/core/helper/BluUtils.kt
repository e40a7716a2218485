package com.obvero.core.helper

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.devices.DeviceModelDetector
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * Utility class for Bluetooth and Bluetooth Low Energy operations.
 */
object BluUtils {
    /**
     * Checks if Bluetooth is enabled.
     *
     * @param context The application context.
     * @return True if Bluetooth is enabled, false otherwise.
     */
    fun isEnabled(context: Context): Boolean {
        // Any context is reduced to the application context, so callers may pass an Activity
        // without the check holding on to it.
        val adapter: BluetoothAdapter? = getAdapter(context.applicationContext)
        return adapter != null && adapter.isEnabled
    }

    /**
     * Gets the Bluetooth adapter on the device.
     *
     * @param context The application context.
     * @return The BluetoothAdapter instance, or null if Bluetooth is not supported.
     */
    fun getAdapter(context: Context): BluetoothAdapter? {
        // A nullable cast, so a device without the Bluetooth system service yields a null adapter
        // instead of a ClassCastException.
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return if (manager == null) {
            null
        } else {
            manager.adapter
        }
    }

    @Deprecated("BluetoothAdapter.enable is deprecated")
    @Suppress("Deprecation", "MissingPermission")
    fun enable(context: Context): Boolean {
        // Without the runtime permissions this returns false before touching the adapter.
        if(!isBlePermissionGranted(context)){
            return false
        }
        return try {
            // A missing adapter counts as failure, and any exception thrown by the call is also
            // reported as false.
            getAdapter(context)?.enable() ?: false
        } catch (e : Exception){
            false
        }
    }

    /**
     * Launches an intent to request enabling Bluetooth.
     *
     * @param requestEnableBle The ActivityResultLauncher to send the intent.
     */
    fun requestEnableBle(requestEnableBle: ActivityResultLauncher<Intent>){
        // Asks the user to turn Bluetooth on; the outcome arrives through the launcher's
        // registered callback.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        requestEnableBle.launch(enableBtIntent)
    }

    @Deprecated("BluetoothAdapter.disable is deprecated")
    @Suppress("Deprecation", "MissingPermission")
    fun disable(context: Context): Boolean {
        // Same contract as enable: false when permissions are missing, no adapter exists, or the
        // call throws.
        if(!isBlePermissionGranted(context)){
            return false
        }
        return try {
            getAdapter(context)?.disable() ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Scans for a specific Bluetooth Low Energy device.
     *
     * @param context The application context.
     * @param macAddress The MAC address of the device to scan for.
     * @return A Single that emits the [ScanResult] of the found device.
     */
    @JvmStatic
    fun scanForDevice(context: Context, macAddress: String): Single<ScanResult> =
        RxBleClient.create(context.applicationContext)
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                    .build(),
                ScanFilter.Builder()
                    .setDeviceAddress(macAddress)
                    .build()
            )
            .firstOrError()

    /**
     * Provides a stream of nearby BluetoothDevices.
     *
     * @param context The application context.
     * @param scanMode The BLE scan mode.
     * @param callbackType The BLE scan callback type.
     * @return An Observable that emits [BluetoothDevice] instances of nearby devices.
     */
    @JvmStatic
    fun scanDevices(
        context: Context,
        scanMode: Int = ScanSettings.SCAN_MODE_BALANCED,
        callbackType: Int = ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
        macAddressFilter: List<String> = emptyList(),
    ): Observable<BluetoothDevice> = Observable.merge(
        scanBondedDevices(context, callbackType),
        scanBleDevices(context, scanMode, callbackType, macAddressFilter).map { scanResult ->
            scanResult.bleDevice.bluetoothDevice
        }
    )

    /**
     * Provides a stream of nearby health devices.
     *
     * @param context The application context.
     * @param scanMode The BLE scan mode.
     * @param callbackType The BLE scan callback type.
     * @return An Observable that emits [ScanHealthDevice] instances of nearby devices.
     */
    @JvmStatic
    fun scanHealthDevices(
        context: Context,
        scanMode: Int = ScanSettings.SCAN_MODE_BALANCED,
        callbackType: Int = ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
        macAddressFilter: List<String> = emptyList(),
    ) : Observable<ScanHealthDevice> = Observable.merge(
        scanBondedHealthDevices(context, callbackType),
        scanBleHealthDevices(context, scanMode, callbackType, macAddressFilter)
    )

    private fun scanBondedHealthDevices(
        context: Context,
        callbackType: Int
    ): Observable<ScanHealthDevice> {
        return scanBondedDevices(context, callbackType)
            .map {
                // Logged on every poll tick, so a connected device repeats here every 15 seconds
                // unless first-match dedup is on.
                Timber.tag("VU").i("scanBondedHealthDevices ${it.name} - ${it.address}")
                DeviceModelDetector.buildScanHealthDevice(
                    bleDeviceName = it.name,
                    macAddress = it.address
                )?.let {
                    // A null from the detector becomes a failure that the next filter drops, so
                    // getOrThrow below never throws.
                    Result.success(it)
                } ?: Result.failure(Error())
            }
            .filter { it.isSuccess }
            .map { it.getOrThrow() }
    }

    private fun scanBleHealthDevices(
        context: Context,
        scanMode: Int,
        callbackType: Int,
        macAddressFilter: List<String>
    ): Observable<ScanHealthDevice> {
        return scanBleDevices(context, scanMode, callbackType, macAddressFilter)
            .map { scanResult ->
                val manufacturerData =
                    DeviceModelDetector.parseManufacturerData(scanResult)

                // Only results that already passed isSupport reach here; the detector may still
                // reject them by returning null.
                DeviceModelDetector.buildScanHealthDevice(
                    bleDeviceName = scanResult.bleDevice.name,
                    macAddress = scanResult.bleDevice.macAddress,
                    manufacturerData = manufacturerData,
                    rssi = scanResult.rssi
                )?.let {
                    Result.success(it)
                } ?: Result.failure(Error())
            }
            .filter { it.isSuccess }
            .map { it.getOrThrow() }
    }

    private fun scanBleDevices(
        context: Context,
        scanMode: Int,
        callbackType: Int,
        macAddressFilter: List<String>
    ): Observable<ScanResult> {
        // A new client per call; each subscription starts its own scan with these settings.
        val rxBleClient = RxBleClient.create(context.applicationContext)
        val scanSettings = ScanSettings.Builder()
            .setScanMode(scanMode)
            .setCallbackType(callbackType)
            .build()

        // An empty address list becomes one empty filter, which matches every advertiser;
        // otherwise each address gets its own filter, and a result matching any of them is
        // reported.
        val scanFilters: List<ScanFilter> = if (macAddressFilter.isEmpty()) {
            listOf(ScanFilter.empty())
        } else {
            macAddressFilter.map {
                ScanFilter.Builder().setDeviceAddress(it).build()
            }
        }

        return rxBleClient
            .scanBleDevices(
                scanSettings,
                *scanFilters.toTypedArray()
            )
            .filter {
                // Applied to every BLE result, so both the plain and the health device streams see
                // only supported devices.
                DeviceModelDetector.isSupport(it)
            }
    }

    /**
     * Check if the Bluetooth permissions are granted or not.
     *
     * @param context The application context.
     * @return true if all permissions are granted, false otherwise.
     */
    fun isBlePermissionGranted(context: Context): Boolean = getBluetoothPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Get the Bluetooth permissions to be granted regarding the SDK version of the device.
     * @return a list of Bluetooth permissions.
     */
    fun getBluetoothPermissions(): List<String> {
        val permissionsList = mutableListOf<String>()

        // From API 31 scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier
        // levels check BLUETOOTH_ADMIN alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsList.add(Manifest.permission.BLUETOOTH_SCAN)
            permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            permissionsList.add(Manifest.permission.BLUETOOTH_ADMIN)
        }
        return permissionsList
    }

    @SuppressLint("MissingPermission")
    private fun scanBondedDevices(
        context: Context,
        callbackType: Int
    ): Observable<BluetoothDevice> {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // The permission failure surfaces as an error on subscription, which also ends any merged
        // scan.
        if(!isBlePermissionGranted(context)){
            return Observable.error(IllegalStateException())
        }
        // One set per call, shared by every subscriber of the returned stream.
        val consumedDevices = CopyOnWriteArraySet<String>()
        // The first poll fires after 15 seconds, not at subscription, so bonded devices are never
        // reported immediately.
        return Observable.interval(15, TimeUnit.SECONDS)
            .flatMap {
                Observable.fromIterable(
                    bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
                )
            }
            .filter {
                // With first-match, each address passes once; other callback types re-emit every
                // connected GATT device on each tick.
                callbackType != ScanSettings.CALLBACK_TYPE_FIRST_MATCH ||
                        !consumedDevices.contains(it.address)
            }
            .doOnNext {
                // Recorded for every emitted device, though only the first-match filter reads it.
                consumedDevices.add(it.address)
            }
    }
}
