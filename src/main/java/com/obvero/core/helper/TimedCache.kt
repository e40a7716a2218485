package com.obvero.core.helper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * A map whose entries vanish after a time: the default one given at creation, or one given per
 * entry. An expired entry reads as absent.
 */
class TimedCache<K : Any, V : Any> private constructor(private val defaultLifetimeMillis: Long) {

    private class Entry<V>(val value: V, val expiresAt: Long)

    private val entries = ConcurrentHashMap<K, Entry<V>>()

    fun put(key: K, value: V) = put(key, value, defaultLifetimeMillis, TimeUnit.MILLISECONDS)

    fun put(key: K, value: V, duration: Long, unit: TimeUnit) {
        entries[key] = Entry(value, System.currentTimeMillis() + unit.toMillis(duration))
    }

    operator fun get(key: K): V? {
        val entry = entries[key] ?: return null
        if (entry.expiresAt <= System.currentTimeMillis()) {
            entries.remove(key, entry)
            return null
        }
        return entry.value
    }

    fun remove(key: K) {
        entries.remove(key)
    }

    companion object {
        @JvmStatic
        fun <K : Any, V : Any> expiringEvery(duration: Long, unit: TimeUnit): TimedCache<K, V> =
            TimedCache(unit.toMillis(duration))
    }
}
