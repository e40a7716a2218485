/*
 * Holds the BLE characteristic UUIDs for the pedometer, each built by putting a four-digit hex id
 * into a UUID template.
 */
package com.obvero.core.devices.device_api.pedometer.and987

import java.util.UUID

object AndConstants {
    private const val UNKNOWN_SERVICE_UUID = "f000%s-0451-4000-b000-000000000000"
    /**
     * Bluetooth base UUID template, where %s takes a 16-bit short id.
     */
    const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

    //bluetooth characteristics
    val PP_COMMAND: UUID = UUID.fromString(String.format(UNKNOWN_SERVICE_UUID, "AD01"))
    /**
     * For example, AD02 gives f000AD02-0451-4000-b000-000000000000.
     */
    val PP_DATE: UUID = UUID.fromString(String.format(UNKNOWN_SERVICE_UUID, "AD02"))
    val PP_NOTIFY: UUID = UUID.fromString(String.format(UNKNOWN_SERVICE_UUID, "AD03"))

}
