package com.obvero.rpm.data.event_models

/**
 * Posted when the backend refuses the session, so the screen in front asks the user to log in again.
 */
class LogOutEvent : BaseEvent()
