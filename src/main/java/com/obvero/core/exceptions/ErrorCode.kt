/*
 * Enum pairing each error with a string code and a default message; BaseException stores the
 * entry, and its one-argument constructor copies the message into the exception text.
 */
package com.obvero.core.exceptions

enum class ErrorCode(val code: String,val message: String){

    /**
     * Code and message hold different texts for the entries from here through MQTT_CONNECT_FAIL.
     */
    MEASURE_TIMEOUT("M001", "Device measure timeout"),
    NOT_WEAR_DEVICE("M002","Not wearing device"),
    DEVICE_NOT_MEASURING("M003","Device not currently measuring"),
    SCALE_STEP_OFF_EXCEPTION("M004","Scale step off exception"),
    NULL_BLUETOOTH_ADAPTER("B001", "Bluetooth is not available"),
    MQTT_CONNECT_FAIL("C001","Can not connect to MQTT server"),
    /**
     * From here code and message hold the same text, except UNKNOWN_CODE.
     */
    NO_SIGNAL_DETECTED("no_signal_detected","no_signal_detected"),
    REGISTER_DEVICE_FAIL("register_device_fail","register_device_fail"),
    INTERNAL_SERVER_FAIL("internal_server_error","internal_server_error"),
    NO_PERMISSION_ACCOUNT_FAIL("no_permission_account", "no_permission_account"),
    UNKNOWN_CODE("unknown","Unknown Exception")
}
