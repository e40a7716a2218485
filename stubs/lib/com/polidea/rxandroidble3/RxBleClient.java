// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.polidea.rxandroidble3.exceptions.BleScanException;
import com.polidea.rxandroidble3.scan.BackgroundScanner;
import com.polidea.rxandroidble3.scan.ScanFilter;
import com.polidea.rxandroidble3.scan.ScanRecord;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.rxjava3.core.Observable;

/**
 * Entry point of the BLE layer over android.bluetooth: devices by address, LE scans through the
 * adapter's BluetoothLeScanner, the adapter's state and a background (PendingIntent) scanner.
 */
public class RxBleClient {

    public enum State {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    private final Context context;
    private final BackgroundScanner backgroundScanner;

    private RxBleClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.backgroundScanner = new BackgroundScanner(this.context);
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context);
    }

    static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /** The device with this address; one object per address for the whole process. */
    public RxBleDevice getBleDevice(String macAddress) {
        BluetoothAdapter adapter = adapter(context);
        // With no BluetoothAdapter this stub throws IllegalStateException, whereas RxAndroidBle
        // throws UnsupportedOperationException.
        if (adapter == null) throw new IllegalStateException("Bluetooth is not available");
        return RxBleDevice.of(context, adapter.getRemoteDevice(macAddress.toUpperCase(java.util.Locale.ROOT)));
    }

    public BackgroundScanner getBackgroundScanner() {
        return backgroundScanner;
    }

    /**
     * Scans until disposed. A result is emitted when it matches any filter (or there is none);
     * with CALLBACK_TYPE_FIRST_MATCH each address is reported once.
     */
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        // Only the adapter's presence and enabled state are checked before scanning. RxAndroidBle
        // also fails the scan with a BleScanException when the needed permission is missing or
        // location services are off, but this stub goes on to scan.
        return Observable.create(emitter -> {
            BluetoothAdapter adapter = adapter(context);
            if (adapter == null) throw new BleScanException(BleScanException.BLUETOOTH_NOT_AVAILABLE);
            if (!adapter.isEnabled()) throw new BleScanException(BleScanException.BLUETOOTH_DISABLED);
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) throw new BleScanException(BleScanException.BLUETOOTH_CANNOT_START);
            Set<String> seen = new HashSet<>();
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    BluetoothDevice device = result.getDevice();
                    String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                            ? result.getScanRecord().getDeviceName() : device.getName();
                    if (!matchesAny(scanFilters, device, name)) return;
                    if (scanSettings.getCallbackType() == ScanSettings.CALLBACK_TYPE_FIRST_MATCH) {
                        synchronized (seen) {
                            if (!seen.add(device.getAddress())) return;
                        }
                    }
                    emitter.onNext(new ScanResult(RxBleDevice.of(context, device), result.getRssi(),
                            result.getTimestampNanos(), new ScanRecord(result.getScanRecord())));
                }

                @Override
                public void onScanFailed(int errorCode) {
                    emitter.tryOnError(new BleScanException(errorCode));
                }
            };
            scanner.startScan(null, scanSettings.toPlatform(), callback);
            emitter.setCancellable(() -> {
                BluetoothAdapter a = adapter(context);
                if (a != null && a.isEnabled() && a.getBluetoothLeScanner() != null) {
                    a.getBluetoothLeScanner().stopScan(callback);
                }
            });
        });
    }

    private static boolean matchesAny(ScanFilter[] filters, BluetoothDevice device, String name) {
        if (filters == null || filters.length == 0) return true;
        for (ScanFilter filter : filters) {
            if (filter.matches(device, name)) return true;
        }
        return false;
    }

    /** What stands between the app and a working BLE scan, or READY. */
    public State getState() {
        BluetoothAdapter adapter = adapter(context);
        if (adapter == null) return State.BLUETOOTH_NOT_AVAILABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!granted(Manifest.permission.BLUETOOTH_SCAN) || !granted(Manifest.permission.BLUETOOTH_CONNECT)) {
                return State.LOCATION_PERMISSION_NOT_GRANTED;
            }
        } else if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return State.LOCATION_PERMISSION_NOT_GRANTED;
        }
        if (!adapter.isEnabled()) return State.BLUETOOTH_NOT_ENABLED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !lm.isLocationEnabled()) {
                return State.LOCATION_SERVICES_NOT_ENABLED;
            }
        }
        return State.READY;
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits the state each time the adapter or location setting changes it (not the current one). */
    public Observable<State> observeStateChanges() {
        return Observable.<State>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(getState());
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
        }).startWithItem(getState()).distinctUntilChanged().skip(1);
    }
}
