package com.obvero.core.devices.hardware

import androidx.annotation.DrawableRes
import com.obvero.core.data.model.CapabilitiesEntity

/**
 * What the app knows about one hardware model: its type (DeviceConstants.Types), model code,
 * maker, display name, picture, tutorial page, the vital signs it reports (capabilities), the
 * methods registered with the backend, its pairing traits, and the per-vital-sign deltas (null
 * when none).
 */
interface IHardware {
    val type: String
    val name: String
    val manufacturer: String
    val commonName: String
    @get:DrawableRes
    val image: Int
    val tutorial: String
    val capabilities: List<CapabilitiesEntity>
    val methods: List<String>
    val attributes: List<HWAttribute>
    val delta: Any?
        get() = null
}
