package com.obvero.rpm.data.event_models

/**
 * Posted when the VPN or phone-line state changed.
 */
class VpnStateEvent : BaseEvent()
