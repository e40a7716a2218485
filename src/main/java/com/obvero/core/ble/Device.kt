/*
 * Mutable device record keyed by id; rssi and mtu default to null.
 */
package com.obvero.core.ble

data class Device(
    var id: String,
    var name: String?,
    var rssi: Int? = null,
    var mtu: Int? = null,
) {
    constructor(id: String, name: String) : this(id, name, null, null)
}
