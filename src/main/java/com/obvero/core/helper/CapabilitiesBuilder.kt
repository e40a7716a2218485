package com.obvero.core.helper

import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.data.model.VSCapability

class CapabilitiesBuilder {
    var capabilitiesEntities: MutableList<CapabilitiesEntity> = mutableListOf()

    fun build(): List<CapabilitiesEntity> {
        // Returns the live list, so later add calls also change a list already returned.
        return this.capabilitiesEntities
    }

    fun add(capability: VSCapability?): CapabilitiesBuilder {
        // Capabilities added without a timestamp get 0.
        return this.add(capability, 0)
    }

    fun add(capability: VSCapability?, ts: Int): CapabilitiesBuilder {
        // A null capability throws NullPointerException here despite the nullable parameter.
        capabilitiesEntities.add(CapabilitiesEntity(capability!!, ts))
        return this
    }

    /**
     * Adds a computed capability.
     *
     * @param capability The VSCapability to add.
     * @param ts The timestamp for the capability.
     * @return The CapabilitiesBuilder instance for chaining.
     */
    fun addComputed(capability: VSCapability, ts: Int): CapabilitiesBuilder {
        // Stores the capability's value with a "computed" marker, unlike add, which passes the
        // capability itself.
        capabilitiesEntities.add(CapabilitiesEntity(capability.value, ts, "computed"))
        return this
    }

}
