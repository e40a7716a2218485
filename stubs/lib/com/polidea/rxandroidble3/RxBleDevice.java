// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.polidea.rxandroidble3.internal.GattConnection;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/** A remote device by address. */
public class RxBleDevice {
    private static final Map<String, RxBleDevice> DEVICES = new HashMap<>();

    private final Context context;
    private final BluetoothDevice bluetoothDevice;

    private RxBleDevice(Context context, BluetoothDevice bluetoothDevice) {
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
    }

    static synchronized RxBleDevice of(Context context, BluetoothDevice device) {
        RxBleDevice known = DEVICES.get(device.getAddress());
        if (known == null) {
            known = new RxBleDevice(context, device);
            DEVICES.put(device.getAddress(), known);
        }
        return known;
    }

    public String getMacAddress() {
        return bluetoothDevice.getAddress();
    }

    public String getName() {
        try {
            return bluetoothDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Connects (connectGatt over LE), discovers the services and then emits the connection once.
     * The link stays up while subscribed; disposing closes it, and a drop ends the stream with
     * BleDisconnectedException carrying the GATT status.
     */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            GattConnection connection = new GattConnection(bluetoothDevice, emitter);
            emitter.setCancellable(connection::close);
            connection.connect(context, autoConnect);
        });
    }

    @Override
    public String toString() {
        return "RxBleDevice{" + getMacAddress() + "}";
    }
}
