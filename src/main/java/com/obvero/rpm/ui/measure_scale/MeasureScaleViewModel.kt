/*
 * Runs one scale measurement session on screen. Once the base class reports a ready device, it
 * wraps the scale in a ScaleDeviceRepository and a ScaleDataComposer, then subscribes to the
 * scale's result stream. Each response updates measureResults and scaleStage, is composed into a
 * patient log and published, and a DONE or FAILED state ends the session. Stream failures go
 * through a retry ladder counted in retryTime, which only startMeasure resets. onDeviceReady must
 * run before startMeasure or stopMeasure, because both use the lateinit fields it sets.
 */
package com.obvero.rpm.ui.measure_scale

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.scale.IScaleDevice
import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.uni.bean.PPUserSex
import com.obvero.core.helper.VitalSignValidator
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.UserInfo
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlin.math.roundToInt

import timber.log.Timber

@HiltViewModel
class MeasureScaleViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val localizedUnit: LocalizedUnit,
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {
    /**
     * Set only in onDeviceReady; starting or stopping before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceRepository: ScaleDeviceRepository
    private lateinit var dataComposer: ScaleDataComposer

    /**
     * Holds the latest non-null scale response, posted from the io thread.
     */
    val measureResults: MutableLiveData<ScaleResponse> by lazy { MutableLiveData<ScaleResponse>() }

    /**
     * Filled by loadUserInfo and read by getPeopleGeneral and by the composer's body fat record.
     */
    val userInfo = UserInfo()

    /**
     * Counts consecutive stream failures for onMeasureProcessError; retry() does not reset it, so
     * repeated failures keep climbing the ladder until startMeasure sets it back to zero.
     */
    var retryTime = AtomicInteger(0)

    val scaleStage = MutableLiveData<MeasureScaleStage>(MeasureScaleStage.Ready)

    override fun onDeviceReady(mDevice: HealthDevice) {
        val iBleDevice = iDevice
        // The cast throws ClassCastException if the base class supplied a device that is not an
        // IScaleDevice.
        deviceRepository = ScaleDeviceRepository(iBleDevice as IScaleDevice)
        dataComposer = ScaleDataComposer(mDevice, userAuth)
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        // Casting null to String? picks the String overload of updateMeasureError, which clears
        // any previous error.
        updateMeasureError(null as String?)
        scaleStage.postValue(MeasureScaleStage.Measuring)
        // Reset before the first command so each new session gets the full retry ladder.
        retryTime.set(0)
        onStartMeasureSuccess()
        this.sendStartCMD()
    }

    /**
     * Reissues the start command without touching retryTime or the displayed state; both retry
     * branches of onMeasureProcessError call it.
     */
    fun retry() {
        this.sendStartCMD()
    }

    private fun sendStartCMD() {
        deviceRepository.startMeasure(
            measureSession,
            localizedUnit.isWeightMetric()
        )
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs on completion, error or disposal, so a log is sent once per
                // subscription, including each retried attempt.
                this.onMeasureSuccessSendLog()
            }
            .subscribe({
                if (it.isError) {
                    Timber.i("error receieved")
                    // Errors carried inside a Result are only shown; they do not count toward
                    // retries, which only stream failures trigger.
                    onScaleResultError(it.error()!!)
                } else {
                    Timber.i("response received")
                    onScaleResultReceived(it.response())
                }
            }, {
                Timber.e(it, "sendStartCMD error")
                this.onMeasureProcessError(it)
            }).apply {
                // Kept in disposablesWhenStopMeasure so a force stop, which clears that set, also
                // cancels this stream.
                disposablesWhenStopMeasure.add(this)
            }
    }


    override fun stopMeasure(isForceStop: Boolean, isSuccess: Boolean) {
        this.sendStopCMD(isForceStop, isSuccess)

    }

    private fun sendStopCMD(isForceStop: Boolean, isSuccess: Boolean = true) {
        deviceRepository
            .stopMeasure()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                this.measureState.postValue(MeasuringState.STOPPING)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The stop command's outcome does not change the ending: both callbacks force-stop
                // or hand over to doStopWithStatus in the same way.
                if (isForceStop) {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                } else {
                    this.doStopWithStatus(isSuccess)
                }
            }, {
                if (isForceStop) {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                } else {
                    this.doStopWithStatus(isSuccess)
                }
            }).apply {
             // Held in disposablesWhenDestroy rather than the stop set, so clearing
             // disposablesWhenStopMeasure inside this callback cannot dispose this subscription.
             disposablesWhenDestroy.add(this)
            }

    }

    // silent retries first, then BLE restarts, then give up
    private fun onMeasureProcessError(throwable: Throwable) {

        // Worked ladder: failures 1 to 3 show the error and retry after 2 seconds, failures 4 and
        // 5 restart BLE first, and the 6th stops the session with that error.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    this.retry()
                }, {
                    Timber.e(it)
                })
                .apply {
                    disposablesWhenStopMeasure.add(this)
                }
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // The callback gets null when the restart worked; a non-null error ends the session
            // instead of retrying.
            restartBleAndRetry {
                if (it == null) {
                    this.retry()
                } else {
                    stopMeasureAndShowError(it)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }

    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        // Not a force stop, and isSuccess false, so doStopWithStatus records a failed session.
        this.sendStopCMD(false, false)
    }

    /*
    Handlers
     */
    private fun onScaleResultReceived(record: ScaleResponse?) {
        updateMeasureError(null as String?)
        if (record != null) {
            measureResults.postValue(record!!)
        }
        // Runs for every response, including intermediate MEASURING ones; the composer returns
        // null for readings it does not record.
        this.composeAndPublishRecord(record)
        updateMeasureScaleStage(record)
    }

    // 更新状态是非常重要, 一些关键状态要处理好
    private fun updateMeasureScaleStage(record: ScaleResponse?) {
        // MEASURE_EXTRA and LOCK_WEIGHT both show TestingHR; FAILED ends the session without
        // changing scaleStage, and a null record or any other state just keeps the state at
        // MEASURING.
        var shouldStopMeasure: Boolean = false
        if (record != null) {
            if (record.state == ScaleMeasureState.MEASURING) {
                scaleStage.postValue(MeasureScaleStage.Measuring)
            } else if (record.state == ScaleMeasureState.MEASURE_EXTRA
                || record.state == ScaleMeasureState.LOCK_WEIGHT
            ) {
                scaleStage.postValue(MeasureScaleStage.TestingHR)
            } else if (record.state == ScaleMeasureState.DONE) {
                if (record.hrState == ScaleMeasureState.FAILED) {
                    scaleStage.postValue(MeasureScaleStage.TestingHRFailed)
                } else {
                    scaleStage.postValue(MeasureScaleStage.Done)
                }
                shouldStopMeasure = true
            } else if (record.state == ScaleMeasureState.FAILED) {
                shouldStopMeasure = true
            }
        }
        if (shouldStopMeasure) {
            // Called with true for both DONE and FAILED scale states.
            this.doStopWithStatus(true)
        } else {
            updateMeasureState(MeasuringState.MEASURING)
        }
    }

    private fun composeAndPublishRecord(record: ScaleResponse?) {
        if (record != null) {
            val impedance = record.impedance.toInt()
            var people: PeopleGeneral? = null
            // Body composition needs impedance above zero and a valid height; with impedance 0,
            // people stays null and the log can carry only weight and heart rate.
            if (impedance > 0 && isUserHasHeight() == true) {
                people = getPeopleGeneral(record!!)
            }
            val log = dataComposer.compose(
                record,
                people,
                userInfo
            )
            // log is null when the composer found no valid weight or body data.
            publishPatientLog(log)
        }
    }

    private fun onScaleResultError(error: Throwable) {
        updateMeasureError(error)
    }

    /*
    Helpers
     */
    fun isUserHasHeight(): Boolean {
        return VitalSignValidator.isValidHeight(userAuth.height())
    }

    fun loadUserInfo() {
        // Rounded to whole units, e.g. 172.6 becomes 173.
        userInfo.height = userAuth.height().roundToInt()
        val code = userAuth.genderCode()
        // -1 marks an unknown gender, which falls back to the male value.
        if (code != -1) {
            userInfo.gender = code
        } else {
            userInfo.gender = PPUserSex.PP_USER_SEX_MALE.value
        }
    }

    fun getPeopleGeneral(record: ScaleResponse) : PeopleGeneral {
        val weight = record.weight
        val imp = record.impedance.toInt()
        // Age is taken as it stands in userInfo; loadUserInfo sets only height and gender.
        val people = PeopleGeneral(
            weight,
            userInfo.height,
            userInfo.gender,
            userInfo.age,
            imp
        )
        people.bodyfatParameters
        return people
    }
}
