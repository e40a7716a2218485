// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.exceptions;

/** Base of every error this BLE layer emits. */
public class BleException extends RuntimeException {
    public BleException(String message) {
        super(message);
    }
}
