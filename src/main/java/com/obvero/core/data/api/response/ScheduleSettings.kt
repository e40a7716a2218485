package com.obvero.core.data.api.response

/**
 * The settings the server attaches to a patient schedule. The app reads none of them; it keeps
 * them as sent, key by key, so they survive being stored and read back.
 */
class ScheduleSettings : LinkedHashMap<String, Any?>()
