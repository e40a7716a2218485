/*
 * Lists the thermometer error kinds, each carrying a snake_case key string that callers read
 * through message rather than through the enum name.
 */
package com.obvero.core.devices.device_api.thermometer

enum class ErrorMessage(val message: String) {
    HI_BODY_TEMP("hi_body_temp"),
    LO_BODY_TEMP("low_body_temp"),
    ERH("ambient_temp_high"),                  // Error High
    ERL("ambient_temp_low"),                   // Error Low
    ERC("hardware_error"),                     // Hardware Error
    VOLT_LOW("low_voltage"),                      // VoltLow
    TH_HI("hi_ambient_temp"),                    // Temp High
    TL_LOW("low_ambient_temp"),                     // Temp Low
    UN_EXP("unexpected_error"),
    NO_SIGNAL_DETECTED("no_signal_detected")
}
