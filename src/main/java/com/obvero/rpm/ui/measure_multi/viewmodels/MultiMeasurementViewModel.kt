/*
 * Tracks the user's active health devices for a screen that measures several devices at once, and
 * builds one measurement controller per device. initDeviceList loads the active devices into
 * mMeasuringList and has to run first, because connectedDevice and disconnect return null for any
 * hwid that is not in that list. connectedDevice and disconnect keep deviceConnectedList in step
 * with each item's connected and scanning flags. getVMofHealthDevice creates a type-specific
 * MeasureBaseViewModel and caches it by hwid. A separate autopilot path scans Bluetooth, matches
 * each scanned hwid to one of the user's registered devices and publishes the matches through
 * autopilotDevice.
 */
package com.obvero.rpm.ui.measure_multi.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.helper.BluUtils
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.VitalSignValidator
import com.obvero.core.helper.bluetooth.BluStateLiveData
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository
import com.obvero.rpm.data.local.db.repo.GlucoseRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel
import com.obvero.rpm.ui.measure_multi.views.DeviceMeasuringItem
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.socket.client.Socket

import javax.inject.Inject

import kotlin.Result

/**
 * The repositories and services injected here are passed on to the per-device controllers that
 * getVMofHealthDevice builds, which is why most of them are kept as properties.
 */
