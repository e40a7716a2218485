/*
 * Implements SharedPrefs on an Android SharedPreferences. Each write goes through one editor that
 * is applied asynchronously. Values that are not plain types are stored as JSON from the shared
 * GsonProvider instance and parsed back by get.
 */
package com.obvero.rpm.data.local.prefs

import android.content.SharedPreferences

import com.obvero.core.helper.GsonProvider

import timber.log.Timber

class SharedPrefsApi(private val sp: SharedPreferences) : SharedPrefs {

    override fun put(key: String, value: Any?) {
        val editor = sp.edit()
        // A null value deletes the key; a Double matches no plain branch, so it is stored as a
        // JSON string, not as a number.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, GsonProvider.get().toJson(value))
        }
        editor.apply()
    }

    override fun getString(key: String, defaultValue: String?): String? = sp.getString(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = sp.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = sp.getLong(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    override fun <T> get(key: String, clazz: Class<T>, defaultValue: T?): T? {
        // A missing key returns the default without parsing; JSON that parses to null, or fails to
        // parse, also yields the default, and the failure is logged.
        val json = sp.getString(key, null) ?: return defaultValue
        return try {
            GsonProvider.get().fromJson(json, clazz) ?: defaultValue
        } catch (e: Exception) {
            Timber.w(e, "can not read pref %s as %s", key, clazz.simpleName)
            defaultValue
        }
    }

    override fun isHaveKey(key: String): Boolean = sp.contains(key)

    override fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    override fun removeAll(keys: List<String>) {
        // One editor serves all keys, so the removals are applied together.
        val editor = sp.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    override fun getLastRawDataSyncedTime(): Long = sp.getLong(LAST_RAW_DATA_SYNCED_TIME, 0L)

    companion object {
        private const val LAST_RAW_DATA_SYNCED_TIME = "last_raw_data_synced_time"
    }
}
