/*
 * Backs the profile screen: it exposes the signed-in user, feature flags and settings as LiveData,
 * and runs logout, DMP and schedule sync, DMP patching, hub version checks and APK download plus
 * decryption. Each network or disk task is an RxJava chain that runs on the io scheduler. Results,
 * errors and the loading state go back through postValue. Almost every subscription is kept in one
 * CompositeDisposable, which is cleared in onCleared. The DMP fetch runs two steps in a fixed
 * order, and the download only decrypts once the file has finished downloading.
 */
package com.obvero.rpm.ui.profile

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.constant.AppFeature
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.exceptions.DuplicatedRequestException
import com.obvero.core.helper.AESHelper
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.InternalDownloadController
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.PatientScheduleRemoteControl
import com.obvero.rpm.helper.UserAuth

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.InputStream

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies every dependency, and the screen only reads the public LiveData and flag fields.
 * Most of the repositories are passed straight on to the DMPVersionControl and
 * PatientScheduleRemoteControl helpers rather than used here.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val remoteUserService: RemoteAuthEndpoint,
    private val userAuth: UserAuth,
    private var sharedPrefs: SharedPrefs,
    private var remoteDmpRepository: RemoteDmpRepository,
    private var dmpUserRepository: DmpUserRepository,
    private var localReminderRepo: LocalReminderRepository,
    private val remotePatientScheduleRepository: RemotePatientScheduleRepository,
    private val alarmPendingRequestRepository: AlarmPendingRequestRepository,
    private var remoteHubRepository: RemoteHubRepository,
    val fileDataSource: FileDataSource,
) : ViewModel() {

    val checkLogin = MutableLiveData<Boolean>()
    val errorLiveData = SingleLiveEvent<Throwable>()
    val loading = SingleLiveEvent<Boolean>()
    val fetchDmpSuccess = SingleLiveEvent<Boolean>()
    val patchDmpSuccess = SingleLiveEvent<Boolean>()
    var userData = MutableLiveData<UserProfile>()
    /**
     * Holds the subscriptions from the fetch, patch, version-check and download methods so that
     * onCleared can dispose of them together.
     */
    var disposables = CompositeDisposable()
    /**
     * These feature flags are read once, when the ViewModel is built, and only isFingerSupport is
     * wrapped in LiveData.
     */
    val isSupportDMP = EnvironmentHelper.isSupportDMP()
    val isSupportPatchDMP = EnvironmentHelper.isSupportPatchDMP()
    val isSupportPhoneLine = EnvironmentHelper.isSupportPhoneLine()
    val isSupportVpn = EnvironmentHelper.isSupport(AppFeature.POTS)
    val isSupportReminder = EnvironmentHelper.isSupportReminder()
    val isLauncherSupport = EnvironmentHelper.isLauncherSupport()
    val isUpdateAppByApk = EnvironmentHelper.isUpdateAppByApk()
    val supportAlwaysOnAutopilot = EnvironmentHelper.supportAlwaysOnAutopilot
    val isFingerSupport = MutableLiveData(EnvironmentHelper.isFingerSupport())
    val isSupportAppearanceMode = EnvironmentHelper.isSupportAppearanceSetting()

    val flagRemoteDownloadDone = SingleLiveEvent<File>()
    val flagHubVersionInfo = SingleLiveEvent<HubVersionInfo>()

    /**
     * The toggle starts from the stored value, which defaults to true when the key has never been
     * written; onVoiceOverToggled writes under the same key.
     */
    val voiceOverEnabled: MutableLiveData<Boolean> =
        MutableLiveData(sharedPrefs.getBoolean("_is_voice_over_enable", true))

    /**
     * If a profile is cached, a new LiveData seeded with it replaces the empty one. This is done
     * during construction, before anything can observe userData, so no observer is left attached
     * to the replaced instance.
     */
    init {
        val userProfile = loadUserData()
        userProfile?.let {
            userData = MutableLiveData(userProfile)
        }
    }

    fun checkUserLogin() {
        checkLogin.value = userAuth.isUserLogin()
    }

    /**
     * Auth state is cleared first, then stored DMP and schedule data, then pending alarms. The
     * alarm cancellation runs asynchronously, so this method returns before it finishes.
     */
    fun handleLogOut(context: Context) {
        userAuth.logout()
        DMPVersionControl.clearWhenLogout(context, sharedPrefs, localReminderRepo)
        PatientScheduleRemoteControl.clearWhenLogout(sharedPrefs, localReminderRepo)

        cancelAllPreviousAlarm(context)
    }

    fun fetchUserInformation() {
        disposables.add(
            fetchUserInfoApi().subscribe(
                {
                    userData.postValue(it)
                },
                {
                    errorLiveData.postValue(it)
                }
            )
        )
    }

    /**
     * The map step caches each fetched profile before it is emitted, so the cache is refreshed for
     * every subscriber and not only for fetchUserInformation. No observeOn is applied, so callers
     * receive results on an io thread.
     */
    fun fetchUserInfoApi(): Single<UserProfile> {
        return remoteUserService.profile()
            .subscribeOn(Schedulers.io())
            .map {
                userAuth.cacheUserProfile(it)
                it
            }
    }

    private fun loadUserData(): UserProfile? {
        return userAuth.user()
    }

    /**
     * The preference is written synchronously, and the LiveData is then updated through postValue,
     * so this may be called from any thread.
     */
    fun onVoiceOverToggled(enabled: Boolean) {
        sharedPrefs.put("_is_voice_over_enable", enabled)
        voiceOverEnabled.postValue(enabled)
    }

    /**
     * The schedule fetch runs only after the DMP load completes. If the DMP load fails, the
     * schedule is never fetched and that error is the one reported. Completable.defer delays
     * building the schedule Completable, and reading userId, until the first step has completed.
     */
    fun fetchDmpSetting(context: Context){
        val fetchDmpCompletable = DMPVersionControl.loadDmpAndSetupNotification(
            context, sharedPrefs,remoteDmpRepository,dmpUserRepository,localReminderRepo,
            userAuth.userId()).andThen(
            Completable.defer { //Defer used for nested Rx object in the chain
                PatientScheduleRemoteControl.doFetchSchedule(context, localReminderRepo, userAuth.userId(),
                    remotePatientScheduleRepository, sharedPrefs)
            })

        // doOnSubscribe sets loading to true, and doFinally sets it back to false on success,
        // error or disposal, so the indicator cannot stay on after the chain ends.
        val setupDmp =  fetchDmpCompletable.subscribeOn(Schedulers.io())
                .doFinally {
                    loading.postValue(false)
                }.doOnSubscribe {
                    loading.postValue(true)
                }
                .subscribe({
                    fetchDmpSuccess.postValue(true)
                }, {
                    errorLiveData.postValue(it)
                })

        disposables.addAll(setupDmp)
    }

    /**
     * The caller owns the InputStream and supplies it; it is handed to the patch step unchanged.
     * Loading is signalled in the same way as in fetchDmpSetting.
     */
    fun patchDmp(context: Context, fileDmpStatic: InputStream) {
        val disposable = DMPVersionControl.patchWwwLocal(
            context, fileDmpStatic
        )
            .subscribeOn(Schedulers.io())
            .doFinally {
                loading.postValue(false)
            }.doOnSubscribe {
                loading.postValue(true)
            }
            .subscribe({
                patchDmpSuccess.postValue(true)
            }, {
                errorLiveData.postValue(it)
            })

        disposables.add(disposable)
    }

    /**
     * This subscription is not added to disposables, so clearing the ViewModel does not cancel it.
     * Errors are only printed.
     */
    private fun cancelAllPreviousAlarm(context: Context) {
        alarmPendingRequestRepository.cancelAllPreviousAlarm(context = context)
            .subscribeOn(Schedulers.io())
            .subscribe({
                //Success do nothing
            }, {
                it.printStackTrace()
            })
    }

    fun checkNewHubVersionApi(context: Context) {

        // The installed app's version name is sent so the hub can report a newer release. The
        // result arrives through flagHubVersionInfo.
        val versionName = CoreDeviceHelper.getVersionName(context)
        val disposable = remoteHubRepository.hubVersion(versionName)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.postValue(true)
            }
            .doFinally {
                loading.postValue(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //Success
                flagHubVersionInfo.postValue(it)
            }, {
                //Errors
                errorLiveData.postValue(it)
            })

        disposables.add(disposable)
    }

    fun remoteDownloadAndInstall(context: Context, appVersionInfo: HubVersionInfo) {
        // The application context is used because it is captured by the Toasts, notifications and
        // decryption that run after this call returns.
        val context = context.applicationContext
        val internalDownloadController = InternalDownloadController(fileDataSource)

        // The download URL is built from latestVersion, and the same value, as a string, is the
        // download's title.
        val disposable = InternalDownloadController.enqueueDownloadRx(
            internalDownloadController = internalDownloadController,
            context = context,
            url = RemoteHubRepository.getDownloadLink(appVersionInfo.latestVersion),
            accessToken = userAuth.token,
            title = appVersionInfo.latestVersion.toString()
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                Toast.makeText(
                    context, R.string.downloading_msg, Toast.LENGTH_LONG
                ).show()
                loading.postValue(true)
            }
            .map { file ->
                //Build Decryption Notification
                val content = context.getString(R.string.step_check_hash_file_msg)
                val title = context.getString(R.string.step_check_hash_file_title)
                InternalDownloadController.notification(context,content, title)


                // A null hash throws inside map. RxJava passes that to the error consumer, so it
                // ends up in errorLiveData.
                val hashMd5 = appVersionInfo.hash!!
                val decrFile = AESHelper.decryptFileApk(fileDataSource, file, hashMd5) { progress ->
                    val content2 = context.getString(R.string.step_check_hash_file_msg)
                    val title2 = context.getString(R.string.step_check_hash_file_title)
                    InternalDownloadController.notification(context, content2, title2, progress)
                }
                // The notification is cancelled here on success, and again in doFinally so that it
                // is also removed when decryption fails or the chain is disposed.
                InternalDownloadController.cancelNotification(context)


                return@map decrFile
            }
            .doFinally {
                //Cancel Notification
                InternalDownloadController.cancelNotification(context)
                //Turn off flag loading
                loading.postValue(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //Success
                flagRemoteDownloadDone.postValue(it)
            }, {
                //Errors
                if (it is DuplicatedRequestException) {
                    // A DuplicatedRequestException only shows a toast saying the download is still
                    // running; it is not reported as an error.
                    Toast.makeText(
                        context, R.string.still_downloading_msg, Toast.LENGTH_LONG
                    ).show()
                } else {
                    errorLiveData.postValue(it)
                }
            })

        disposables.add(disposable)

    }

    /**
     * Clearing disposes any running chain. Their doFinally blocks still run, which turns loading
     * off.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
