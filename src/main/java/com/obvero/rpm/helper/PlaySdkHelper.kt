/*
 * Wraps two device checks and an APK install. isSmsRetrieverApiAvailable needs Play services to
 * report SUCCESS and its installed versionName to be newer than
 * MIN_SUPPORTED_PLAY_SERVICES_VERSION. canInstallPackages tells whether the app may install
 * packages, and installFile hands a file to the system installer. The helpers share only the
 * constants and keep no state.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import timber.log.Timber

// Helpers for Play services checks and installing downloaded APKs
object PlaySdkHelper {

    private const val APP_INSTALL_PATH = "application/vnd.android.package-archive"

    private const val FILE_BASE_PATH = "file://"

    private const val AUTHORITY = "com.obvero.kumohealth.provider"

    /**
     * compareVersions splits this on dots into numbers, so it reads as major 10, minor 2.
     */
    private const val MIN_SUPPORTED_PLAY_SERVICES_VERSION = "10.2"

    fun isSmsRetrieverApiAvailable(context: Context): Boolean {
        if (!isPlayServicesAvailable(context)) {
            return false
        }
        return try {
            val packageInfo =
                context.packageManager.getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0)
            // Compares version parts as numbers; "10.2" itself returns false.
            // A null versionName throws and yields false.
            compareVersions(packageInfo.versionName, MIN_SUPPORTED_PLAY_SERVICES_VERSION) > 0
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Compares part by part as integers, padding the shorter list with zeros. In version, each
     * part keeps only its leading digits, and an empty or unparsable part becomes 0. Example:
     * "20.3 beta" gives [20, 3] against [10, 2], so the first part decides and the result is
     * positive. "10.2.0" against "10.2" compares 0 with 0 at the third part and returns 0.
     */
    private fun compareVersions(version: String, minimum: String): Int {
        val v = version.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        val m = minimum.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(v.size, m.size)) {
            val diff = v.getOrElse(i) { 0 }.compareTo(m.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    private fun isPlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }

    /**
     * On API 26+ returns PackageManager's per-app install permission, which is false unless the
     * app declares REQUEST_INSTALL_PACKAGES. Below that, reads the global unknown-sources setting
     * and returns true only when it equals 1.
     */
    fun canInstallPackages(context: Context): Boolean {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.packageManager.canRequestPackageInstalls()
            } else {
                if (Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1) {
                    true
                } else false
            }
        } catch (e: Settings.SettingNotFoundException) {
            // a missing setting is treated as allowed
        }
        return true
    }

    fun installFile(context: Context, file: File){
        val strPath = file.path
        if (file.exists()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                val apkUri = FileProvider.getUriForFile(
                    context,
                    AUTHORITY,
                    file
                )
                val install = Intent(Intent.ACTION_VIEW)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                install.data = apkUri
                context.startActivity(install)

            } else {
                // Older releases accept a raw file path, and the package-archive MIME type routes
                // the intent to the installer.
                val apkUri = Uri.parse(FILE_BASE_PATH + strPath)
                val install = Intent(Intent.ACTION_VIEW)
                install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.setDataAndType(apkUri, APP_INSTALL_PATH)
                context.startActivity(install)
            }
        } else {
            // A missing file only produces a toast and a log line; nothing is thrown to the
            // caller.
            Toast.makeText(context, "Your File is not existed to install, let request again!", Toast.LENGTH_LONG).show()
            Timber.tag(PlaySdkHelper::class.java.simpleName)
                .i("Your File is not existed to install, let request again!")
        }
    }

}
