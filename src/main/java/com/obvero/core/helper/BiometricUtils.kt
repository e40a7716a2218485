package com.obvero.core.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object BiometricUtils {

    @JvmStatic
    fun hasBiometricFeature(context: Context): Boolean {
        val pm = context.packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ||
                pm.hasSystemFeature(PackageManager.FEATURE_FACE) ||
                pm.hasSystemFeature(PackageManager.FEATURE_IRIS)
    }

    /**
     * Opens the system screen where the user enrolls a fingerprint.
     */
    @JvmStatic
    fun startFingerprintSetup(activity: Activity) {
        activity.startActivity(fingerprintIntent)
    }
}
