/*
 * Holds OS, device and app version details in one mutable object, filled from android.os.Build
 * when the object loads, plus a whole-hour GMT offset label.
 */
package com.obvero.rpm.data.model

import android.os.Build
import java.util.TimeZone

object DeviceDetails {
    @JvmField var osName: String = "android"
    @JvmField var osVersion: Int = Build.VERSION.SDK_INT
    var manufacturer: String = Build.MANUFACTURER
    var brand: String = Build.BRAND
    var device: String = Build.DEVICE
    var model: String = Build.MODEL
    @JvmField var deviceName: String = Build.MANUFACTURER + " " + Build.MODEL
    @JvmField var appVersionName: String = "3.108.0.716"
    var appVersionCode: Int = 716
    @JvmField var osVersionName: String = Build.VERSION.RELEASE
    @JvmField var timeZone: String = ""

    init {
        // rawOffset ignores daylight saving, and integer division truncates toward zero: +5:30
        // gives "GMT +5" and -3:30 gives "GMT -3".
        timeZone = (TimeZone.getDefault().rawOffset / 3600000).let { offset ->
            if (offset >= 0) "GMT +$offset" else "GMT $offset"
        }
    }
}
