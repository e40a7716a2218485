// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3.exceptions;

/** A GATT operation could not be started (status -1) or the stack finished it with a non-zero status. */
public class BleGattException extends BleException {
    private final int status;

    public BleGattException(String operation, int status) {
        super("GATT operation " + operation + " failed with status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
