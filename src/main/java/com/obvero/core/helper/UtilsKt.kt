/*
 * Holds small shared helpers for formatting the device's UTC offset, timed empty RxJava streams,
 * day boundaries in the default time zone, reading build numbers from dotted version strings, and
 * choosing an Android settings intent for enrolling fingerprints.
 */
@file:JvmName("UtilsKt")

package com.obvero.core.helper

import android.content.Intent
import android.os.Build
import android.provider.Settings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun timeZone(): String {
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault())
    val dfm = SimpleDateFormat("Z", Locale.getDefault())
    // The Calendar is in UTC, but the formatter uses the default zone, so "Z" yields the local
    // offset, such as "+0700", which becomes "+07:00".
    val format = dfm.format(cal.time)
    return "${format.substring(0, 3)}:${format.substring(3, 5)}"
}

fun waitForFirstRecord(timeout: Int): Observable<Any> {
    // Emits nothing and completes only after the given number of seconds.
    return Observable.empty<Any>().delay((timeout * 1).toLong(), TimeUnit.SECONDS)
}

fun waitForNextRecord(timeout: Int): Function<Any, ObservableSource<Any>> {
    // Ignores its input and returns the same delayed empty stream each time.
    return Function { Observable.empty<Any>().delay((timeout * 1).toLong(), TimeUnit.SECONDS) }
}

fun atEndOfDay(date: Date = Date()): Date {
    val calendar = Calendar.getInstance()
    calendar.time = date
    // Uses the default time zone, so the result is the last millisecond of that local day.
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    calendar[Calendar.MILLISECOND] = 999
    return calendar.time
}

fun atEndOfDayMillis(date: Date = Date()): Long {
    return atEndOfDay(date).time
}

fun atStartOfDay(date: Date = Date()): Date {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}

fun atStartOfDayMillis(date: Date = Date()): Long {
    return atStartOfDay(date).time
}

fun parseBuildNumber(version: String?): Int {
    if (version == null) {
        return 0
    }
    return try {
        // Only the last dotted segment counts; for example, "1.2.34" gives 34, and a non-numeric
        // tail gives 0.
        version.split(".").last().toInt()
    } catch (e: Exception) {
        0
    }
}

fun compareAppVersion(version1: String?, version2: String?): Int {
    // Positive when version1 has the larger build number; for example, "1.0.12" against "2.0.5"
    // gives 7, because the major parts are ignored.
    return parseBuildNumber(version1) - parseBuildNumber(version2)
}

fun shouldUpdate(version1: String?, version2: String?): Boolean {
    // Any difference in the strings counts, including null against a value.
    return version1 != version2
}

fun <T> T.toResultSuccess(): Result<T> = Result.success(this)

fun calculateXAxis(ts: Int): Int =
    10000 / ts

val fingerprintIntent: Intent
    get() = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            Intent(Settings.ACTION_BIOMETRIC_ENROLL)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            Intent(Settings.ACTION_FINGERPRINT_ENROLL)
        else -> Intent(Settings.ACTION_SECURITY_SETTINGS)
    }
