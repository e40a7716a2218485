/*
 * Unit of ScaleResponse.unit: kilograms or pounds.
 */
package com.obvero.core.devices.device_api.scale

enum class ScaleUnit {
    KG,
    LB
}
