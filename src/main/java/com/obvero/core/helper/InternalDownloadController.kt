/*
 * Downloads a URL into a temp file from FileDataSource, reporting percentage progress through a
 * callback and deleting the file on failure. The companion wraps this in an RxJava Single on the
 * IO scheduler, and keeps a synchronised list of in-flight URLs so a second request for the same
 * URL fails with DuplicatedRequestException. Progress is shown in a single notification, which is
 * rate-limited through a one-second TimedCache and cancelled at completion or disposal.
 * createDownloadNotificationChannel has to run before notifications can appear on API 26 and
 * later.
 */
package com.obvero.core.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.obvero.core.R
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.exceptions.DuplicatedRequestException
import com.obvero.core.exceptions.InternalServerException
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

class InternalDownloadController constructor(val fileDataSource: FileDataSource) {

    /**
     * The callback receives the percentage (or -1 when the length is unknown), the content length,
     * and the bytes read so far. Any failure after the target file is chosen deletes that file and
     * rethrows.
     */
    @Throws(IOException::class)
    internal fun downloadFile(
        strUrl: String,
        accessToken: String?,
        callback: (Int, downloadSize: Long, totalBytesRead: Long) -> Unit
    ): File {
        val fileName = fileName(strUrl)
        val dir = fileDataSource.getTempFile(fileName)
        // Removes a leftover file so createNewFile starts from an empty one.
        if (dir.exists()) {
            dir.delete()
        }
        var file: File
        try {
            dir.createNewFile()
            file = dir
        } catch (e: Exception) {
            try {
                e.printStackTrace()
                // Falls back to a system temp file named after the URL when the FileDataSource
                // location cannot be created.
                file = File.createTempFile(fileName, "temp")
            } catch (e2: Exception) {
                dir.delete()
                throw e2
            }
        }
        try {
            val url = URL(strUrl)
            val con: HttpURLConnection

            if (url.protocol.lowercase(Locale.getDefault()) == "https") {
                con = url.openConnection() as HttpsURLConnection
            } else {
                con = url.openConnection() as HttpURLConnection
            }
            accessToken?.let {
                con.setRequestProperty("Authorization", "Bearer $it")
            }

            con.requestMethod = "GET"
            // Asks the server not to compress the body, so the content length matches the bytes
            // written and the percentage stays meaningful.
            con.setRequestProperty("Accept-Encoding", "identity")
            con.connectTimeout = 10000
            con.readTimeout = 10000
            con.connect()

            // Any status other than 200, including other 2xx codes, aborts with
            // InternalServerException carrying the server's message.
            if (con.responseCode != HttpURLConnection.HTTP_OK) {
                val message = con.responseMessage
                con.disconnect()
                throw InternalServerException(message)
            }

            // The content length is -1 when the server omits it.
            val downloadSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                con.contentLengthLong
            } else {
                con.contentLength.toLong()
            }

            var totalBytesRead = 0L
            var progress = 0
            callback(progress, downloadSize, totalBytesRead) // Initial state

            val stream = con.inputStream
            val dataStream = DataInputStream(stream)
            val buffer = ByteArray(4096)
            var fileOutput = FileOutputStream(file)

            try {
                while (true) {
                    val byteRead: Int = dataStream.read(buffer)

                    // read returns -1 at end of stream, which ends the loop.
                    if (byteRead <= 0) {
                        break
                    }

                    totalBytesRead += byteRead

                    // For example, 2048 of 8192 bytes gives 25. With an unknown length every chunk
                    // gives -1, so the callback fires once with -1 and then again only at the end.
                    val newProgress = if (downloadSize > 0) (totalBytesRead * 100F / downloadSize).toInt() else -1

                    fileOutput.write(buffer, 0, byteRead)

                    // Calls back only when the whole-number percentage changes, which limits a
                    // known-length download to about 101 calls.
                    if (progress != newProgress) {
                        progress = newProgress
                        callback(progress, downloadSize, totalBytesRead)
                    }
                }

                fileOutput.flush()
                // An unknown-length download never reaches 100 inside the loop, so completion is
                // signalled explicitly here.
                if (downloadSize <= 0) {
                    callback(100, downloadSize, totalBytesRead)
                }
            } finally {
                fileOutput.close()
                dataStream.close()
                con.disconnect()
            }

            return file
        } catch (e2: Exception) {
            file.delete()
            throw e2
        }
    }

    companion object {
        private const val TAG = "DownloadController"
        /**
         * A fixed id means every download shares one notification, and each new one replaces the
         * last.
         */
        private const val notifyId = 111
        private const val channelId = "download_apk_channel_id"
        private const val channelName = "Download Apk"

        private val list_url_downloading: MutableList<String> = mutableListOf()

        @Synchronized
        fun isDownloading(url: String): Boolean {
            return list_url_downloading.contains(url)
        }

        @Synchronized
        private fun storeRequest(url: String) {
            list_url_downloading.add(url)
        }

        @Synchronized
        internal fun completeRequest(url: String) {
            list_url_downloading.remove(url)
        }

        /**
         * A URL key found in this cache suppresses further progress notifications for that URL
         * until the entry expires.
         */
        internal val completedProgress: TimedCache<String, String> = TimedCache.expiringEvery(1, TimeUnit.SECONDS)

        /**
         * The name keeps the leading slash, since the substring starts at the last "/". For
         * example, ".../app.apk" gives "/app.apk" and ".../get?id=1" gives "/get?id=1_temp.apk". A
         * URL without "/" makes substring(-1) throw.
         */
        private fun fileName(url: String): String {
            val fileName = url.substring(url.lastIndexOf("/"))
            if (fileName.contains(".apk")) {
                return fileName
            }
            return "${fileName}_temp.apk"
        }

        /**
         * Create the NotificationChannel, but only on API 26+ because
         * the NotificationChannel class is new and not in the support library
         */
        fun createDownloadNotificationChannel(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(channelId, channelName, importance)
                // Turns off sound, vibration, lights and badge at channel level, which on API 26
                // and later overrides the defaults set on each notification.
                channel.setSound(null, null)
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.setShowBadge(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(channel)
            }
        }

        fun notification(context: Context, msg: String, title: String, progress: Int? = null) {
            //Create notification handler
            val notificationManager = NotificationManagerCompat.from(context)
            //Notification Create
            val notiBuilder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ResourceHelper.getColor(context, R.color.primaryColor))
                .setDefaults(
                    NotificationCompat.DEFAULT_SOUND or
                        NotificationCompat.DEFAULT_VIBRATE or
                        NotificationCompat.DEFAULT_LIGHTS
                )
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Without a progress value the notification shows only text; with one it shows a
            // determinate bar out of 100.
            progress?.let { prog ->
                notiBuilder.setProgress(100, prog, false)
            }
            val noti = notiBuilder.build()
            //Notification execute
            notificationManager.notify(notifyId, noti)
        }

        fun cancelNotification(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            try {
                notificationManager.cancel(notifyId)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "cancelNotification failed")
            }
        }

        fun enqueueDownloadRx(
            internalDownloadController: InternalDownloadController,
            context: Context,
            url: String,
            accessToken: String?,
            title: String
        ): Single<File> {
            // The duplicate check and registration are atomic and run at call time, not at
            // subscription. The URL stays registered until the mapped download runs and calls
            // completeRequest.
            synchronized(this) {
                if (isDownloading(url)) {
                    return Single.error(DuplicatedRequestException())
                }

                val fileName = fileName(url)

                // Remove the downloaded file if exists
                val dir = internalDownloadController.fileDataSource.getTempFile(fileName)
                // Clears a previous result before the new download begins.
                if (dir.exists()) dir.delete()

                storeRequest(url)
            }
            // Single.just only triggers the map, which performs the blocking download on an IO
            // thread.
            return Single.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    try {
                        val file = internalDownloadController.downloadFile(
                            strUrl = url,
                            accessToken = accessToken
                        ) { progress, _, _ ->
                            if (progress != -1 && progress != 100) {
                                if (completedProgress.get(url).isNullOrEmpty()) {
                                    completedProgress.put(url, "cached")
                                    notification(context, "$progress %", title, progress)
                                }
                            } else if (progress >= 100) {
                                // Once the download completed, cancel the progress notification
                                cancelNotification(context)
                            }
                        }
                        // Unregisters the URL on success and on failure alike, so the same URL can
                        // be downloaded again.
                        completeRequest(url)
                        file
                    } catch (ex: Exception) {
                        completeRequest(url)
                        throw ex
                    }
                }
                .doOnDispose {
                    // Disposing the subscription removes the progress notification.
                    cancelNotification(context)
                }
        }
    }
}