@HiltViewModel
class MultiMeasurementViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val repository: HealthDeviceRepository,
    private val vsRepository: VitalSignMeasureRepository,
    val userAuth: UserAuth,
    val bleRepository: IDLBluetoothRepository,
    val mqttService: MqttService,
    val localizedUnit: LocalizedUnit,
    private val calibSPO2Repository: CalibSPO2Repository,
    val fileDataSource: FileDataSource,
    private val mSocket: Socket,
    private val bodyTemperatureRepository: BodyTemporatureRepository,
    val glucoseRepository: GlucoseRepository,
    val peripheralService: PeripheralService,

    ) : ViewModel() {

    /**
     * Holds the subscription made by initDeviceList and is cleared in onCleared; the scan
     * subscriptions are kept apart so that stopping a scan leaves the device load running.
     */
    private val disposables = CompositeDisposable()

    val loading = SingleLiveEvent<Boolean>(false)
    val error = SingleLiveEvent<Throwable>()
    val measuringList = SingleLiveEvent<List<DeviceMeasuringItem>>()

    val requestUserPrepareLive = SingleLiveEvent<UserPrepareDataState>(UserPrepareDataState.INIT)

    /**
     * Holds the hwids that are currently marked connected, and blocks a second connectedDevice
     * call for the same hwid until disconnect removes it.
     */
    private val deviceConnectedList = arrayListOf<String>()
    /**
     * Holds the backing list that is posted to measuringList, so updateDevice changes the same
     * list instance that observers already received.
     */
    private var mMeasuringList = arrayListOf<DeviceMeasuringItem>()
    /**
     * Maps each hwid to its controller, so one device gets a single MeasureBaseViewModel however
     * often the screen asks for it.
     */
    private val listControllers = hashMapOf<String, MeasureBaseViewModel>()


    // lazy delegate for bluetooth state
    private val bluetoothStateDelegate =
        lazy { BluStateLiveData(context) }
    /**
     * BluStateLiveData is created only when bluetoothState is first read, using the injected
     * application context.
     */
    val bluetoothState: BluStateLiveData by bluetoothStateDelegate


    /**
     * Clearing all three collections first makes a reload start clean: cached controllers and
     * connection records from the previous list are dropped.
     */
    fun initDeviceList() {
        listControllers.clear()
        deviceConnectedList.clear()
        mMeasuringList.clear()
        // Each active device starts as an item that is scanning, not connected and not finished;
        // loading is true from subscription until the stream ends, and a failure is posted to
        // error.
        disposables.add(repository.getActiveDevices()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .map { devices ->
                ArrayList(devices.map { healthDevice ->
                    DeviceMeasuringItem(
                        device = healthDevice,
                        connected = false,
                        finish = false,
                        scanning = true
                    )
                })
            }
            .doFinally { loading.postValue(false) }
            .subscribe({
                // No observeOn is applied, so this callback may run off the main thread, which is
                // why every LiveData update here uses postValue.
                it.forEach { device ->
                    // isReadyToUse may ask the user for a height before a scale is used
                    if (isReadyToUse(device.device)) {
                        mMeasuringList.add(device)
                    }
                }
                // If the repository returns no active devices, an empty list is still posted.
                measuringList.postValue(mMeasuringList)
            }) { error.postValue(it) })
    }

    /**
     * Returns true in every case, so no device is filtered out; its effect is the height request
     * it may post for scale devices.
     */
    private fun isReadyToUse(healthDevice: HealthDevice): Boolean {
        // Any type other than scale, and the scalec model, skip the height check entirely.
        if (healthDevice.type != "scale") return true
        if (healthDevice.model == "scalec") return true
        if (!isUserHasHeight()) {
            requestUserPrepareLive.postValue(UserPrepareDataState.REQUEST_USER_HEIGHT)
        }
        return true
    }


    /**
     * Matches on hwid; a new hwid is appended and the argument is returned, while an existing hwid
     * is updated in place and the stored instance is returned instead of the argument.
     */
    fun updateDevice(measuringItem: DeviceMeasuringItem): DeviceMeasuringItem {
        val device = mMeasuringList.firstOrNull { it.device.hwid == measuringItem.device.hwid }
        if (device == null) {
            mMeasuringList.add(measuringItem)
            return measuringItem
        }

        device.update(measuringItem)
        return device
    }

    /**
     * Example: the first call for a listed, autopilot-capable hwid returns an item with
     * connected=true and records the hwid; a second call returns null until disconnect runs.
     */
    fun connectedDevice(device: HealthDevice): DeviceMeasuringItem? {
        if(!HealthDeviceHelper.isDeviceSupportAutoPilot(device)) return null

        if (!mMeasuringList.any { it.device.hwid == device.hwid }) {
            return null
        }

        if (deviceConnectedList.any { it == device.hwid }) {
            return null
        }

        val deviceItem = updateDevice(
            DeviceMeasuringItem(
                device = device,
                connected = true,
                finish = false,
                scanning = false
            )
        )
        deviceConnectedList.add(device.hwid)
        return deviceItem
    }

    /**
     * A cached controller is returned as it is, so onDeviceDataReceive runs only once per hwid
     * until initDeviceList clears the cache.
     */
    fun getVMofHealthDevice(context: Context, device: HealthDevice): MeasureBaseViewModel {
        if (listControllers[device.hwid] != null) {
            return listControllers[device.hwid]!!
        }

        when (device.type) {
            "physical_glucose" -> {
                val vm = MeasureGlucoseViewModel(
                    context,
                    vsRepository,
                    userAuth,
                    glucoseRepository,
                    mqttService,
                    bleRepository
                )
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }

            "spirometer" -> {
                val vm =
                    SpirometerViewModel(context, vsRepository, userAuth, mqttService, bleRepository)
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }

            "holter" ->
                when (device.model) {
                    "holta" -> {
                        val vm = ExtendMeasureHolterViewModel(
                            context,
                            vsRepository,
                            userAuth,
                            mqttService,
                            bleRepository,
                            mSocket,
                            peripheralService
                        )
                        vm.onDeviceDataReceive(device)
                        listControllers[device.hwid] = vm
                        return listControllers[device.hwid]!!
                    }
                    "holtb" -> {
                        val vm = MeasureVBeatViewModel(
                            context,
                            vsRepository,
                            userAuth,
                            bleRepository,
                            mqttService,
                            peripheralService
                        )
                        vm.onDeviceDataReceive(device)
                        listControllers[device.hwid] = vm
                        return listControllers[device.hwid]!!
                    }
                    "holtc" -> {
                        val vm = MeasureVBeatViewModel(
                            context,
                            vsRepository,
                            userAuth,
                            bleRepository,
                            mqttService,
                            peripheralService
                        )
                        vm.onDeviceDataReceive(device)
                        listControllers[device.hwid] = vm
                        return listControllers[device.hwid]!!
                    }
                }

            "thermo" -> {
                val vm = MeasureBodyTemperatureViewModel(
                    context,
                    vsRepository,
                    userAuth,
                    mqttService,
                    bodyTemperatureRepository,
                    bleRepository
                )
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }
            "bpm" -> {
                val vm = MeasureBPMViewModel(
                    context,
                    vsRepository,
                    userAuth,
                    mqttService,
                    bleRepository
                )
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }
            "spo2" -> {
                val vm = ExtendMeasureSPO2ViewModel(
                    context,
                    vsRepository,
                    calibSPO2Repository,
                    userAuth,
                    bleRepository,
                    mqttService,
                    fileDataSource,
                    mSocket,
                    peripheralService
                )
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }
            "scale" -> {
                val vm =
                    MeasureScaleViewModel(
                        context,
                        vsRepository,
                        userAuth,
                        bleRepository,
                        mqttService,
                        localizedUnit
                    )
                vm.onDeviceDataReceive(device)
                // User info is loaded into the scale controller only when the stored height passes
                // VitalSignValidator.
                if (vm.isUserHasHeight()) {
                    vm.loadUserInfo()
                }

                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }
            "pedometer" -> {
                val vm =
                    PedometerViewModel(context, vsRepository, userAuth, mqttService, bleRepository)
                vm.onDeviceDataReceive(device)
                listControllers[device.hwid] = vm
                return listControllers[device.hwid]!!
            }
        }

        // Reached for any device type that has no branch above, and for holter models other than
        // the three listed.
        throw Exception("The Device with mode ${device.model} is not supported on Multi measurement mode")
    }

    fun isUserHasHeight(): Boolean {
        return VitalSignValidator.isValidHeight(userAuth.height())
    }

    /****
     *  Auto pilot Functions here
     */


    private val scanDisposables = CompositeDisposable()


    /**
     * Receives each scanned device that matched one of the user's registered devices;
     * autopilotDevice exposes it to observers as read-only LiveData.
     */
    private val _autopilotDevice = SingleLiveEvent<HealthDevice>()
    val autopilotDevice :LiveData<HealthDevice>  get() = _autopilotDevice


    /**
     * Set to true when a scan subscribes and back to false when it finishes, fails or is disposed.
     */
    private val _isScanning = MutableLiveData(false)


    /**
     * Each scan result goes through convertToUserDevice, and failed lookups are filtered out, so
     * only hwids that belong to the user reach onDeviceDetected; scan errors are only printed.
     */
    fun startAutoPilotScanner(context: Context) {
            val it = BluUtils.scanHealthDevices(context, 1, 1)
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe { _isScanning.postValue(true) }
                .flatMapSingle { convertToUserDevice(it) }
                .filter { it.isSuccess }
                .doFinally {
                    _isScanning.postValue(false)
                }
                .subscribe({
                    onDeviceDetected(it.getOrElse { null })
                }, { it.printStackTrace() })

            scanDisposables.add(it)
    }

    fun onDeviceDetected(device: HealthDevice?) {
        device?.run {
            _autopilotDevice.postValue(this!!)
        }
    }

    /**
     * CompositeDisposable.clear disposes the running scan but leaves the container usable, so
     * startAutoPilotScanner can be called again afterwards.
     */
    fun stopAutopilotScanner() {
        scanDisposables.clear()
    }

    private fun convertToUserDevice(scanDevice: ScanHealthDevice) =
        convertToUserDevice(scanDevice.hwid)

    /**
     * runCatching turns a hwid with no match in the user's devices into a failed Result, so the
     * lookup does not raise an error that would end the scan stream.
     */
    private fun convertToUserDevice(hwid: String): Single<Result<HealthDevice?>> {
        return repository.getDevices().subscribeOn(Schedulers.io())
            .map { devices ->
                runCatching {
                    devices.first { it.hwid == hwid }
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        scanDisposables.clear()
    }

    /**
     * Returns null unless the hwid is both listed and currently connected; otherwise it resets the
     * item to scanning and frees the hwid for a later connectedDevice call.
     */
    fun disconnect(item: DeviceMeasuringItem): DeviceMeasuringItem? {
        if (!mMeasuringList.any { it.device.hwid == item.device.hwid }) {
            return null
        }

        if (!deviceConnectedList.any { it == item.device.hwid }) {
            return null
        }

        item.apply {
            connected = false
            scanning = true
            finish = false
        }
        // The result is ignored because item is already updated in place; the call only matters if
        // the stored entry is a different instance with the same hwid.
        updateDevice(item)
        deviceConnectedList.remove(item.device.hwid)
        return item
    }


}
