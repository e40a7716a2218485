// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.internal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;

import com.polidea.rxandroidble3.NotificationSetupMode;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDeviceServices;
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble3.exceptions.BleGattException;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * One GATT link: the BluetoothGattCallback of connectGatt and the RxBleConnection handed to the
 * app. Reads, writes, descriptor writes and MTU requests wait in a queue and run one at a time,
 * each finishing on its callback.
 */
public class GattConnection extends BluetoothGattCallback implements RxBleConnection {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final ObservableEmitter<RxBleConnection> connectionEmitter;
    private final ArrayDeque<Op<?>> queue = new ArrayDeque<>();
    private final Map<UUID, Subject<byte[]>> valueSubjects = new HashMap<>();
    private final Map<UUID, Observable<Observable<byte[]>>> notificationSetups = new HashMap<>();
    private BluetoothGatt gatt;
    private Op<?> current;
    private boolean servicesEmitted;
    private boolean closed;
    private int mtu = 23;

    public GattConnection(BluetoothDevice device, ObservableEmitter<RxBleConnection> connectionEmitter) {
        this.device = device;
        this.connectionEmitter = connectionEmitter;
    }

    public void connect(Context context, boolean autoConnect) {
        BluetoothGatt g = device.connectGatt(context, autoConnect, this, BluetoothDevice.TRANSPORT_LE);
        synchronized (this) {
            gatt = g;
        }
        if (g == null) connectionEmitter.tryOnError(new BleGattException("connectGatt", -1));
    }

