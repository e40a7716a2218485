package com.obvero.rpm.data.event_models

/**
 * Common type of the app events posted on the default EventBus.
 */
abstract class BaseEvent
