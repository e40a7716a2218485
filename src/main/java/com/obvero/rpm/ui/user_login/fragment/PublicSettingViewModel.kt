/*
 * Checks the hub for a newer app version, then downloads and decrypts the APK that a
 * HubVersionInfo describes. checkNewHubVersionApi queries the repository on an IO thread and posts
 * the answer to flagShowUpgradeDialog, or the failure to errorLiveData. remoteDownloadAndInstall
 * enqueues a download with the user's token, decrypts the file and posts the result to
 * flagRemoteDownloadDone. Both methods set loading to true when they start and back to false when
 * they end, and both add their subscription to compositeDisposable, which onCleared clears.
 */
package com.obvero.rpm.ui.user_login.fragment

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.exceptions.DuplicatedRequestException
import com.obvero.core.helper.AESHelper
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.InternalDownloadController
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class PublicSettingViewModel @Inject constructor(
    private val userAuth: UserAuth,
    internal val fileDataSource: FileDataSource,
    private val remoteHubRepository: RemoteHubRepository
) : ViewModel() {
    /**
     * Only the version check posts here; download failures show a toast or are logged instead.
     */
    val errorLiveData = SingleLiveEvent<Throwable>()
    val loading = SingleLiveEvent<Boolean>()

    var disposables = CompositeDisposable()

    /**
     * Read once when the ViewModel is built, so later environment changes are not seen.
     */
    val isLauncherSupport: Boolean = EnvironmentHelper.isLauncherSupport()
    val isUpdateAppByApk: Boolean = EnvironmentHelper.isUpdateAppByApk()

    val isFingerSupport = MutableLiveData(EnvironmentHelper.isFingerSupport())
    val flagRemoteDownloadDone = SingleLiveEvent<File>()
    val flagShowUpgradeDialog = SingleLiveEvent<HubVersionInfo>()

    /**
     * Holds the subscriptions from both methods so that onCleared can dispose any work still
     * running.
     */
    private val compositeDisposable = CompositeDisposable()

    fun remoteDownloadAndInstall(context: Context, appVersionInfo: HubVersionInfo) {
        // The application context stands in for the caller's, so the chain, which can outlive the
        // screen, does not keep that screen's context.
        val context = context.applicationContext
        val internalDownloadController = InternalDownloadController(fileDataSource)
        InternalDownloadController.enqueueDownloadRx(
            internalDownloadController,
            context,
            RemoteHubRepository.getDownloadLink(appVersionInfo.latestVersion),
            userAuth.token,
            appVersionInfo.latestVersion.toString()
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.postValue(true)

                Toast.makeText(
                    context, R.string.downloading_msg, Toast.LENGTH_LONG
                ).show()
            }
            .map { file ->
                InternalDownloadController.notification(
                    context,
                    context.getString(R.string.step_check_hash_file_msg),
                    context.getString(R.string.step_check_hash_file_title)
                )

                // A null hash throws here inside map, so the chain ends in the error branch, where
                // it is only logged.
                val apkDecrypted = AESHelper.decryptFileApk(
                    fileDataSource, file, appVersionInfo.hash!!
                ) { progress ->
                    InternalDownloadController.notification(
                        context,
                        context.getString(R.string.step_check_hash_file_msg),
                        context.getString(R.string.step_check_hash_file_title),
                        progress
                    )
                }

                // Removes the hash-check progress notification once decryption returns.
                InternalDownloadController.cancelNotification(context)

                apkDecrypted
            }
            .doFinally {
                // doFinally runs on success, error or disposal, so loading is always cleared.
                loading.postValue(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                flagRemoteDownloadDone.postValue(it)
            }, {
                // A duplicate request gets a still-downloading message instead of a log entry.
                if (it is DuplicatedRequestException) {
                    Toast.makeText(
                        context, R.string.still_downloading_msg, Toast.LENGTH_LONG
                    ).show()
                } else {
                    Timber.tag("LDEV").e(it, "decrypting file failed")
                }
                // Cancelled on every failure so that a stale progress notification does not stay
                // on screen.
                InternalDownloadController.cancelNotification(context)
            }).also { compositeDisposable.add(it) }
    }

    fun checkNewHubVersionApi(context: Context) {
        // The installed version name is sent with the hub query.
        val versionName = CoreDeviceHelper.getVersionName(context)
        remoteHubRepository.hubVersion(versionName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe({
                // The response is posted as it is; no version comparison happens in this class.
                flagShowUpgradeDialog.postValue(it)
            }, {
                errorLiveData.postValue(it)
            }).also { compositeDisposable.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes the running subscriptions, and the container can still be reused.
        compositeDisposable.clear()
    }
}
