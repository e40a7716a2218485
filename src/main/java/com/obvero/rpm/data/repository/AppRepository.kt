/*
 * Wraps SharedPrefs to persist app-level settings: a per-install client id, the cached contact
 * version and raw id, the wired-connection switch and its config, and per-model flags for skipping
 * the connect help dialog. Each property or method reads or writes one preference key directly, so
 * values survive restarts, and the client id is the only value also kept in memory.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.model.ConnectionMode
import com.obvero.core.data.model.WiredConnectionConfig
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.data.local.prefs.SharedPrefs
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppRepository @Inject constructor(private val sharedPref: SharedPrefs) {
    companion object {
        const val CLIENT_ID_STORED_KEY = "client_id"
    }

    var clientId: String = ""
        get() {
            // Double-checked lookup: the outer test skips locking once the id is loaded, and the
            // inner test stops two threads from both generating and storing different UUIDs.
            if (field == "") {
                synchronized(this) {
                    if (field == "") {
                        if (sharedPref.isHaveKey(CLIENT_ID_STORED_KEY)) {
                            field = sharedPref.getString(CLIENT_ID_STORED_KEY, "") as String
                        } else {
                            field = UUID.randomUUID().toString()
                            sharedPref.put(CLIENT_ID_STORED_KEY, field)
                        }
                    }
                }
            }
            return field
        }
        private set

    var contactVersion: Int
        get() = sharedPref.getInt("cache_contact_version", Constants.DEFAULT_CONTACT_VERSION)
        set(ver) = sharedPref.put("cache_contact_version", ver)


    var contactRawId: Long
        get() = sharedPref.getLong("cache_contact_raw_id", -1L)
        set(rawId) = sharedPref.put("cache_contact_raw_id", rawId)

    fun setUseWiredConnection(enabled: Boolean) =
        sharedPref.put("using_wired_connection", enabled)

    fun useWiredConnection(): Boolean = sharedPref.getBoolean("using_wired_connection", false)

    fun saveWiredConnectionConfig(config: WiredConnectionConfig) =
        sharedPref.put("wired_connection_config", config)

    val wiredConnectionConfig: WiredConnectionConfig
        get() {
            val defaultV = WiredConnectionConfig("8888", ConnectionMode.AUTO)
            // The default is used when no config is stored and also if get returns null. With no
            // config stored the mode is AUTO, so isForcedPhoneLine returns false.
            return sharedPref.get("wired_connection_config", WiredConnectionConfig::class.java, defaultV) ?: defaultV
        }

    fun isForcedPhoneLine() = wiredConnectionConfig.mode == ConnectionMode.FORCE

    fun isSkipConnectHelp(model: String) = sharedPref.getBoolean("skip-dialog-$model", false)

    fun setSkipConnectHelp(model: String, isSkip: Boolean) =
        sharedPref.put("skip-dialog-$model", isSkip)
}
