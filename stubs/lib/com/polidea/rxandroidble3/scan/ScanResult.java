// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.scan;

import com.polidea.rxandroidble3.RxBleDevice;

/** One advertisement seen by a scan. */
public class ScanResult {
    private final RxBleDevice bleDevice;
    private final int rssi;
    private final long timestampNanos;
    private final ScanRecord scanRecord;

    public ScanResult(RxBleDevice bleDevice, int rssi, long timestampNanos, ScanRecord scanRecord) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
        this.scanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }
}
