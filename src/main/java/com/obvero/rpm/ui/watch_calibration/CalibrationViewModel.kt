/*
 * Collects a watch calibration (skin color, wrist position and a manually typed blood pressure
 * reading), checks the typed values and sends the result to the band, the local device table and
 * the remote user profile. Call init with the device id before reading device or submitting, since
 * both use it. updateDevice creates the band driver once, and submitAction runs the calibration
 * steps in sequence. Progress and outcome reach the UI through the loading, submitCompleted and
 * error events. The systolic and diastolic setters share systolicValue and diastolicValue, so each
 * check uses the latest value of the other field.
 */
package com.obvero.rpm.ui.watch_calibration

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.api.request.UpdateProfileRequest
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.models.BloodPressureHistoryRecord
import com.obvero.core.data.model.HealthData
import com.obvero.core.data.model.SkinColor
import com.obvero.core.data.model.WatchCalibration
import com.obvero.core.data.model.WatchPosition
import com.obvero.core.devices.device_api.band.IBandDevice
import com.obvero.core.devices.device_api.bp.BloodPressureRecord
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.repository.RemoteAuthRepository
import com.obvero.rpm.devices.DeviceFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class CalibrationViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val repository: HealthDeviceRepository,
    val patientLogRepo: PatientLogRepository,
    val remoteAuthRepository: RemoteAuthRepository,
) : ViewModel() {

    /**
     * validate reads string resources through this reference and asserts with !! that the context
     * is still there.
     */
    private val context: WeakReference<Context> = WeakReference(context)

    /**
     * Set only by init; reading device or calling submitAction before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hwid: String

    private var iDevice: IBandDevice? = null
    var mDevice: HealthDevice? = null

    var watchCalibration: MutableLiveData<WatchCalibration> = MutableLiveData(WatchCalibration())
    var bmpLastLog: MutableLiveData<BloodPressureHistoryRecord> = MutableLiveData()

    var systolicStatus: MutableLiveData<ValidateResult> = MutableLiveData()
    var diastolicStatus: MutableLiveData<ValidateResult> = MutableLiveData()

    private val minValue = 20
    private val maxValue = 300
    /**
     * -1 means not entered or not a number; validate treats any negative value as still waiting
     * for input.
     */
    var systolicValue = -1
    var diastolicValue = -1

    var mTimerDisposable: Disposable? = null
    private var isSkipable = false

    val localPatientLog = MutableLiveData<BloodPressureHistoryRecord>()

    var systolic: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                // Text that is not a number, such as "12a", becomes -1, so it gives WaitInput
                // rather than an error. Blank text leaves the previous systolicValue in place.
                val input = try {
                    value.toInt()
                } catch (e: Exception) {
                    -1
                }
                systolicValue = input
                systolicStatus.postValue(validate(input, diastolicValue))
            }
        }

    var diastolic: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                val input = try {
                    value.toInt()
                } catch (e: Exception) {
                    -1
                }
                diastolicValue = input
                // Only diastolicStatus is updated here; systolicStatus is not checked again when
                // the diastolic value changes.
                diastolicStatus.postValue(validate(systolicValue, input))
            }
        }

    // Negative values mean "not entered yet" and pass the range checks.
    private fun validate(input1: Int, input2: Int): ValidateResult {
        // Range checks come first, so 15/10 reports the range message, not the ordering one.
        if ((input1 >= 0 && input1 < minValue) || input1 > maxValue) {
            val errorString =
                context.get()!!.resources.getString(R.string.range_value_validate)
            return ValidateResult.Error(
                String.format(
                    errorString,
                    minValue,
                    maxValue,
                )
            )
        }
        if ((input2 >= 0 && input2 < minValue) || input2 > maxValue) {
            val errorString =
                context.get()!!.resources.getString(R.string.range_value_validate)
            return ValidateResult.Error(
                String.format(
                    errorString,
                    minValue,
                    maxValue,
                )
            )
        }
        // Diastolic must be strictly below systolic: 120/80 passes, while 120/120 and 80/120 fail.
        if (input1 >= 0 && input2 >= 0 && input2 >= input1) {
            val errorString =
                context.get()!!.resources.getString(R.string.blood_pressure_invalid_format)
            return ValidateResult.Error(
                errorString
            )
        }
        // Reached only when no error was found; for example, 120/-1 means the diastolic value is
        // still missing.
        if (input1 < 0 || input2 < 0) {
            return ValidateResult.WaitInput
        }
        return ValidateResult.Success
    }

    private val compositeDisposable = CompositeDisposable()

    val loading = SingleLiveEvent<Boolean>()
    val submitCompleted = SingleLiveEvent<Boolean>()
    val error = SingleLiveEvent<Throwable>()

    fun setSelectedSkinColor(color: SkinColor?) {
        Timber.i("watchCalibration: set_selected_skin_color: %s", color.toString())
        // Changes the current calibration object in place, then posts the same object so observers
        // are notified. A null color throws here.
        watchCalibration.value?.skinColor = color!!
        watchCalibration.postValue(watchCalibration.value)
    }

    /**
     * Queried once, on first access, with the current hwid; later calls to init do not change
     * which device is observed.
     */
    val device: LiveData<HealthDevice> by lazy {
        repository.getDeviceById(hwid)
    }

    fun updateDeviceCalib(hwid: String, calib: WatchCalibration): Single<Int> {
        return repository.updateDeviceCalib(hwid, calib)
    }

    /**
     * Sends only the skin color code to the profile and ignores the response body.
     */
    fun updateHealthData(calib: WatchCalibration): Completable {
        val data = HealthData(
            skinColor = calib.skinColor.code
        )
        val profile = UpdateProfileRequest(
            healthData = data
        )
        return remoteAuthRepository
            .updateUserProfile(profile)
            .subscribeOn(Schedulers.io()).ignoreElement()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer and all submit chains so their callbacks do not post after the ViewModel
        // is gone.
        mTimerDisposable?.dispose()
        compositeDisposable.clear()
    }

    val lastPatientLogBPM: LiveData<BloodPressureHistoryRecord> by lazy {
        // Returns localPatientLog at once; the latest reading arrives later, when the coroutine
        // posts it.
        viewModelScope.launch {
            localPatientLog.postValue(patientLogRepo.latestPatientLogBPM())
        }
        localPatientLog
    }

    fun init(hwid: String) {
        this.hwid = hwid
    }

    fun updateDevice(context: Context, device: HealthDevice?) {
        // Only the first non-null device is accepted; later calls are ignored even if they pass a
        // different device.
        if (mDevice == null && device != null) {
            mDevice = device
            mDevice?.watchCalib?.let {
                watchCalibration.postValue(it)
            }
            // The cast throws if the factory's result is not an IBandDevice.
            iDevice = DeviceFactory.create(context, mDevice?.model, mDevice?.hwid) as IBandDevice
        }
    }

    fun submitAction(
        color: SkinColor,
        handPosition: WatchPosition,
        bloodPressureRecord: BloodPressureRecord,
    ) {
        val calib = WatchCalibration(color, handPosition, bloodPressureRecord)
        // With no band driver the submit does nothing, and no loading or error event is sent.
        iDevice?.let {
            val disposable = it.calibrate(calib)
                .subscribeOn(Schedulers.computation())
                .andThen(Completable.defer {
                    updateDeviceCalib(hwid, calib).ignoreElement()
                })
                .andThen(Completable.defer {
                    updateHealthData(calib)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doFinally clears the loading state after both success and failure.
                    loading.postValue(true)
                }
                .doFinally { loading.postValue(false) }
                .subscribe(
                    {
                        submitCompleted.postValue(true)
                    },
                    { error ->
                        this.error.postValue(error)
                    })
            // Held here so onCleared can cancel an unfinished submit.
            compositeDisposable.add(disposable)
        }
    }
}