    /** Ends the link: pending operations and value streams end with a disconnection error. */
    public void close() {
        BluetoothGatt g;
        synchronized (this) {
            if (closed) return;
            closed = true;
            g = gatt;
        }
        failAll(new BleDisconnectedException(device.getAddress(), 0));
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    // region callbacks

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        synchronized (this) {
            if (gatt == null) gatt = g;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (!g.discoverServices()) {
                connectionEmitter.tryOnError(new BleGattException("discoverServices", -1));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BleDisconnectedException error = new BleDisconnectedException(device.getAddress(), status);
            failAll(error);
            connectionEmitter.tryOnError(error);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            connectionEmitter.tryOnError(new BleGattException("discoverServices", status));
            return;
        }
        synchronized (this) {
            if (servicesEmitted) return;
            servicesEmitted = true;
        }
        connectionEmitter.onNext(this);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        Subject<byte[]> subject;
        synchronized (this) {
            subject = valueSubjects.get(characteristic.getUuid());
        }
        if (subject != null) subject.onNext(value.clone());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        // Called by the platform only below API 33; newer ones call the three-argument form.
        byte[] value = characteristic.getValue();
        onCharacteristicChanged(g, characteristic, value == null ? new byte[0] : value);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        finish("read", status, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        finish("read", status, value == null ? new byte[0] : value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        finish("write", status, null);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        finish("descriptorWrite", status, null);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) this.mtu = mtu;
        finish("requestMtu", status, mtu);
    }

    // endregion

    // region operation queue

    private abstract static class Op<T> {
        final String name;
        SingleEmitter<T> emitter;

        Op(String name) {
            this.name = name;
        }

        /** Starts the operation on the stack; false when the stack refused it. */
        abstract boolean start(BluetoothGatt gatt);

        /** The value to emit from the callback's raw result. */
        @SuppressWarnings("unchecked")
        T result(Object raw) {
            return (T) raw;
        }
    }

    /**
     * No timeout is set here, so an operation whose callback never arrives keeps the queue waiting
     * until the link closes. RxAndroidBle instead ends such an operation with
     * BleGattCallbackTimeoutException after its operation timeout, which is 30 seconds by default.
     */
    private <T> Single<T> enqueue(Op<T> op) {
        return Single.create(emitter -> {
            op.emitter = emitter;
            synchronized (this) {
                if (closed) {
                    emitter.tryOnError(new BleDisconnectedException(device.getAddress(), 0));
                    return;
                }
                queue.add(op);
            }
            runNext();
        });
    }

    private void runNext() {
        while (true) {
            Op<?> op;
            BluetoothGatt g;
            synchronized (this) {
                if (current != null || queue.isEmpty()) return;
                op = queue.poll();
                current = op;
                g = gatt;
            }
            boolean started;
            try {
                started = g != null && op.start(g);
            } catch (RuntimeException e) {
                started = false;
            }
            if (started) return;
            synchronized (this) {
                current = null;
            }
            op.emitter.tryOnError(new BleGattException(op.name, -1));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void finish(String name, int status, Object raw) {
        Op op;
        synchronized (this) {
            op = current;
            current = null;
        }
        if (op != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                op.emitter.onSuccess(op.result(raw));
            } else {
                op.emitter.tryOnError(new BleGattException(name, status));
            }
        }
        runNext();
    }

    private void failAll(Throwable error) {
        ArrayDeque<Op<?>> pending;
        Op<?> running;
        Map<UUID, Subject<byte[]>> subjects;
        synchronized (this) {
            pending = new ArrayDeque<>(queue);
            queue.clear();
            running = current;
            current = null;
            subjects = new HashMap<>(valueSubjects);
            valueSubjects.clear();
            notificationSetups.clear();
        }
        if (running != null && running.emitter != null) running.emitter.tryOnError(error);
        for (Op<?> op : pending) if (op.emitter != null) op.emitter.tryOnError(error);
        for (Subject<byte[]> subject : subjects.values()) subject.onError(error);
    }

    // endregion

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGatt g;
        synchronized (this) {
            g = gatt;
        }
        BluetoothGattCharacteristic found = g == null ? null : new RxBleDeviceServices(g.getServices()).findCharacteristic(uuid);
        if (found == null) throw new BleCharacteristicNotFoundException(uuid);
        return found;
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        return Single.fromCallable(() -> {
            BluetoothGatt g;
            synchronized (this) {
                g = gatt;
            }
            if (g == null) throw new BleDisconnectedException(device.getAddress(), 0);
            return new RxBleDeviceServices(g.getServices());
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return setupNotification(characteristicUuid, NotificationSetupMode.DEFAULT);
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid, NotificationSetupMode setupMode) {
        return setupValueStream(characteristicUuid, setupMode, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
        return setupIndication(characteristicUuid, NotificationSetupMode.DEFAULT);
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid, NotificationSetupMode setupMode) {
        return setupValueStream(characteristicUuid, setupMode, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * One shared setup per characteristic: the first subscriber switches values on, the last one
     * to leave switches them off.
     */
    private synchronized Observable<Observable<byte[]>> setupValueStream(UUID uuid, NotificationSetupMode mode, byte[] enableValue) {
        Observable<Observable<byte[]>> existing = notificationSetups.get(uuid);
        // The cache is keyed by UUID alone, so calling setupIndication on a characteristic that
        // already has a notification setup, or the other way round, returns the existing stream.
        // RxAndroidBle instead emits BleConflictingNotificationAlreadySetException in that case.
        if (existing != null) return existing;
        Observable<Observable<byte[]>> setup = Observable.<Observable<byte[]>>create(emitter -> {
            BluetoothGattCharacteristic characteristic = characteristic(uuid);
            Subject<byte[]> subject = PublishSubject.<byte[]>create().toSerialized();
            synchronized (this) {
                valueSubjects.put(uuid, subject);
            }
            BluetoothGatt g;
            synchronized (this) {
                g = gatt;
            }
            if (!g.setCharacteristicNotification(characteristic, true)) {
                throw new BleGattException("setCharacteristicNotification", -1);
            }
            emitter.setCancellable(() -> {
                synchronized (this) {
                    if (valueSubjects.get(uuid) == subject) valueSubjects.remove(uuid);
                    notificationSetups.remove(uuid);
                }
                BluetoothGatt current = gatt;
                if (current != null && !closed) {
                    current.setCharacteristicNotification(characteristic, false);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null && mode != NotificationSetupMode.COMPAT) {
                        writeDescriptor(descriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                                .subscribe(v -> { }, e -> { });
                    }
                }
            });
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // When the characteristic has no client configuration descriptor, this stub emits the
            // value stream in every mode. In DEFAULT and QUICK_SETUP modes, RxAndroidBle instead
            // fails the setup with BleCannotSetCharacteristicNotificationException.
            if (mode == NotificationSetupMode.COMPAT || descriptor == null) {
                emitter.onNext(subject);
            } else if (mode == NotificationSetupMode.QUICK_SETUP) {
                emitter.onNext(subject);
                writeDescriptor(descriptor, enableValue).subscribe(v -> { }, emitter::tryOnError);
            } else {
                writeDescriptor(descriptor, enableValue).subscribe(v -> emitter.onNext(subject), emitter::tryOnError);
            }
        }).replay(1).refCount();
        notificationSetups.put(uuid, setup);
        return setup;
    }

    @SuppressWarnings("deprecation")
    private Single<Boolean> writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        return enqueue(new Op<Boolean>("descriptorWrite") {
            @Override
            boolean start(BluetoothGatt g) {
                if (Build.VERSION.SDK_INT >= 33) {
                    return g.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
                }
                descriptor.setValue(value);
                return g.writeDescriptor(descriptor);
            }

            @Override
            Boolean result(Object raw) {
                return true;
            }
        });
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        return Single.defer(() -> {
            BluetoothGattCharacteristic characteristic = characteristic(characteristicUuid);
            return enqueue(new Op<byte[]>("read") {
                @Override
                boolean start(BluetoothGatt g) {
                    return g.readCharacteristic(characteristic);
                }
            });
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        return Single.defer(() -> {
            BluetoothGattCharacteristic characteristic = characteristic(characteristicUuid);
            byte[] bytes = data.clone();
            return enqueue(new Op<byte[]>("write") {
                @Override
                boolean start(BluetoothGatt g) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        return g.writeCharacteristic(characteristic, bytes, characteristic.getWriteType())
                                == BluetoothStatusCodes.SUCCESS;
                    }
                    characteristic.setValue(bytes);
                    return g.writeCharacteristic(characteristic);
                }

                @Override
                byte[] result(Object raw) {
                    return bytes;
                }
            });
        });
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        return enqueue(new Op<Integer>("requestMtu") {
            @Override
            boolean start(BluetoothGatt g) {
                return g.requestMtu(mtu);
            }
        });
    }

    @Override
    public int getMtu() {
        return mtu;
    }
}
