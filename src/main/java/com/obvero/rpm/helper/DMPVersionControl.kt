/*
 * Keeps a local copy of a DMP settings file and an HTML template folder under the app's files
 * directory in step with the versions that RemoteDmpRepository reports, and sets up reminders from
 * the downloaded settings. The companion's loadDmpAndSetupNotification builds an instance and
 * returns one Completable. That Completable creates the folders, unpacks a bundled template on
 * first use, then fetches the settings and the template. Installed versions are remembered in
 * SharedPrefs under two keys, and each key is written only after its files are stored. Other
 * companion helpers build file URLs into the template, check readiness, patch the template from a
 * stream and wipe everything on logout.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.core.data.api.response.DmpConfigVersionInfo
import com.obvero.core.data.api.response.DmpSetting
import com.obvero.core.data.api.response.DmpStaticVersionInfo
import com.obvero.core.helper.DLog
import com.obvero.core.helper.FileUtils
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.ui.dmp.DmpPage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Holds the collaborators and per-run flags; instances are built only by
 * loadDmpAndSetupNotification, and userId and shouldShowNewsChanged are used only when reminders
 * are set up after a settings download.
 */
@Suppress("PrivatePropertyName", "RedundantSuppression")
class DMPVersionControl(
    private val context: Context,
    private val sharedPref: SharedPrefs,
    private val remoteDmpRepository: RemoteDmpRepository,
    private val dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
    private val userId: String?,
    private val shouldShowNewsChanged: Boolean
) {

    /**
     * Chains four steps strictly in order through andThen, each wrapped in defer so it is built
     * only when the previous one completes; the folders must exist before the bundled template is
     * unpacked or files are written into them.
     */
    private fun prepareAndLoadDmpIfNeed(): Completable {
        // Both versions are read when the chain is built, not when it runs, so on a first install
        // the template version sent at the static lookup is still the "1.0.0" default, even though
        // initWwwTemplateIfNeed writes "1.0.1" to the same key during the run.
        val configVersion = sharedPref.getString("_current_config_new_version", "1.0.0")
        val wwwVersion = sharedPref.getString("_current_www_version", "1.0.0")

        // Starting from complete() with subscribeOn(Schedulers.io()) moves the deferred file work
        // below onto an IO thread at subscription.
        return Completable.complete()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.defer {
                DLog.ic(tag, "initFolder START")
                initFolder()
            })
            .andThen(Completable.defer {
                DLog.ic(tag, "initWwwTemplateIfNeed START")
                initWwwTemplateIfNeed()
            })
            .andThen(Completable.defer {
                DLog.ic(tag, "init Setting Config START")
                // An error from a version lookup is not swallowed here and ends the whole chain,
                // so a failed settings lookup also skips the template step; failures inside the
                // download steps are absorbed by their own onErrorComplete.
                remoteDmpRepository.dmpSettingVersion(configVersion)
                    .flatMapCompletable { info -> downloadAndStoreFileConfig(info, true) }
            })
            .andThen(Completable.defer {

                DLog.ic(tag, "init Static WWW START")
                remoteDmpRepository.staticTemplateVersion(wwwVersion)
                    .flatMapCompletable { info -> downloadAndStoreFileStatic(info, true) }
            })

    }

    /**
     * Replaces the table contents with the parsed list: emptyDb runs first, then each item is
     * checked with isStored, and only items reported absent are written through storeRecord.
     * Parsing happens at call time, so malformed JSON throws from this method rather than inside
     * the returned Completable; the caller's defer turns that into an error of the surrounding
     * chain. Database errors become completion through onErrorComplete, so the version key can
     * still be updated.
     */
    private fun storeDmpSettingToRoomDb(dmpDataText: String): Completable {
        DLog.ic(tag, "storeDmpSettingToRoomDb START")
        val type = object : TypeToken<ArrayList<DmpSetting>>() {}.type
        val dmpList: ArrayList<DmpSetting> = Gson().fromJson(dmpDataText, type)

        return dmpUserRepository.emptyDb()
            .toSingleDefault(dmpList)
            .flatMapObservable { list -> Observable.fromIterable(list) }
            .flatMapSingle { dmpItem ->
                dmpUserRepository.isStored(dmpItem).map { isStored ->
                    DLog.ic(tag, "storeDmpSettingToRoomDb isStored = $isStored")
                    isStored to dmpItem
                }
            }
            .filter { (isStored, _) -> !isStored }
            .map { (_, dmpItem) -> dmpItem }
            .flatMapSingle { unStored ->
                dmpUserRepository.storeRecord(unStored)
            }
            .ignoreElements()
            .onErrorComplete()
    }

    private fun setupNotificationReminderIfNeed(
        cloudVersion: String?,
        oldVersion: String?
    ): Completable {
        // Reminders are told about a change only when the flag is set and the versions differ; for
        // example, old "1.0.0" and cloud "1.1.0" give true, while equal versions give false.
        val shouldNotifyChanged = shouldShowNewsChanged && cloudVersion != oldVersion
        return DMPRemoteNotificationControl.prepareDmpReminderIfNeed(
            context,
            dmpUserRepository,
            localReminderRepo,
            userId,
            shouldNotifyChanged
        )
    }

    /**
     * With forceUpdate false, downloads when the stored version differs from cloudVersion or when
     * configs/settings.js is missing; for example, stored "1.2.0", cloud "1.2.0" and the file
     * present means a skip. After download the text is written to settings.js, parsed into the
     * database and used for reminders, and only then is the new version saved.
     */
    private fun downloadAndStoreFileConfig(
        configVersionInfo: DmpConfigVersionInfo,
        forceUpdate: Boolean = false
    ): Completable {
        val currentLocalVersion =
            sharedPref.getString("_current_config_new_version", "1.0.0")
        val shouldDownload = forceUpdate || run {
            val configFolder = getConfigFolder(context)
            val file = File(configFolder, "settings.js")
            currentLocalVersion != configVersionInfo.cloudVersion
                    || (!configFolder.exists() || !file.exists())
        }
        if (!shouldDownload) {
            DLog.ic(
                tag,
                "downloadAndStoreFileConfig SKIP DOWNLOAD ${configVersionInfo.cloudVersion}"
            )
            return Completable.complete()
        }
        Timber.tag(tag)
            .v("DMP Start download by cloudVersion= ${configVersionInfo.cloudVersion}, local=$currentLocalVersion")

        return remoteDmpRepository.getRawDmpSetting()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { responseBody ->
                DLog.ic(tag, "storeDmpDataToJsonFile START")
                // The body is read fully into memory once, and the same text feeds both the file
                // step and the database step.
                val dmpDataText = responseBody.string()
                storeDmpDataToJsonFile(dmpDataText)
                    .andThen(Completable.defer {
                        DLog.ic(tag, "Store to room db")
                        storeDmpSettingToRoomDb(dmpDataText)
                    })
                    .andThen(Completable.defer {
                        DLog.ic(tag, "setupNotificationReminderIfNeed")
                        setupNotificationReminderIfNeed(
                            configVersionInfo.cloudVersion,
                            oldVersion = currentLocalVersion
                        )
                    })
                    .doOnComplete {
                        // Runs only if the file, database and reminder steps all completed;
                        // otherwise the onErrorComplete below ends quietly and the old version is
                        // kept. A null cloudVersion makes this line throw, which also ends as a
                        // quiet completion.
                        sharedPref.put("_current_config_new_version", configVersionInfo.cloudVersion!!)
                    }
            }.onErrorComplete()

    }

    /**
     * Unpacks the bundled template only when dmp/www has no entries; listFiles returns null for a
     * missing folder, which also counts as empty. On a first run initFolder has just created the
     * folder empty, so the asset is copied.
     */
    private fun initWwwTemplateIfNeed(): Completable {
        val wwwFolder = getRootFolder(context)
        val versionFolder = File(wwwFolder, wwwFolderName)
        if (!versionFolder.listFiles().isNullOrEmpty()) {
            return Completable.complete()
        }

        // Removes the empty folder so the exists check below is false and the unzip runs.
        FileUtils.deleteRecursive(versionFolder)
        val zipFile = File(wwwFolder, "www.zip")
        FileUtils.doCopyAssetTo(
            context, fileName = "www_1.0.1.zip", assetFolderName,
            outFile = zipFile,
        )
        if (!versionFolder.exists()) {
            FileUtils.unzip(zipFile, wwwFolder)
        }
        FileUtils.deleteRecursive(zipFile)
        // Records the bundled template's version so that later static checks compare against it.
        sharedPref.put("_current_www_version", "1.0.1")
        return Completable.complete()
    }

    /**
     * Creates dmp, dmp/configs and dmp/www one level at a time with mkdir, parent first, because
     * mkdir does not create missing parents; existing folders are left as they are.
     */
    private fun initFolder(): Completable {
        val rootFolder = getRootFolder(context)
        if (rootFolder.exists().not()) {
            DLog.ic(tag, "DesFolder is not existed, created <====")
            rootFolder.mkdir()
        }
        val jsonFolder = File(rootFolder, configsFolderName)
        if (jsonFolder.exists().not()) {
            jsonFolder.mkdir()
        }
        val wwwFolder = File(rootFolder, wwwFolderName)
        if (wwwFolder.exists().not()) {
            wwwFolder.mkdir()
        }

        return Completable.complete()
    }


    /**
     * Wrapping the write in Single.map delays it until subscription and turns an exception from
     * saveSettingFile into an error signal; the returned file is discarded.
     */
    private fun storeDmpDataToJsonFile(rawData: String): Completable {
        return Single.just(1).map {
            saveSettingFile(rawData)
            it
        }.ignoreElement()
    }

    /**
     * Null or empty text writes nothing and returns null. Otherwise the JSON is wrapped as a
     * script call, so text [1] becomes registerConfig("settings",[1]); and is written as UTF-8 to
     * configs/settings.js, replacing any older file.
     */
    private fun saveSettingFile(text: String?): File? {
        if (text.isNullOrEmpty())
            return null
        val datasJs = StringBuffer().append("registerConfig(\"settings\",").append(text).append(");")
        val wwwFolder = getConfigFolder(context)
        val configFile = File(wwwFolder, "settings.js")
        if (configFile.exists()) {
            configFile.delete()
        }
        var fileInputStream: InputStream? = null
        try {
            fileInputStream =
                ByteArrayInputStream(datasJs.toString().toByteArray(Charsets.UTF_8))
            FileOutputStream(configFile).use { output ->
                val buffer = ByteArray(4096)
                var l: Int
                // Copies in 4096-byte chunks until read returns -1.
                while (fileInputStream.read(buffer).also { l = it } != -1) {
                    output.write(buffer, 0, l)
                }
                output.flush()
            }
        } catch (e: Exception) {
            DLog.dc(tag, "saveFile error", e)
            // Rethrown after logging so that the caller's Single fails.
            throw e
        } finally {
            fileInputStream?.close()
        }
        return configFile
    }


    /**
     * Downloads when isForce is true, when the template folder is missing or empty, or when the
     * stored version differs from publishedVersion; for example, stored "1.0.1", published "1.0.1"
     * and files present means a skip.
     */
    private fun downloadAndStoreFileStatic(
        staticVersionInfo: DmpStaticVersionInfo,
        isForce: Boolean? = false
    ): Completable {
        DLog.ic(tag, "downloadAndStoreFileStatic ${staticVersionInfo.publishedVersion}")

        val checkShouldDownload = isForce == true || run {
            val wwwFolder = getTemplateFolder(context)
            if (!wwwFolder.exists() || wwwFolder.listFiles().isNullOrEmpty()) true
            else sharedPref.getString(
                "_current_www_version",
                "1.0.0"
            ) != staticVersionInfo.publishedVersion
        }

        if (!checkShouldDownload) {
            DLog.ic(tag, "downloadAndStoreFileStatic SKIP DOWNLOAD")
            return Completable.complete()
        }

        // publishedVersion!! is evaluated while the chain is being built, before the
        // onErrorComplete below is attached, so a null value throws out of this method and reaches
        // the outer chain as an error.
        return remoteDmpRepository.staticTemplateDownload(staticVersionInfo.publishedVersion!!)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { body ->
                DLog.ic(tag, "downloadAndStoreFileStatic Download step DONE")
                storeDmpDataToWwwFile(body)
                    .doOnComplete {
                        DLog.ic(tag, "downloadAndStoreFileStatic Store step DONE")
                        // The template version is saved only after the zip has been stored and
                        // unpacked; a failure leaves the old value in place, so a later check sees
                        // the mismatch again.
                        sharedPref.put(
                            "_current_www_version",
                            staticVersionInfo.publishedVersion!!
                        )
                    }
                    .doOnError {
                        DLog.ic(tag, "downloadAndStoreFileStatic Store step Fail", it)
                    }
            }
            .onErrorComplete()
    }

    /**
     * Saves the body to a temporary zip, deletes the current template folder, extracts the zip
     * into the root so that it recreates dmp/www, then removes the zip. With a null body nothing
     * on disk changes and the step still completes.
     */
    private fun storeDmpDataToWwwFile(responseBody: ResponseBody?): Completable {
        DLog.ic(tag, "storeDmpDataToWwwFile Start")
        return Single.just(1).map {
            DLog.ic(tag, "storeDmpDataToWwwFile saveWwwFile Start")
            val zipFile = saveWwwFile(responseBody)
            DLog.ic(tag, "storeDmpDataToWwwFile saveWwwFile done")
            if (zipFile != null) {
                val rootFolderFile = getRootFolder(context)
                val wwwFolder = getTemplateFolder(context)
                DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive wwwFolder start")
                FileUtils.deleteRecursive(wwwFolder)
                DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive wwwFolder done")
                if (wwwFolder.exists().not()) {
                    DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive unzip file start")
                    FileUtils.unzip(zipFile, rootFolderFile)
                    DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive unzip file done")
                }
                DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive delete temp file start")
                FileUtils.deleteRecursive(zipFile)
                DLog.ic(tag, "storeDmpDataToWwwFile deleteRecursive delete temp file done")
            }
            1
        }.ignoreElement()
    }


    /**
     * Streams the body in 4096-byte chunks to dmp/wwww.zip, replacing any file of that name, and
     * returns that file; a null body gives null.
     */
    private fun saveWwwFile(response: ResponseBody?): File? {
        if (response == null)
            return null
        val dir = getRootFolder(context)
        val wwwFile = File(dir, "wwww.zip")
        if (wwwFile.exists()) {
            wwwFile.delete()
        }

        var inputStream: InputStream? = null
        try {
            inputStream = response.byteStream()
            FileOutputStream(wwwFile).use { fos ->
                val size = 4096
                val buf = ByteArray(size)
                var read: Int
                while (inputStream.read(buf).also { read = it } != -1) {
                    DLog.i(tag, message = "storeDmpDataToWwwFile saveWwwFile saving")
                    fos.write(buf, 0, read)
                }
                fos.flush()
            }
        } catch (e: Exception) {
            // Rethrown so that the Single in storeDmpDataToWwwFile fails and the version key is
            // not updated.
            DLog.dc(tag, "saveFile error", e)
            throw e
        } finally {
            inputStream?.close()
        }

        return wwwFile
    }

    companion object {

        const val tag = "DMPVersion"

        // Layout under filesDir: dmp/configs holds the fetched settings, dmp/www the unzipped
        // template; the bundled template zip is in assets/dmp.
        private const val rootFolderName = "dmp"
        private const val configsFolderName = "configs"
        private const val wwwFolderName = "www"
        private const val assetFolderName = "dmp"
        fun checkValidPage(page: String): Boolean {
            val checkValid = File(page.replace("file:///", "")).exists()
            if (!checkValid) DLog.ec(
                "DMP",
                "page $page is not existed, let check key in dmp template from API"
            )
            return checkValid
        }

        /**
         * page.value is used as a format pattern with keyDmp as its argument, and the result is
         * resolved against the template folder by getPage.
         */
        fun getAdvancePage(context: Context, page: DmpPage, keyDmp: String): String {
            val url = String.format(page.value, keyDmp)
            return getPage(context, url)
        }

        private fun getPage(context: Context, htmlPage: String): String {
            val wwwFolder = getTemplateFolder(context)
            return "file:///" + wwwFolder + File.separator + htmlPage
        }

        /**
         * True only when dmp, dmp/configs and dmp/www exist and both subfolders have at least one
         * entry; it does not look for settings.js by name.
         */
        fun isReadyToUseDMP(context: Context): Boolean {
            val rootFile = getRootFolder(context)
            if (!rootFile.exists()) return false

            val configFile = getConfigFolder(context)
            if (!configFile.exists()) return false

            val wwwDir = getTemplateFolder(context)
            if (!wwwDir.exists()) return false
            if (wwwDir.listFiles().isNullOrEmpty()) return false

            val configDir = configFile.listFiles()
            return !configDir.isNullOrEmpty()
        }

        /**
         * Removing both version keys makes the next load compare against the "1.0.0" default. The
         * config and template folders are deleted, but dmp itself stays. The reminder cleanup is
         * started with an empty keep list on the computation scheduler, so this method returns
         * before it finishes.
         */
        fun clearWhenLogout(
            context: Context,
            sharedPref: SharedPrefs,
            localReminderRepo: LocalReminderRepository,
        ) {
            sharedPref.remove("_current_config_new_version")
            sharedPref.remove("_current_www_version")
            val configFolder = getConfigFolder(context)
            val templateFolder = getTemplateFolder(context)
            FileUtils.deleteRecursive(configFolder)
            FileUtils.deleteRecursive(templateFolder)
            localReminderRepo.clearDmpReminderKeepIds(ArrayList())
                .subscribeOn(Schedulers.computation())
                .subscribe()
        }

        /**
         * Nothing runs until the returned Completable is subscribed.
         */
        fun loadDmpAndSetupNotification(
            context: Context,
            sharedPref: SharedPrefs,
            remoteDmpRepository: RemoteDmpRepository,
            dmpUserRepository: DmpUserRepository,
            localReminderRepo: LocalReminderRepository,
            userId: String?,
            shouldShowNewsChanged: Boolean = true,
        ): Completable {
            return DMPVersionControl(
                context,
                sharedPref,
                remoteDmpRepository,
                dmpUserRepository,
                localReminderRepo,
                userId,
                shouldShowNewsChanged
            ).prepareAndLoadDmpIfNeed()
        }

        /**
         * Runs at call time, not on subscription. The template folder is deleted before the stream
         * is copied, so after a copy failure it stays absent and isReadyToUseDMP returns false;
         * the exception is returned as Completable.error.
         */
        fun patchWwwLocal(
            context: Context,
            fileLocal: InputStream,
        ): Completable {

            val rootFolderFile = getRootFolder(context)
            val wwwFolder = getTemplateFolder(context)
            FileUtils.deleteRecursive(wwwFolder)
            val zipFile = File(rootFolderFile, "www.zip")
            return try {
                FileUtils.doCopyStreamToFile(
                    fileLocal, outFile = zipFile,
                )
                if (wwwFolder.exists().not()) {
                    FileUtils.unzip(zipFile, rootFolderFile)
                }
                FileUtils.deleteRecursive(zipFile)
                Completable.complete()
            } catch (e: Exception) {
                Completable.error(e)
            }
        }

        /**
         * All paths hang off context.filesDir/dmp; these getters only build File objects and
         * create nothing on disk.
         */
        private fun getRootFolder(context: Context): File {
            return File(context.filesDir, rootFolderName)
        }

        private fun getConfigFolder(context: Context): File {
            val rootFile = getRootFolder(context)
            return File(rootFile, configsFolderName)
        }

        private fun getTemplateFolder(context: Context): File {
            val rootFile = getRootFolder(context)
            return File(rootFile, wwwFolderName)
        }

    }


}
