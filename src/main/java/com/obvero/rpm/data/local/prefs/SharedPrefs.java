package com.obvero.rpm.data.local.prefs;

import java.util.List;

/**
 * Key-value settings of the app. Plain values (String, Int, Long, Float, Boolean) are kept as they
 * are; any other object is kept as its JSON and read back with {@link #get}. Declared in Java so
 * that Kotlin callers may treat the values read as nullable or not.
 */
public interface SharedPrefs {
    void put(String key, Object value);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    default int getInt(String key) {
        return getInt(key, 0);
    }

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    <T> T get(String key, Class<T> clazz, T defaultValue);

    boolean isHaveKey(String key);

    void remove(String key);

    void removeAll(List<String> keys);

    /**
     * Time of the last raw watch data sync, 0 when none was recorded.
     */
    long getLastRawDataSyncedTime();
}
