/*
 * Prepares the vital-sign choices for registering one device and then sends the registration.
 * initBYODDevice must run first, and only once, because it appends to the lists. It splits the
 * device template's vital signs from the manual template's extra ones. It then fetches risk ranges
 * in a coroutine and posts a checkbox list, with a footer row when more signs can still be added.
 * doAddMoreVitalSignList moves picked ranges from remainVsCanSupports into that list, and
 * realVsRangeAdded reads back the checked ranges. registerDevice runs the repository call on the
 * RxJava io scheduler, blocks saving while it runs and posts either a success flag or an error.
 */
package com.obvero.rpm.ui.byod_device.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.core.data.api.response.VitalSignsBYOD
import com.obvero.core.data.local.db.entity.DeviceTemplateRecord
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.VSCapability
import com.obvero.core.exceptions.RegisterDeviceFailException
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.extension.toThrowable
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.ui.byod_device.adapter.CheckBookVitalSignData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AddBYODDeviceViewModel @Inject constructor(
    val vitalSignRepository: VitalSignRepository,
    val repository: HealthDeviceRepository,
) : ViewModel() {
    /**
     * Set by initBYODDevice and null until then; defaultDeviceNameSrc reads its deviceType.
     */
    private var deviceVitalSign: DeviceTemplateRecord? = null
    private var byodManualData: DeviceTemplateRecord? = null
    /**
     * Manual-template vital signs the device does not list, keyed by name, waiting for their
     * fetched ranges.
     */
    private val vitalSignsAddMoreHashMap = HashMap<String, VitalSignsBYOD>() // data get from back-end
    /**
     * The device template's own vital signs, keyed by name, waiting for their fetched ranges.
     */
    private val vitalSignsOfDeviceHashMap = HashMap<String, VitalSignsBYOD>() // data get from back-end
    private val supportedVitalSign = arrayListOf<VitalSignRange>() // data set for UI.
    private val checkBoxVsAdded =
        arrayListOf<CheckBookVitalSignData>() // data set for UI handle Vital Signs define in device template (supportedVitalSign)
    /**
     * One footer instance is added and removed, so remove() always finds what was added.
     */
    private val dummyBottomViewData = CheckBookVitalSignData.createDummyFooterData()
    val remainVsCanSupports =
        arrayListOf<VitalSignRange>() // data set for UI for add more.The differ between vital signs available and existed
    val loading = MutableLiveData(false)
    var addDeviceSuccess = SingleLiveEvent<Boolean>()
    var error = SingleLiveEvent<Throwable>()
    val disposables = CompositeDisposable()
    val defaultDeviceNameSrc
        get() = HardwareMapper.getTypeDescription(
            type = deviceVitalSign?.deviceType,
            isVaProduct = EnvironmentHelper.isVaProduct(),
        )
    val checkBoxVsAddedLiveData = MutableLiveData<ArrayList<CheckBookVitalSignData>>()
    val saveEnable = MutableLiveData(true)

    fun initBYODDevice(deviceVitalSign: DeviceTemplateRecord, byodManualData: DeviceTemplateRecord) {
        this.deviceVitalSign = deviceVitalSign
        this.byodManualData = byodManualData
        // Blood pressure and peak flow are added at once with an empty Range, so they come before
        // every sign whose range is fetched.
        deviceVitalSign.vitalSigns?.forEach { byod ->
            if (byod.name == VSCapability.BLOOD_PRESSURE.value || byod.name == VSCapability.PEAK_FLOW.value) {
                supportedVitalSign.add(VitalSignRange(byod.name, byod.optional, null, Range()))
            } else {
                vitalSignsOfDeviceHashMap[byod.name] = byod
            }
        }
        byodManualData.vitalSigns?.forEach { byod: VitalSignsBYOD ->
            if (deviceVitalSign.vitalSigns?.any { vDevice: VitalSignsBYOD -> vDevice.name == byod.name } != true) {
                if (byod.name == VSCapability.BLOOD_PRESSURE.value || byod.name == VSCapability.PEAK_FLOW.value) {
                    remainVsCanSupports.add(VitalSignRange(byod.name, byod.optional, null, Range()))
                } else vitalSignsAddMoreHashMap[byod.name] = byod
            }
        }
        viewModelScope.launch {
            // A null result ends the coroutine, so no checkbox list is ever posted.
            val vSList = vitalSignRepository.getVitalRiskRange("byod") ?: return@launch
            // A fetched range is used only if its name is in one of the maps and takes that
            // template's optional flag; names in neither map are dropped.
            vSList.vitalSign.forEach { v ->
                vitalSignsOfDeviceHashMap[v.name]?.let { u ->
                    v.optional = u.optional
                    supportedVitalSign.add(v)
                }
                vitalSignsAddMoreHashMap[v.name]?.let { u ->
                    v.optional = u.optional
                    remainVsCanSupports.add(v)
                }
            }

            // Every sign the device already supports starts checked.
            supportedVitalSign.forEach { vsExistedDevice: VitalSignRange ->
                checkBoxVsAdded.add(
                    CheckBookVitalSignData(
                        isChecked = true,
                        vitalSignsRange = vsExistedDevice
                    )
                )
            }
            // The footer row is shown only while something is left to add.
            if (remainVsCanSupports.isNotEmpty()) {
                checkBoxVsAdded.add(dummyBottomViewData)
            }
            // Posts the same ArrayList instance that later calls keep changing.
            checkBoxVsAddedLiveData.postValue(checkBoxVsAdded)
        }

    }

    /**
     * Matches picks to remaining entries by name; picking a name drops every remaining entry with
     * it, and the footer is re-appended last only if entries remain.
     */
    fun doAddMoreVitalSignList(vsList: List<VitalSignRange>) {
        //add vital sign to list check box added.
        val removeItem = arrayListOf<VitalSignRange>()
        vsList.forEach { input: VitalSignRange ->
            remainVsCanSupports.filter {
                it.name == input.name
            }.let {
                removeItem.addAll(it)
            }
        }
        removeItem.forEach { r ->
            remainVsCanSupports.remove(r)
        }
        // The footer is taken out first so the new rows go above it.
        checkBoxVsAdded.remove(dummyBottomViewData)
        vsList.forEach { v ->
            checkBoxVsAdded.add(CheckBookVitalSignData(isChecked = true, vitalSignsRange = v))
        }
        if (remainVsCanSupports.isNotEmpty()) {
            checkBoxVsAdded.add(dummyBottomViewData)
        }
        checkBoxVsAddedLiveData.postValue(checkBoxVsAdded)
    }

    fun registerDevice(healthDevice: HealthDevice) {
        val disposable = repository.addNewDevice(healthDevice)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                saveEnable.postValue(false)
                loading.postValue(true)
            }
            .map {
                // A response that is not successful becomes false after posting its error, so
                // addDeviceSuccess still receives false.
                if (it.isSuccessful) return@map true
                else {
                    val error = it.errorBody()?.toThrowable() ?: RegisterDeviceFailException()
                    this@AddBYODDeviceViewModel.error.postValue(error)
                    return@map false
                }
            }
            .doFinally {
                loading.postValue(false)
                saveEnable.postValue(true)
            }
            .subscribe({
                addDeviceSuccess.postValue(it)
            }, {
                error.postValue(it)
            })
        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear() disposes any registration still running but leaves the container usable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Checked rows only, footer excluded, mapped back to their ranges.
     */
    val realVsRangeAdded get() = this@AddBYODDeviceViewModel.checkBoxVsAdded.filter { v -> return@filter !v.isFooter && v.isChecked }.map { o -> return@map o.vitalSignsRange }
}
