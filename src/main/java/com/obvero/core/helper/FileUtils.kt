/*
 * Copies and unpacks files into local storage. Assets or streams are copied into a file through
 * one shared chunked copy loop. A zip archive is extracted under a target directory, and each
 * entry's resolved path is checked to stay inside it. A file or a whole directory tree can also be
 * deleted. Nothing is kept between calls.
 */
package com.obvero.core.helper

import android.content.Context
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {

    /**
     * Copy file from assets to local file
     *
     * @param fileName          name of file on assets
     * @param parentFolder      name of assets if file in sub folder, use null for file in root assets
     * @param outFile           file
     */
    fun doCopyAssetTo(
        context: Context,
        fileName: String,
        parentFolder: String? = "dmp",
        outFile: File
    ) {
        val manager = context.assets
        var assetPath = fileName
        // The default parentFolder dmp reads from that assets subfolder; passing null reads
        // fileName from the assets root.
        parentFolder?.let {
            assetPath = "$parentFolder/$fileName"
        }

        // Failures are only logged, so the caller cannot tell from this method whether outFile was
        // written.
        try {
            manager.open(assetPath).use { inputStream ->
                FileOutputStream(outFile).use { copyFile(inputStream, it) }
            }
        } catch (e: Exception) {
            Timber.tag("FileUtil").e(e, "Can't copy file from asset assetPath=$assetPath, outFile= ${outFile.path}")
        }
    }

    /**
     * Copy stream to local file
     *
     * @param inputStream             stream
     * @param outFile                 file
     */
    @Throws(IOException::class)
    fun doCopyStreamToFile(inputStream: InputStream, outFile: File) {
        // Only the output stream is closed here; the caller still owns inputStream and must close
        // it.
        FileOutputStream(outFile).use { copyFile(inputStream, it) }
    }

    @Throws(IOException::class)
    private fun copyFile(inputStream: InputStream, out: OutputStream) {
        // Copies in 1 KB chunks until read returns -1; neither stream is closed here.
        val buffer = ByteArray(1024)
        var read: Int = inputStream.read(buffer)
        while (read != -1) {
            out.write(buffer, 0, read)
            read = inputStream.read(buffer)
        }
    }

    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDirectory: File) {
        val fis = FileInputStream(zipFile)
        val zis = ZipInputStream(BufferedInputStream(fis))
        // Closing zis also closes the buffered FileInputStream beneath it.
        zis.use {
            var ze: ZipEntry?
            val buffer = ByteArray(8192)
            // Canonical paths resolve .. and symbolic links, so an entry such as ../x resolves to
            // the target's parent and fails the check below.
            val targetPath = targetDirectory.canonicalPath
            while ((zis.nextEntry.also { ze = it }) != null) {
                val file = File(targetDirectory, ze!!.name)
                // Reject entries that would resolve outside the target directory
                val filePath = file.canonicalPath
                // The added separator stops a sibling such as /data/out2 from passing as if it
                // were inside /data/out.
                if (filePath != targetPath && !filePath.startsWith(targetPath + File.separator)) throw IOException("Zip entry outside target directory: " + ze!!.name)
                // Directory entries are created as they are. File entries get their parent folders
                // created, since an archive need not list those folders.
                val dir: File = if (ze!!.isDirectory) file else file.parentFile!!
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                if (ze!!.isDirectory) continue
                // An existing file at this path is overwritten.
                val fout = FileOutputStream(file)
                try {
                    while (true) {
                        val count = zis.read(buffer)
                        if (count == -1)
                            break
                        fout.write(buffer, 0, count)
                    }
                } finally {
                    fout.close()
                }
            }
        }
    }

    /** delete folder or file recursive */
    fun deleteRecursive(fileOrDirectory: File) {
        if (!fileOrDirectory.exists()) return
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null when the directory cannot be listed, and then !! throws.
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()!!) deleteRecursive(
            child
        )
        // The result of delete is ignored, so an entry that cannot be removed stays in place
        // without any error.
        fileOrDirectory.delete()
    }
}
