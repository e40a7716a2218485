package com.obvero.core.devices.device_api.core

/**
 * The device ended the exchange without sending the current reading.
 */
class CurrentValueNotReceived : RuntimeException("Current value not received")
