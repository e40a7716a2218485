package com.obvero.core.helper

import android.content.Context
import android.util.Log
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * App log. The plain calls (i, w) go to Timber only; the "c" calls (ic, dc, wc, ec) also keep the
 * line in the device log files, which the user can read and send with a problem report.
 */
object DLog {
    private const val LOG_FOLDER = "device_logs"
    private const val MAX_FILE_SIZE = 512 * 1024L
    private const val MAX_FILES = 3

    private var logDir: File? = null
    private var writer: ExecutorService? = null
    private val lineTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private val fileDay = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun init(context: Context) {
        if (Timber.forest().isEmpty()) Timber.plant(Timber.DebugTree())
        logDir = File(context.filesDir, LOG_FOLDER).apply { mkdirs() }
        if (writer == null) writer = Executors.newSingleThreadExecutor()
    }

    fun cleanup() {
        writer?.shutdown()
        writer = null
    }

    fun i(tag: String, message: String, throwable: Throwable? = null) =
        Timber.tag(tag).i(throwable, message)

    fun w(tag: String, message: String, throwable: Throwable? = null) =
        Timber.tag(tag).w(throwable, message)

    fun ic(tag: String, message: String, throwable: Throwable? = null) {
        Timber.tag(tag).i(throwable, message)
        capture(Log.INFO, tag, message, throwable)
    }

    fun dc(tag: String, message: String, throwable: Throwable? = null) {
        Timber.tag(tag).d(throwable, message)
        capture(Log.DEBUG, tag, message, throwable)
    }

    fun wc(tag: String, message: String, throwable: Throwable? = null) {
        Timber.tag(tag).w(throwable, message)
        capture(Log.WARN, tag, message, throwable)
    }

    fun ec(tag: String, message: String, throwable: Throwable? = null) {
        Timber.tag(tag).e(throwable, message)
        capture(Log.ERROR, tag, message, throwable)
    }

    /**
     * The log files, oldest first.
     */
    fun logFiles(): List<File> =
        logDir?.listFiles { f -> f.isFile && f.name.endsWith(".log") }?.sortedBy { it.name } ?: emptyList()

    /**
     * Every kept line; newestFirst turns the order around.
     */
    fun getDeviceLogs(newestFirst: Boolean): Single<List<String>> = Single.fromCallable {
        val lines = logFiles().flatMap { it.readLines() }
        if (newestFirst) lines.reversed() else lines
    }

    fun deleteLogs() {
        logFiles().forEach { it.delete() }
    }

    private fun capture(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val dir = logDir ?: return
        val now = Date()
        val level = when (priority) {
            Log.DEBUG -> "D"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "I"
        }
        val line = StringBuilder()
            .append(synchronized(lineTime) { lineTime.format(now) })
            .append(' ').append(level).append('/').append(tag).append(": ").append(message)
        if (throwable != null) line.append(" | ").append(throwable.javaClass.simpleName).append(": ").append(throwable.message)
        val day = synchronized(fileDay) { fileDay.format(now) }
        writer?.execute {
            try {
                var file = File(dir, "$day.log")
                if (file.length() > MAX_FILE_SIZE) {
                    file.renameTo(File(dir, "$day-${System.currentTimeMillis()}.log"))
                    file = File(dir, "$day.log")
                }
                FileWriter(file, true).use { it.write(line.append('\n').toString()) }
                logFiles().dropLast(MAX_FILES).forEach { it.delete() }
            } catch (e: Exception) {
                Timber.w(e, "can not write device log")
            }
        }
    }
}
