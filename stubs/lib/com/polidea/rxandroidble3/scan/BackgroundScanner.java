// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.scan;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.polidea.rxandroidble3.exceptions.BleScanException;

import java.util.ArrayList;
import java.util.List;

/** A scan the platform keeps running while the app sleeps; matches are delivered to the PendingIntent. */
public class BackgroundScanner {
    private final Context context;

    public BackgroundScanner(Context context) {
        this.context = context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public void scanBleDeviceInBackground(PendingIntent callbackIntent, ScanSettings scanSettings, ScanFilter... scanFilters) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) throw new BleScanException(BleScanException.BLUETOOTH_NOT_AVAILABLE);
        if (!adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            throw new BleScanException(BleScanException.BLUETOOTH_DISABLED);
        }
        List<android.bluetooth.le.ScanFilter> filters = new ArrayList<>();
        for (ScanFilter filter : scanFilters) filters.add(filter.toPlatform());
        android.bluetooth.le.ScanSettings settings = new android.bluetooth.le.ScanSettings.Builder()
                .setScanMode(scanSettings.getScanMode())
                .setCallbackType(scanSettings.getCallbackType())
                .build();
        // This stub makes no API-level check. startScan with a PendingIntent exists only from API
        // 26, whereas RxAndroidBle logs a warning and returns without scanning below that level.
        int result = adapter.getBluetoothLeScanner().startScan(filters, settings, callbackIntent);
        if (result != 0) throw new BleScanException(result);
    }

    public void stopBackgroundBleScan(PendingIntent callbackIntent) {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callbackIntent);
        }
    }
}
