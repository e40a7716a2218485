package com.obvero.rpm.data.event_models

import com.obvero.core.data.local.db.entity.HealthDevice

/**
 * Posted when the autopilot scanner found a paired device, so its measurement screen opens.
 */
class AutoPilotEvent(val device: HealthDevice) : BaseEvent()
