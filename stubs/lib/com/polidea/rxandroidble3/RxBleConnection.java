// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3;

import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/** An open GATT link; its operations run one at a time in the order they are subscribed. */
public interface RxBleConnection {

    Single<RxBleDeviceServices> discoverServices();

    /** Outer emission: notifications are on; the inner Observable carries each value. */
    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);

    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid, NotificationSetupMode setupMode);

    Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid);

    Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid, NotificationSetupMode setupMode);

    Single<byte[]> readCharacteristic(UUID characteristicUuid);

    /** Emits the bytes written once the device has acknowledged them. */
    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    /** Emits the MTU the device agreed to. */
    Single<Integer> requestMtu(int mtu);

    int getMtu();
}
