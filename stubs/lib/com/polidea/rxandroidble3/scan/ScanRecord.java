// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.scan;

import android.util.SparseArray;

/** The advertisement of one scan result, read from the platform's record. */
public class ScanRecord {
    private final android.bluetooth.le.ScanRecord record;

    public ScanRecord(android.bluetooth.le.ScanRecord record) {
        this.record = record;
    }

    /** Company id to payload; empty when the advertisement carries none. */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
        return data == null ? new SparseArray<>() : data;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return record == null ? null : record.getManufacturerSpecificData(manufacturerId);
    }

    public String getDeviceName() {
        return record == null ? null : record.getDeviceName();
    }
}
