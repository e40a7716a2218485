package com.obvero.core.data.local.file

import android.content.Context
import java.io.File

/**
 * Where the app keeps the files it writes for a while (downloads, measurement chunks).
 */
class FileDataSource(private val context: Context) {

    /**
     * A file of this name in the app's cache folder. It is not created here; a file already
     * there keeps its content.
     */
    fun getTempFile(fileName: String): File = File(context.cacheDir, fileName)
}
