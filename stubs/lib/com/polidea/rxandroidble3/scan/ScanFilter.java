// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.scan;

import android.bluetooth.BluetoothDevice;

/** Matches an advertiser by address and/or name; a field left null matches anything. */
public class ScanFilter {
    private final String deviceAddress;
    private final String deviceName;

    private ScanFilter(String deviceAddress, String deviceName) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
    }

    public static ScanFilter empty() {
        return new ScanFilter(null, null);
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** name is the advertised local name, falling back to the device's cached name. */
    public boolean matches(BluetoothDevice device, String name) {
        if (deviceAddress != null && !deviceAddress.equalsIgnoreCase(device.getAddress())) return false;
        return deviceName == null || deviceName.equals(name);
    }

    /** The platform form, used by background scans. */
    public android.bluetooth.le.ScanFilter toPlatform() {
        android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();
        if (deviceAddress != null) builder.setDeviceAddress(deviceAddress);
        if (deviceName != null) builder.setDeviceName(deviceName);
        return builder.build();
    }

    public static class Builder {
        private String deviceAddress;
        private String deviceName;

        public Builder setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(deviceAddress, deviceName);
        }
    }
}
