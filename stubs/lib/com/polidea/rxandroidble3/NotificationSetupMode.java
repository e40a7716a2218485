// Replaces RxAndroidBle 3 (com.polidea.rxandroidble3), which no served repository carries: only the members this app calls.
package com.polidea.rxandroidble3;

/**
 * How a notification or indication is switched on. DEFAULT emits the value stream after the
 * Client Characteristic Configuration descriptor has been written; QUICK_SETUP emits it at once and
 * writes the descriptor alongside; COMPAT skips the descriptor write.
 */
public enum NotificationSetupMode {
    DEFAULT,
    QUICK_SETUP,
    COMPAT
}
