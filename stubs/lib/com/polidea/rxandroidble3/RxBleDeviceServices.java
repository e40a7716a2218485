// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException;

import java.util.List;
import java.util.UUID;

import io.reactivex.rxjava3.core.Single;

/** The services a connection discovered. */
public class RxBleDeviceServices {
    private final List<BluetoothGattService> services;

    public RxBleDeviceServices(List<BluetoothGattService> services) {
        this.services = services;
    }

    public List<BluetoothGattService> getBluetoothGattServices() {
        return services;
    }

    /** First characteristic with this UUID in any service; null when none. */
    public BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) return characteristic;
        }
        return null;
    }

    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID uuid) {
        return Single.fromCallable(() -> {
            BluetoothGattCharacteristic characteristic = findCharacteristic(uuid);
            if (characteristic == null) throw new BleCharacteristicNotFoundException(uuid);
            return characteristic;
        });
    }
}
