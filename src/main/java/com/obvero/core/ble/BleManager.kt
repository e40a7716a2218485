/*
 * Builds one shared BleModule on the application context the first time it is asked for, calling
 * createClient(null) then; synchronized so concurrent first callers get the same instance.
 */
package com.obvero.core.ble

import android.annotation.SuppressLint
import android.content.Context

object BleManager {
    @SuppressLint("StaticFieldLeak")
    private var mInstance: BleModule? = null

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): BleModule {
        if (mInstance == null) {
            mInstance = BleModule(context.applicationContext).apply {
                createClient(null)
            }
        }
        return mInstance!!
    }
}
