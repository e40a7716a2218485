/*
 * Backs the phone-line setup screen. It lists attached USB devices with their permission state,
 * requests permission, connects a serial manager to a chosen device, and builds and saves a wired
 * connection config from a phone number and mode. UI state is exposed as read-only LiveData backed
 * by private MutableLiveData, and every write uses postValue so background callbacks can update
 * it. validateData must run before getConfig, because getConfig reads the number that validateData
 * stores. A line test inserts a mock scale device if it is absent, sends one vital-sign log and
 * then one DMP payload through PhoneLineService, and afterwards removes the mock device and clears
 * the testing flag.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.toLiveData
import androidx.room.rxjava3.EmptyResultSetException
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.ConnectionMode
import com.obvero.core.data.model.ConnectionStatus
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.data.model.WiredConnectionConfig
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.ComPortHelper
import com.obvero.core.helper.CryptoHelper
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.extension.LiveDataExtension
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.PhoneLineService
import com.obvero.rpm.services.LoggingService
import com.rjakar.rxcom.SerialManager
import com.rjakar.rxcom.SerialManagerImpl
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.random.Random
import timber.log.Timber

/**
 * The application context is used during construction to obtain the USB and serial managers, and
 * is also kept weakly in mContext.
 */
@HiltViewModel
class FragmentPhoneLineSetupViewModel @Inject constructor(
        @ApplicationContext context: Context,
        private val appRepository: AppRepository,
        private val phoneLineService: PhoneLineService,
        private val deviceRepository: HealthDeviceRepository,
        internal val userAuth: UserAuth
) : ViewModel() {

    //Components

    val phoneLineEnabled: LiveData<Boolean>
    val configValid: LiveData<Boolean>
    val devices : LiveData<List<UsbDeviceWithPermission>>
    val phoneLinePermissionGrant : LiveData<Boolean>
    val status : LiveData<ConnectionStatus>

    val mContext: WeakReference<Context>
    private var manager: UsbManager
    private var serialManager : SerialManager
    /**
     * Holds the subscriptions started by requestPermission, so onCleared can dispose them.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    //State fields
    private var selectedMode = ConnectionMode.AUTO

    //LiveData
    private val _phoneLineEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _devices : MutableLiveData<List<UsbDeviceWithPermission>> = MutableLiveData(emptyList())
    /**
     * Written only by validateData and read only by getConfig; it has no public LiveData
     * counterpart.
     */
    private val _phoneNumber : MutableLiveData<String> = MutableLiveData("")
    private val _configValid : MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Observers see null until the first permission request finishes; after that it carries that
     * request's granted result.
     */
    private val _phoneLinePermissionGrant : MutableLiveData<Boolean> = MutableLiveData(null)

    init {
        phoneLineEnabled = _phoneLineEnabled
        configValid = _configValid
        devices = _devices
        phoneLinePermissionGrant = _phoneLinePermissionGrant
        // Mirrors PhoneLineService's status stream, so the screen shows the live connection state
        // without any polling here.
        status = phoneLineService.status().toLiveData()
        mContext = WeakReference(context)
        // Starts from the persisted wired-connection setting rather than a fixed default.
        _phoneLineEnabled.postValue(appRepository.useWiredConnection())
        manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        serialManager = SerialManagerImpl(context)
        // Runs at construction, so devices already holds the attached devices before the screen
        // first observes it.
        reloadDevices()
    }

    /**
     * Lists the attached USB devices together with whether permission to each is granted.
     */
    fun reloadDevices(){
        // Takes a snapshot of the attached devices; devices plugged in later only appear on the
        // next call.
        val deviceList = manager.deviceList.values.toList()
        _devices.postValue(deviceList.map {
            UsbDeviceWithPermission(
                device = it,
                isGranted = manager.hasPermission(it)
            )
        })
    }

    /**
     * Persists the choice first, then updates the LiveData so the screen reflects the stored
     * value.
     */
    fun useWiredConnection(enable : Boolean){
        appRepository.setUseWiredConnection(enable)
        _phoneLineEnabled.postValue(enable)
    }

    fun getSavedConfig() : WiredConnectionConfig?{
        return appRepository.wiredConnectionConfig
    }

    /**
     * The rule is non-null and non-empty, with no trimming: "" gives false and " " gives true.
     */
    fun validateData(droidCallingPhoneNumber: String?) {
        _phoneNumber.postValue(droidCallingPhoneNumber)
        if (!droidCallingPhoneNumber.isNullOrEmpty())
            _configValid.postValue(true)
        else
            _configValid.postValue(false)
    }

    /**
     * Reads the last value that has been dispatched, and postValue only reaches it once the main
     * thread runs. A null or empty number yields null, and the mode is the last selectMode
     * argument or AUTO.
     */
    fun getConfig(): WiredConnectionConfig?{
        val phoneNumber = _phoneNumber.value
        return if(!phoneNumber.isNullOrEmpty()){
            WiredConnectionConfig(
                phoneNumber = phoneNumber,
                mode = selectedMode
            )
        }else{
            null
        }
    }

    /**
     * The permission prompt runs on the io scheduler. Errors are only logged, and the result is
     * never posted for them.
     */
    fun requestPermission(context: Context, device: UsbDevice) {
        compositeDisposable.add(
            ComPortHelper.requestPermission(context, device)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The list is refreshed before the result is posted, so observers reacting to the
                // grant already see the device marked as granted.
                reloadDevices()
                _phoneLinePermissionGrant.postValue(it)
            }, { Timber.e(it) })
        )
    }

    /**
     * Returns the first granted device from the last posted list. A null list, an empty list or no
     * granted device all give null.
     */
    fun getDevice() : UsbDevice? {
        val deviceWithPermissionList = devices.value
        return if (deviceWithPermissionList != null){
            val grantedDevices = deviceWithPermissionList.filter {deviceWithPermission ->
                deviceWithPermission.isGranted
            }
            val deviceList = grantedDevices.map {grantedDeviceWithPermission ->
                grantedDeviceWithPermission.device
            }
            deviceList.firstOrNull()
        }else{
            null
        }

    }

    fun onDeviceSelected(usbDevice: UsbDevice?) {
        Timber.i("on device select: ${usbDevice?.deviceName}")
        // The device must be non-null; a null argument throws a NullPointerException here.
        serialManager.connect(usbDevice!!)
    }

    fun saveWiredConnectionConfig(config: WiredConnectionConfig) {
        appRepository.saveWiredConnectionConfig(config)
    }

    fun selectMode(mode: ConnectionMode) {
        selectedMode = mode
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /** Test phone line */
    //Test fields
    var lineTestVisible: Boolean = false
        private set
    /**
     * A fixed hardware id for the mock test device; numHwid is derived from it through
     * CryptoHelper and used as the device's numeric id.
     */
    private val mockHwid: String = "B0:B1:13:3E:62:D9"
    private val numHwid: Long = CryptoHelper.getNumberHwid(mockHwid)
    /**
     * Must resolve to a non-null hardware entry, because mockDevice dereferences it with !! while
     * the ViewModel is being constructed.
     */
    private val iHardware: IHardware? = HardwareMapper.get("scalec")
    /**
     * Built after the init block, since property initializers run in declaration order. The user
     * id is read once, at construction.
     */
    internal val mockDevice = HealthDevice(
            numHwid,
            "scale",
            "scalec",
            mockHwid,
            0,
            "ScaleC",
            userAuth.userId(),
            "AND",
            "",
            "AND Scale",
            status = "disabled",
            capabilities = GsonProvider.get().toJson(iHardware!!.capabilities)
    )
    /**
     * True while testPhoneLine runs. Combined with configValid, testPhoneLineEnable turns false
     * during a test and also whenever the config is invalid.
     */
    private val _testingPhoneLine = MutableLiveData(false)

    //Test LiveData
    val testPhoneLineEnable = LiveDataExtension.combineWith(configValid, _testingPhoneLine) { isValid, isInTesting ->
        isValid == true && isInTesting != true
    }

    /**
     * If LoggingService cannot build a base log, the step completes at once and sends nothing.
     */
    private fun testSubmitVitalSigns(): Completable {
        val log = LoggingService.generateBasic(
                device = mockDevice,
                isLoggedIn = userAuth.isUserLogin(),
                userId = userAuth.userId(),
                clinicId = userAuth.clinicId()
        ) ?: return Completable.complete()
        val endFlag = AtomicInteger(0)
        // The first tick comes after 5 s and raises endFlag to 1. takeUntil passes that item and
        // then completes, so exactly one log is published.
        return Observable.interval(5, TimeUnit.SECONDS)
                .takeUntil { endFlag.incrementAndGet() >= 1 }
                .flatMapSingle {
                    Single.fromCallable {
                        val time = System.currentTimeMillis()
                        Timber.i("time: $time")

                        // Every emission overwrites fields on the same log object: its times and
                        // session id are set to the current millis.
                        log.sequence = 0
                        log.startTime = time
                        log.endTime = time
                        log.sessionId = time
                        // The weight is drawn from 60.0 inclusive to 70.0 exclusive.
                        log.bodyWeight = RecordBuilder.createBodyWeight(Random.nextDouble(60.0, 70.0), time)
                        // hashedToken must be non-null when the tick fires, otherwise the step
                        // fails with a NullPointerException.
                        RemotePatientLog(log, userAuth.hashedToken!!, RemotePatientLog.RPMLogType.SYNC_MESSAGE)
                    }
                }
                .flatMapSingle {
                    phoneLineService.publishMeasureLog(it, true)
                }
                .ignoreElements()
    }

    private fun testSubmitDMP(): Completable {
        val logContent = """{"patientId":"6957239010204844032","dmpId":"9562420261ff4c828176cea29cd7882b","dmpTemplateId":"619524135dcb98f25444d2f0","vitalSigns":[{"value":66,"unit":"kg","inputType":"m","sessionId":1662619772277,"hwId":"6957239010204844032","deviceModel":"byod","startDateTime":1662619772277,"endDateTime":1662619772277,"isVitalSignValid":true,"preCondition":[{"questionId":"1","response":"true","responseType":"bool"},{"questionId":"2","response":"true","responseType":"bool"},{"questionId":"3","response":"true","responseType":"bool"}],"platform":"mobile","vitalSign":"body_weight"}],"questionnaire":[{"questionId":"22","response":"true","responseType":"bool"},{"questionId":"23","response":"true","responseType":"bool"},{"questionId":"24","response":"true","responseType":"bool"},{"questionId":"21","response":"true","responseType":"bool"},{"questionId":"1","response":"false","responseType":"bool"},{"questionId":"1000","response":"test patietn note 1","responseType":"bool"}],"platform":"mobile","sessionId":"888cb4c8-0aa8-46c0-80c4-78d6955cf13c"}"""
        val endFlag = AtomicInteger(0)
        // Uses the same one-shot timing as testSubmitVitalSigns: one fixed payload is deserialized
        // and published after a 5 s delay.
        return Observable.interval(5, TimeUnit.SECONDS)
                .takeUntil { endFlag.incrementAndGet() >= 1 }
                .flatMapSingle {
                    Single.fromCallable {
                        GsonProvider.get().fromJson(logContent, PayloadToApiSubmit::class.java)
                    }
                }
                .flatMapSingle {
                    phoneLineService.publishDmpLog(it)
                }
                .ignoreElements()

    }

    /**
     * Completes if the mock device is already stored. An empty lookup inserts it, and any other
     * error propagates and stops the test.
     */
    private fun ensurePrerequisites(): Completable {
        return deviceRepository.getDeviceByHwid(mockHwid)
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .onErrorResumeNext {
                    if (it is EmptyResultSetException) {
                        return@onErrorResumeNext deviceRepository
                                .addNewDevice(mockDevice)
                                .ignoreElement()
                    }
                    Completable.error(it)
                }
    }

    /**
     * Removal errors are only logged. A mock device record that existed before the test is removed
     * as well.
     */
    private fun cleanUpTest() {
        // Not added to compositeDisposable: this runs from testPhoneLine's doFinally when the
        // screen closes mid-test, and onCleared must not cancel the removal of the mock device.
        deviceRepository.removeDevice(mockHwid)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { Timber.e(it) }
            )
    }

    /**
     * Each submit step is deferred, so it is built only after the previous step completes. The
     * testing flag is set when the caller subscribes.
     */
    fun testPhoneLine(): Completable {
        return ensurePrerequisites()
                .doOnSubscribe { _testingPhoneLine.postValue(true) }
                .andThen(Completable.defer { testSubmitVitalSigns() })
                .andThen(Completable.defer { testSubmitDMP() })
                .doFinally {
                    // doFinally runs on completion, on error and on disposal, so cleanup and the
                    // flag reset happen on every path.
                    cleanUpTest()
                    _testingPhoneLine.postValue(false)
                }
    }



}
