/*
 * Base ViewModel for device measurement screens. When a paired device arrives it sets up the
 * device driver and hardware mapping, then hands control to the subclass through onDeviceReady,
 * and subclasses drive startMeasure. Two disposable bags separate work that ends with each
 * measurement from work that lasts until the ViewModel is cleared. A MeasureSession records start
 * and end times and is attached to each published patient log. An SNTP check compares the device
 * clock with network time and raises a warning event on large drift.
 */
package com.obvero.rpm.ui.measure_base_component

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.MeasureSession
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.helper.SNTPClient
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.rxjava.RetryWithDelay
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.vpncontrol.PotsService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class MeasureBaseViewModel(
  @ApplicationContext context: Context,
  repository: VitalSignMeasureRepository,
  val userAuth: UserAuth,
  val bleRepository: IDLBluetoothRepository,
  mqttService: MqttService
) : DeviceMqttViewModel(context, mqttService, repository) {
    /**
     * Begun by onStartMeasureSuccess, ended by onMeasureSuccessSendLog, and attached to each log
     * passed through publishPatientLog.
     */
    val measureSession = MeasureSession()
    val flagShowAdjustTimeWarming = SingleLiveEvent(0L)
    val measureState = MutableLiveData(MeasuringState.NOT_READY)
    val errorMessage = MutableLiveData<String>()
    /**
     * Cleared on every stop so the next measurement can reuse it, while disposablesWhenDestroy
     * lasts until onCleared.
     */
    val disposablesWhenStopMeasure = CompositeDisposable()
    val disposablesWhenDestroy = CompositeDisposable()

    /**
     * The device, driver and hardware mapping are set before onDeviceReady so subclasses can use
     * them; the !! calls throw if the context is gone or the model has no HardwareMapper entry.
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        mDevice = device
        measureState.postValue(MeasuringState.READY)
        iDevice = DeviceFactory.create(mContext.get()!!, device.model, device.hwid)
        mHardware = HardwareMapper[device.model]!!
        onDeviceReady(device)
    }

    abstract fun startMeasure()

    abstract fun onDeviceReady(mDevice: HealthDevice)

    /**
     * Posts the outcome state, then STOP one second later on viewModelScope so observers see both;
     * the delayed post is cancelled if the ViewModel is cleared first.
     */
    fun doStopWithStatus(isSuccess: Boolean) {
        disposablesWhenStopMeasure.clear()
        measureState.postValue(if(isSuccess) MeasuringState.STOP_WITH_SUCCESS else MeasuringState.STOP_WITH_FAIL)
        viewModelScope.launch {
            delay(1000)
            measureState.postValue(MeasuringState.STOP)
        }
    }
    /**
     * A forced stop goes straight to STOP and ignores isSuccess.
     */
    open fun stopMeasure(isForceStop: Boolean = true, isSuccess: Boolean = true) {
        if(isForceStop) {
            disposablesWhenStopMeasure.clear()
            measureState.postValue(MeasuringState.STOP)
        } else {
            doStopWithStatus(isSuccess)
        }
    }

    open fun updateMeasureError(error: Throwable) {
        updateMeasureError(MeasureErrorParser.getErrorMessage(mContext.get()!!, error))
    }

    fun updateMeasureError(error: String?) {
        errorMessage.postValue(error)
    }

    /**
     * Compares against the value already set, not against posts still pending.
     */
    fun updateMeasureState(status: MeasuringState) {
        if (measureState.value != status)
            measureState.postValue(status)
    }

    fun handleMeasureErrorEvent(error: Throwable?): String {
        return MeasureErrorParser.getErrorMessage(mContext.get()!!, error)
    }

    fun onMeasureSuccessSendLog() {
        onMeasureSuccess()
        LoggingService.generateBasic(mDevice, userAuth.isUserLogin(), userAuth.userId(), userAuth.clinicId())?.let {
            publishPatientLog(it)
        }
    }

    fun updateLastSync(hwid: String?): Single<Int> = updateLastSync(hwid, System.currentTimeMillis())

    /**
     * hwid!! throws before any Single is built when hwid is null.
     */
    fun updateLastSync(hwid: String?, time: Long): Single<Int> =
        repository.updateLastSync(hwid!!, time).subscribeOn(Schedulers.io())

    /**
     * dispose(), unlike clear(), also disposes anything added afterwards, so late subscriptions
     * cannot outlive the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        disposablesWhenStopMeasure.dispose()
        disposablesWhenDestroy.dispose()
    }

    fun enableBLE(callback: (isSuccess: Boolean) -> Unit) {
        updateMeasureState(MeasuringState.BLE_SETUP)
        disposablesWhenDestroy.add(bleRepository.enableBLE()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(true)
            }, {
                callback(false)
            })
        )
    }

    /**
     * Held in the per-measurement bag so a stop cancels the restart; the callback gets null on
     * success or the error, and runs on the io thread since no observeOn is applied.
     */
    fun restartBleAndRetry(callback: (errorOrNull: Throwable?) -> Unit) {
        Timber.i("retry strategy: restartBleAndRetry")
        updateMeasureState(MeasuringState.RETRY)
        disposablesWhenStopMeasure.add(bleRepository.restartBLEAdapter()
            .subscribeOn(Schedulers.io())
            .subscribe({
              callback(null)
            }, {
              callback(it)
            })
        )
    }

    /**
     * Session timing is attached before the parent publishes, so each log sent through here
     * carries it.
     */
    override fun publishPatientLog(log: PatientLog?, isSlowData: Boolean, type: RemotePatientLog.RPMLogType) {
      addMoreTrackingTime(log)
      super.publishPatientLog(log, isSlowData, type)
    }

    fun onStartMeasureSuccess() {
        measureSession.beginSession()
    }

    private fun onMeasureSuccess() {
        measureSession.endSession()
    }

    private fun addMoreTrackingTime(patientLog: PatientLog?) {
        measureSession.attachSessionInfo(patientLog)
    }

    fun getStartTime(): Long {
        return measureSession.startTime.get()
    }

    fun isMeasureSessionEnd(): Boolean {
        return measureSession.endTime.get() != 0L
    }

    /**
     * Failures are only logged; the result reaches the UI only through flagShowAdjustTimeWarming.
     */
    fun checkTimeOfDevice() {
        disposablesWhenDestroy.add(checkTimeNtp()
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Timber.w(it) }))
    }

    private fun checkTimeNtp(): Single<Boolean> {
        // With the VPN running no NTP request is made, and the check reports false without posting
        // a warning.
        return if (PotsService.isVPNRunning()) {
            Single.just(false)
        } else {
            SNTPClient.fetchTime()
              .subscribeOn(Schedulers.io())
              .retryWhen(RetryWithDelay(3, 500))
              .flatMap {
                  // Drift is the absolute difference in milliseconds; a device 40 minutes fast
                  // gives 2,400,000, which is at least 1,800,000, so the fetched time is posted
                  // and false returned.
                  val diff = abs(Calendar.getInstance().timeInMillis - it)
                  if (diff >= 30 * 60 * 1000) { // 30min
                      flagShowAdjustTimeWarming.postValue(it)
                      Single.just(false)
                  } else {
                      Single.just(true)
                  }
              }
              .doOnError { Timber.w(it) }
              .onErrorReturnItem(false)
        }
    }
}
