/*
 * Keeps the user's unit choices for temperature, weight, height and distance, seeding them from
 * localizedUnit and changing them in place through the update methods. refreshRemoteData loads the
 * profile settings and replaces the config with them. storeRemoteData sends the current config as
 * a profile update, then stores the returned profile through localizedUnit. Loading, save success
 * and errors reach the screen through SingleLiveEvent fields. Running requests are held in a
 * composite disposable that onCleared clears.
 */
package com.obvero.rpm.ui.setting_unit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.request.UpdateProfileRequest
import com.obvero.core.data.api.response.UserProfile
import com.obvero.core.data.model.RemoteUserSettings
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.units.Converter
import com.obvero.core.helper.units.LocalizedUnitHelper
import com.obvero.core.helper.units.UserConfig
import com.obvero.rpm.data.repository.RemoteAuthRepository
import com.obvero.rpm.helper.units.LocalizedUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingUnitsViewModel @Inject constructor(
    private val remoteAuthRepository: RemoteAuthRepository,
    private val localizedUnit: LocalizedUnit
) : ViewModel() {

    private val mConfig = MutableLiveData<UserConfig>()
    private val compositeDisposable = CompositeDisposable()

    val isSaveSuccess = SingleLiveEvent(false)
    val isLoading = SingleLiveEvent(false)
    val error = SingleLiveEvent<Throwable>()

    val supportedHeightUnits: List<Converter>
        get() = LocalizedUnitHelper.supportedHeightUnits

    val supportedWeightUnits: List<Converter>
        get() = LocalizedUnitHelper.supportedWeightUnits

    val supportedTemperature: List<Converter>
    get() = LocalizedUnitHelper.supportedThermalUnits

    val supportedDistanceUnits: List<Converter>
        get() = LocalizedUnitHelper.supportedDistanceUnits

    val userConfig: MutableLiveData<UserConfig>
        get() = mConfig

    /**
     * The getter falls back to localizedUnit.getConfig() only when mConfig holds null. The setter
     * uses postValue, so a read right after a set can still return the old value until the main
     * thread handles the post.
     */
    var config: UserConfig
        get() = mConfig.value ?: localizedUnit.getConfig()
        set(userConfig) =
            mConfig.postValue(userConfig)

    val selectedTemperature: String?
        get() = config.temperatureUnit

    val selectedWeightUnit: String?
        get() = config.weightUnit

    val selectedHeightUnit: String?
        get() = config.heightUnit

    val selectedDistanceUnit: String?
        get() = config.distanceUnit

    init {
        // The value is set synchronously, so mConfig holds a config from construction on.
        mConfig.value = localizedUnit.getConfig()
    }

    fun refreshRemoteData() {
        val refreshRemoteData = fetchUserInformation()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { config = it }
            ) { Timber.e(it) }
        // Keeping the disposable lets onCleared cancel a request that is still running.
        compositeDisposable.add(refreshRemoteData)
    }

    fun storeRemoteData() {
        val storeRemoteData = saveConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe(
                { isSaveSuccess.postValue(true) }
            ) { throwable ->
                Timber.e(throwable, "throwable")
                error.postValue(throwable)
            }
        compositeDisposable.add(storeRemoteData)
    }

    fun updateTemperatureUnit(item: Converter) {
        // This is the same instance that mConfig holds, so it is edited directly. Assigning it
        // back with setValue is what notifies observers; this must run on the main thread.
        val config = config
        config.temperatureUnit = item.code
        mConfig.value = config
    }

    fun updateWeightUnit(item: Converter) {
        val config = config
        config.weightUnit = item.code
        mConfig.value = config
    }

    fun updateHeightUnit(item: Converter) {
        val config = config
        config.heightUnit = item.code
        mConfig.value = config
    }

    fun updateDistanceUnit(item: Converter) {
        val config = config
        config.distanceUnit = item.code
        mConfig.value = config
    }

    fun saveConfig(): Completable {

        // With no config, nothing is sent and the Completable completes at once, so
        // storeRemoteData still reports success.
        val config = mConfig.value ?: return Completable.complete()

        // Starting from Single.just and flatMapping delays the request until subscription, so the
        // caller's subscribeOn(Schedulers.io()) applies to it.
        return Single.just(1)
            .flatMap { updateUserConfig(config) }
            .flatMapCompletable {
                // Any status other than 200, even another 2xx, becomes an error carrying the
                // message parsed from the error body. That error reaches storeRemoteData's error
                // handler.
                if (it.code() != 200) {
                    with(ErrorHandler.parse(it.errorBody())) {
                        throw Throwable(this.message)
                    }
                }
                // The profile returned by the server, not the local config, is what localizedUnit
                // stores.
                localizedUnit.updateConfig(it.body()!!)
            }
    }

    private fun updateUserConfig(config: UserConfig): Single<Response<UserProfile>> {

        val request = UpdateProfileRequest(RemoteUserSettings(config))

        return remoteAuthRepository.updateUserProfile(request)
    }

    fun fetchUserInformation(): Single<UserConfig> {

        // The profile's settings are turned back into a UserConfig through
        // RemoteUserSettings.configs.
        return remoteAuthRepository.profile()
            .map { it.settings }
            .map(RemoteUserSettings::configs)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
