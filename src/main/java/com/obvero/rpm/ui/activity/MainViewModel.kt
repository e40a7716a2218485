/*
 * Runs the main screen's start-up work as RxJava chains and reports the outcomes to the UI through
 * the SingleLiveEvent flags below. handleStartAppEvent starts four independent chains: the version
 * check, database migration, paired-device sync and consent sync. The version check runs in
 * stages: app version, then risk and vital-sign ranges, then contact version, then hub version. A
 * stage that posts a dialog flag stops the stages after it. Work runs on io or computation
 * threads, so every flag is set with postValue. Every subscription goes into one
 * CompositeDisposable, which onCleared clears.
 */
package com.obvero.rpm.ui.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.response.AppVersionInfo
import com.obvero.core.data.api.response.ConsentResponse
import com.obvero.core.data.api.response.HubVersionInfo
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.exceptions.ble.BleError
import com.obvero.core.helper.AESHelper
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.InternalDownloadController
import com.obvero.core.helper.NetworkConnectionInterceptor
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.bluetooth.BondingHelper
import com.obvero.core.helper.compareAppVersion
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.migrations.MigrationManager
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import androidx.room.rxjava3.EmptyResultSetException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
        val repository: HealthDeviceRepository,
        private var riskRangeRepository: RiskRangeRepository,
        var vitalSignRepository: VitalSignRepository,
        var loginRepository: LoginRepository,
        private var versionRepo: AppRepository,
        private var remoteVersionRepository: RemoteVersionRepository,
        private var migrationManager: MigrationManager,
        private var remoteHubRepository: RemoteHubRepository,
        var remoteDmpRepository: RemoteDmpRepository,
        var sharedPrefs: SharedPrefs,
        var userAuth: UserAuth,
        val fileDataSource: FileDataSource
) : ViewModel() {
    /**
     * Holds every subscription started in this class so that onCleared can dispose them all at
     * once, including downloads and migrations still running.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each flag is set with postValue because the chains that set it run off the main thread.
     */
    val flagShowPlayStoreUpgradeDialog = SingleLiveEvent<Boolean>()
    val flagShowNewContactDialog = SingleLiveEvent<AppVersionInfo>()
    val flagShowUpgradeDialog = SingleLiveEvent<HubVersionInfo>()
    val flagRemoteDownloadDone = SingleLiveEvent<File>()
    val flagLoading = SingleLiveEvent<Boolean>()
    val flagConsentFormStatus = SingleLiveEvent<UserAuth.ConsentStatus>()
    /**
     * Starts as true, so checkConsentFormStatus does nothing until the first syncConsentFormStatus
     * chain has succeeded or failed and doOnEvent has reset it to false.
     */
    private var isConsentSyncing = AtomicBoolean(true)

    /**
     * Each call only subscribes and returns, so the four chains run concurrently; the call order
     * only decides which subscription starts first.
     */
    fun handleStartAppEvent(context: Context) {
        doCheckNewVersionApi(context)
        checkRunMigrations()
        syncDeviceData(context)
        syncConsentFormStatus()
    }

    /**
     * Errors are only logged, and the final Boolean is discarded, so each outcome reaches the UI
     * only through the flags posted inside the stages.
     */
    fun doCheckNewVersionApi(context: Context) {
        val s = checkNewVersionApi(context)
                .subscribeOn(Schedulers.io())
                .flatMap { appVersionInfo: AppVersionInfo ->
                    if (EnvironmentHelper.isSupportVersionCheck &&
                            appVersionInfo.isNeedUpgrade) {
                        // Emitting false makes the next flatMap emit true without asking for the
                        // hub version, so at most one upgrade prompt is posted.
                        flagShowPlayStoreUpgradeDialog.postValue(true)
                        Single.just(false)
                    } else {
                        // A true result from here means the contact version is unchanged, and the
                        // hub check then runs next.
                        checkNewContactChanged(appVersionInfo)
                    }
                }.flatMap { isNotNeedUpgrade: Boolean ->
                    if (isNotNeedUpgrade) {
                        checkNewHubVersionApi(context)
                    } else {
                        // This value only ends the chain; the subscriber ignores success values.
                        Single.just(true)
                    }
                }
                .subscribe({ }, { throwable: Throwable -> Timber.e(throwable) })
        compositeDisposable.add(s)
    }


    /**
     * The same AppVersionInfo passes through both range fetches unchanged. doOnError only logs, so
     * the error still reaches the subscriber in doCheckNewVersionApi, which logs it again.
     */
    private fun checkNewVersionApi(context: Context): Single<AppVersionInfo> {
        Timber.i("checkNewVersionApi")
        return remoteVersionRepository.checkNewVersion(CoreDeviceHelper.getVersionName(context))
                .subscribeOn(Schedulers.io())
                .flatMap { appVersionInfo: AppVersionInfo -> fetchRiskRange(appVersionInfo) }
                .flatMap { appVersionInfo: AppVersionInfo -> fetchVitalSignRange(appVersionInfo) }
                .doOnError { throwable: Throwable ->
                    if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
                        Timber.i("skip check new version! reason=no internet")
                    } else {
                        Timber.e(throwable, "check for new version failed! ")
                    }
                }
    }

    /**
     * Refreshes the locally stored risk ranges to the version the server reports. If that version
     * is already stored, the filter empties the stream and nothing is fetched or stored. Otherwise
     * every fetched record is tagged with the version, for example "5", and stored, and then
     * dropOldDb("5") runs. A NoSuchElementException ends in the unchanged app. Any other error is
     * rethrown and fails the whole version check.
     */
    private fun fetchRiskRange(app: AppVersionInfo): Single<AppVersionInfo> {
        if (TextUtils.isEmpty(app.currentRiskRangesVersion)) {
            return Single.just(app)
        }

        // This cannot be null, because TextUtils.isEmpty returns true for null and the method has
        // already returned in that case.
        val version = app.currentRiskRangesVersion!!
        return riskRangeRepository.checkExistedVersion(version)
                .subscribeOn(Schedulers.io())
                .filter { isExisted: Boolean -> !isExisted } // only fetch when this version is not stored yet
                .flatMapSingle { remoteVersionRepository.getRiskRange(version) }
                .flatMapObservable { records -> Observable.fromIterable(records) }
                .map { record ->
                    record.version = version
                    record
                }
                .flatMapSingle { riskRangeRepository.storeRecord(it) } // store to local database
                .ignoreElements() // only the error matters here, not the stored records
                .andThen(Completable.defer { riskRangeRepository.dropOldDb(version) }) // if success, then drop old db (if any)
                .toSingleDefault(app) // now, return the newest app version
                .onErrorReturn { throwable ->
                    if (throwable is NoSuchElementException) {
                        return@onErrorReturn app
                    } else {
                        // A throw inside onErrorReturn is sent downstream as an error, so the
                        // caller's doOnError and subscriber still see the failure.
                        throw throwable
                    }
                }
    }

    /**
     * Mirrors fetchRiskRange, but for the vital-sign validation ranges, which use their own
     * repository and remote call.
     */
    private fun fetchVitalSignRange(app: AppVersionInfo): Single<AppVersionInfo> {

        if (TextUtils.isEmpty(app.currentValidationRangesVersion)) {
            return Single.just(app)
        }
        val version = app.currentValidationRangesVersion!!

        return vitalSignRepository.checkExistedVersion(version)
                .subscribeOn(Schedulers.io())
                .filter { isExisted: Boolean -> !isExisted } // only fetch when this version is not stored yet
                .flatMapSingle { remoteVersionRepository.getVitalSignRange(version) }
                .flatMapObservable { records -> Observable.fromIterable(records) }
                .map { record ->
                    record.version = version
                    record
                }
                .flatMapSingle { this.vitalSignRepository.storeRecord(it) } // store to local database
                .ignoreElements() // only the error matters here, not the stored records
                .andThen(Completable.defer { vitalSignRepository.dropOldDb(version) }) // if success, then drop old db (if any)
                .toSingleDefault(app) // now, return the newest app version
                .onErrorReturn { throwable ->
                    if (throwable is NoSuchElementException) {
                        return@onErrorReturn app
                    } else {
                        throw throwable
                    }
                }
    }

    /**
     * Compares the server's contact version with the one stored through setContactVersion. For
     * example, stored 2 and server 3 posts the dialog and returns false. A null server version, or
     * one that is not greater, returns true.
     */
    private fun checkNewContactChanged(app: AppVersionInfo): Single<Boolean> {
        val currentVersion = versionRepo.contactVersion
        if ((app.currentContactVersion != null) && (app.currentContactVersion!! > currentVersion)) {
            flagShowNewContactDialog.postValue(app)
            return Single.just(false) // means contact upgrade is in need, do not go further
        }
        return Single.just(true) // no contact update found, continue next
    }


    /**
     * Runs the hub version check on its own, outside the start-up chain; any resulting dialog
     * reaches the UI only through flagShowUpgradeDialog.
     */
    fun checkNewHubVersion(context: Context) {
        val s = checkNewHubVersionApi(context).subscribeOn(Schedulers.io())
                .subscribe({ }, { throwable: Throwable -> Timber.e(throwable, "checkNewHubVersion") })
        compositeDisposable.add(s)
    }


    /**
     * The check runs only when the app updates by APK; otherwise it returns true at once. True
     * means "continue" and false means an upgrade dialog was posted.
     */
    private fun checkNewHubVersionApi(context: Context): Single<Boolean> {
        if (!EnvironmentHelper.isUpdateAppByApk()) {
            return Single.just(true)
        }
        val currentVersion = CoreDeviceHelper.getVersionName(context)
        return remoteHubRepository.hubVersion(currentVersion)
                .subscribeOn(Schedulers.io())
                .flatMap { t: HubVersionInfo ->
                    val downloadLink = RemoteHubRepository.getDownloadLink(t.latestVersion)
                    // While a download of this exact link is already running, no new dialog is
                    // posted, so the user is not prompted again.
                    if (InternalDownloadController.isDownloading(downloadLink)) {
                        Single.just(true)
                    } else {
                        // A negative result from compareAppVersion is treated as the installed
                        // version being older than the latest one.
                        val needUpgrade = compareAppVersion(currentVersion, t.latestVersion) < 0
                        if (needUpgrade) {
                            flagShowUpgradeDialog.postValue(t)
                            Single.just(false)
                        } else {
                            Single.just(true)
                        }
                    }
                }.onErrorResumeNext {
                    if (it is NetworkConnectionInterceptor.NoConnectivityException) {
                        Timber.i("skip check new version! reason=no internet")
                    } else {
                        Timber.e(it, "check for new version failed! ")
                    }
                    Single.just(true)
                }
    }

    /**
     * Downloads the hub APK with the user's token, then decrypts it while checking its hash, and
     * finally posts the decrypted file through flagRemoteDownloadDone. flagLoading is true for the
     * whole run.
     */
    fun remoteDownloadAndInstall(context: Context, appVersionInfo: HubVersionInfo) {
        val download = InternalDownloadController(fileDataSource)
        val downloadLink = RemoteHubRepository.getDownloadLink(appVersionInfo.latestVersion)
        val s = InternalDownloadController.enqueueDownloadRx(download, context, downloadLink, userAuth.token, appVersionInfo.latestVersion.toString())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    Toast.makeText(context, R.string.downloading_msg, Toast.LENGTH_LONG).show()
                    flagLoading.postValue(true)
                }
                .map { file: File ->
                    val message = context.getString(R.string.step_check_hash_file_msg)
                    val title = context.getString(R.string.step_check_hash_file_title)
                    InternalDownloadController.notification(context, message, title)

                    // Runs on the io thread inside map, and the progress callback updates the same
                    // notification with the current value. If hash is null, the !! throws, and the
                    // error consumer handles it.
                    val decrypt = AESHelper.decryptFileApk(fileDataSource, file, appVersionInfo.hash!!) { current: Int ->
                        val messageCheck = context.getString(R.string.step_check_hash_file_msg)
                        val titleCheck = context.getString(R.string.step_check_hash_file_title)
                        InternalDownloadController.notification(context, messageCheck, titleCheck, current)
                    }
                    InternalDownloadController.cancelNotification(context)
                    decrypt
                }
                .doFinally {
                    flagLoading.postValue(false)
                }
                .subscribe(Consumer { flagRemoteDownloadDone.postValue(it) }, Consumer { throwable: Throwable ->
                    Timber.e(throwable, "remote download failed")
                    // The map cancels the notification only on success, so the error path must
                    // cancel it here as well.
                    InternalDownloadController.cancelNotification(context)
                })
        compositeDisposable.add(s)
    }

    fun setContactVersion(ver: Int) {
        // This value is the baseline that checkNewContactChanged compares against, so it controls
        // whether the contact dialog appears again.
        versionRepo.contactVersion = ver
    }


    /**
     * Does nothing unless the migration manager reports that a migration is needed. The migration
     * runs on the computation scheduler and shows the loading flag until it finishes. observeOn
     * moves the final logging onto the main thread.
     */
    private fun checkRunMigrations() {
        val isAllowMigrate = migrationManager.isNeedMigrate
        if (!isAllowMigrate) {
            return
        }
        val s = migrationManager.doMigration()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { flagLoading.postValue(true) }
                .doFinally { flagLoading.postValue(false) }
                .subscribe({ Timber.i("Migration successful") }, { throwable: Throwable -> Timber.e(throwable, "Migration failed") })
        compositeDisposable.add(s)
    }

    @SuppressLint("CheckResult")
    private fun syncDeviceData(context: Context) {
        if (!userAuth.isUserLogin()) {
            return
        }
        val s = Single.just(1)
                .subscribeOn(Schedulers.computation())
                .flatMap { repository.activeDevice }
                .filter { device: HealthDevice -> device.isPaired }
                .map { device: HealthDevice -> BondingHelper(context, device) }
                .flatMapSingle { helper: BondingHelper -> helper.syncDeviceData() }
                .subscribe({ Timber.d("Sync device data successful") }
                ) { throwable: Throwable ->
                    if (throwable is BondingHelper.BondingFailedException) {
                        Timber.d("Sync device data failed because bonding not success!")
                    } else if (throwable is EmptyResultSetException) {
                        Timber.d("sync device data: no valid device found")
                    } else if (throwable is BleError) {
                        Timber.d("sync device data caused by BleError: " + throwable.message)
                    } else if (throwable is NoSuchElementException) {
                        Timber.d("sync device data caused by NoSuchElementException: " + throwable.message)
                    } else {
                        Timber.e("Sync device data failed! cause=" + throwable.message)
                    }
                }

        compositeDisposable.add(s)
    }


    /**
     * isConsentSyncing is set when the chain subscribes and cleared on success or error through
     * doOnEvent. The consent list is then reduced to one ConsentStatus and posted.
     */
    private fun syncConsentFormStatus() {
        val s = loginRepository.syncConsentStatus()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isConsentSyncing.set(true) }
                .doOnEvent { _, _ -> isConsentSyncing.set(false) }
                .map { consents: List<ConsentResponse> -> UserAuth.ConsentStatus.fromConsentResponse(consents) }
                .subscribe({ flagConsentFormStatus.postValue(it) }, { throwable: Throwable -> Timber.e(throwable, "syncConsentFormStatus failed") })
        compositeDisposable.add(s)
    }

    /**
     * Returns early while the start-up sync is still running, because that sync posts its own
     * status. Otherwise it reads the consent status from loginRepository.
     */
    fun checkConsentFormStatus() {
        if (isConsentSyncing.get()) {
            return
        }

        val s = loginRepository.getConsentStatus()
                .subscribeOn(Schedulers.io())
                .subscribe({ flagConsentFormStatus.postValue(it) }, { throwable: Throwable -> Timber.e(throwable, "checkConsentFormStatus failed") })
        compositeDisposable.add(s)
    }


    override fun onCleared() {
        super.onCleared()
        // clear() disposes every subscription but keeps the container usable; doFinally handlers
        // still run, so flagLoading is posted false.
        compositeDisposable.clear()
    }
}
