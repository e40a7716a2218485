/*
 * Shows one health device's live measurement on a multi-device screen. The full constructor stores
 * the item, view model, lifecycle owner and unit formatter. It then calls refreshUI to set the
 * header, status flags, value grid and charts from the device's hardware capabilities, and
 * registerLiveData to subscribe to the view model. The concrete view model type decides which
 * LiveData streams are observed; each observer writes formatted values into the value grid by
 * integer key, or pushes points into the PPG and ECG charts. clearData stops the measurement and
 * removes the same observers, so the two must be kept in step.
 */
package com.obvero.rpm.ui.measure_multi.views

import com.obvero.core.devices.enums.MealRelation
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.core.devices.device_api.spirometer.MeasureDataType
import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.helper.CapabilitiesBuilder
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.calculateXAxis
import com.obvero.core.helper.VitalSignValidator
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.R
import com.obvero.rpm.databinding.DeviceMeasuringLayoutBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.HealthDeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel
import com.obvero.rpm.ui.measure_glucose.DismissMetaInputToast
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureHolterViewModel
import com.obvero.rpm.ui.measure_multi.viewmodels.ExtendMeasureSPO2ViewModel
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel
import com.obvero.rpm.ui.measure_scale.MeasureScaleStage
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel
import com.obvero.rpm.widgets.ContinueButtonToggle
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureMiniButtonListener
import com.obvero.rpm.widgets.MultiMeasureResultWidget
import com.obvero.rpm.widgets.ProgressListener

/**
 * A LinearLayout that hosts the inflated device measuring layout. The three framework constructors
 * only inflate it, leaving data, baseViewModel and the lifecycle owner null, so nothing is shown
 * or observed until the full constructor or bindData supplies them.
 */
class MeasureDeviceWidget : LinearLayout {

    /**
     * Must be set before any temperature, glucose or scale result arrives, because those observers
     * format values through it. Only the full constructor sets it.
     */
    lateinit var localizedUnit: LocalizedUnit
    /**
     * The item currently shown. refreshUI reads its connected, scanning, finish and continuous
     * flags, and the continuous toggle writes back into it.
     */
    private var data: DeviceMeasuringItem? = null
    /**
     * Receives the rescan and tutorial requests from the progress bar's start button and the info
     * icon.
     */
    var listener: DeviceWidgetAction? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends up here, so the binding exists before any other constructor body or
     * refreshUI touches it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflate the layout and attach it to this LinearLayout
        binding = DeviceMeasuringLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(
        context: Activity,
        data: DeviceMeasuringItem,
        baseViewModel: MeasureBaseViewModel,
        viewLifecycleOwner: LifecycleOwner,
        localizedUnit: LocalizedUnit,
        listener: DeviceWidgetAction?
    ) : this(context) {
        // These assignments must come before refreshUI and registerLiveData, because both read
        // data, baseViewModel and localizedUnit.
        this.localizedUnit = localizedUnit
        this.data = data
        this.viewLifecycleOwner = viewLifecycleOwner
        this.baseViewModel = baseViewModel
        this.listener = listener

        // The charts are configured, and the SPO2 view model connected, before the observers that
        // push points into those charts are registered.
        refreshUI()
        registerLiveData(viewLifecycleOwner)
    }

    private lateinit var binding: DeviceMeasuringLayoutBinding
    /**
     * Property initializers run before the secondary constructor bodies, so this null does not
     * overwrite the view model assigned by the full constructor.
     */
    private var baseViewModel: MeasureBaseViewModel? = null

    /** the ViewLifecycleOwner that the live data takes */
    var viewLifecycleOwner: LifecycleOwner? = null

    // Function to dynamically update data
    fun bindData(data: DeviceMeasuringItem) {
        // Only the view is refreshed here; LiveData observers are not registered again, so the
        // view model set at construction keeps feeding this widget.
        this.data = data
        refreshUI()
    }

    private fun refreshUI() {
        // Requires data with a device model set, since the !! throws otherwise. When
        // HardwareMapper has no hardware for that model, the whole refresh is skipped and the
        // previous UI stays.
        val hw = HardwareMapper.get(device?.model!!) ?: return

        binding.imvDeviceIcon.setImageResource(hw.image)

        binding.tvMacAddress.text = HealthDeviceHelper.formatDeviceShortName(device)?.uppercase()

        // The device type must also be non-null here. The description can differ depending on
        // whether EnvironmentHelper reports a VA product.
        binding.tvDeviceName.setText(HardwareMapper.getTypeDescription(device?.type!!, EnvironmentHelper.isVaProduct()))

        binding.tvConnected.visibility = if (data?.connected == true) VISIBLE else GONE

        binding.llScanning.visibility = if (data?.scanning == true) VISIBLE else GONE

        binding.tvFinished.visibility = if (data?.finish == true) VISIBLE else GONE

        // Shares the connected flag with tvConnected, so the measuring area appears and disappears
        // with the connected label.
        binding.llMeasuring.visibility = if (data?.connected == true) VISIBLE else GONE

        // Fixed span is used only for the "scaleb" model; the grid is then seeded with one key per
        // measured vital sign of the hardware.
        binding.measureDataRcv.setFixSpan(hasFixSpan)
        binding.measureDataRcv.setInitData(*deviceVitalSigns.toIntArray())

        // The PPG chart is shown only when the hardware lists a PLETH capability. Each view model
        // type configures it differently below.
        binding.cvPpg.visibility = if (hasPPGChart) VISIBLE else GONE
        // For SPO2, the chart time span comes from the view model's devicePlethTs. The view model
        // is connected here rather than in registerLiveData, so every call to refreshUI, including
        // through bindData, calls connect again.
        if (hasPPGChart && baseViewModel is ExtendMeasureSPO2ViewModel) {
            val vmSpo2 = baseViewModel as ExtendMeasureSPO2ViewModel
            binding.cvPpg.configChart(
                ECGLineChart.ChartOptions(
                    timeSpan = vmSpo2.devicePlethTs
                )
            )
            vmSpo2.connect()
        }

        // The Holter PPG chart uses fixed options with DEVICE_TS as its time span, whatever the
        // capability lists.
        if (hasPPGChart && baseViewModel is ExtendMeasureHolterViewModel) {
            val chartOptions = ECGLineChart.ChartOptions(
                binValue = 400f,
                minRange = 0f,
                maxRange = 200f,
                timeSpan = DEVICE_TS
            )
            binding.cvPpg.configChart(chartOptions)
        }

        binding.cvEcg.visibility = if (hasECGChart) VISIBLE else GONE
        if (hasECGChart && baseViewModel is ExtendMeasureHolterViewModel) {
            // The Holter ECG chart gets fixed positional options and a fixed zoom, without reading
            // the ECG capability.
            val chartOptions = ECGLineChart.ChartOptions(300f, -140f, 140f, 8)
            binding.cvEcg.configChart(chartOptions)
            binding.cvEcg.setZoomLevel(
                PointF(140f, -140f),
                PointF(400f, -400f)
            )
        }

        if (hasECGChart && baseViewModel is MeasureVBeatViewModel) {
            // For VBeat, the time span comes from the hardware's ECG capability, defaulting to 8
            // when the capability or its ts is missing.
            val cap = hw.capabilities.find { it.vitalSign == VSCapability.ELECTRO_CARDIO_GRAM.value }
            val ecgSR = cap?.ts ?: 8
            // This resolves to the class's private calculateXAxis. With ecgSR 8 it gives 1000 / 8
            // * 3 = 375; a ts of 0 or less also falls back to DEVICE_TS and gives 375.
            val xAxis: Float = calculateXAxis(ecgSR)
            val chartOptions = ECGLineChart.ChartOptions(xAxis, -140f, 140f, ecgSR)
            binding.cvEcg.configChart(chartOptions)
            binding.cvEcg.setZoomLevel(
                PointF(140f, -140f),
                PointF(400f, -400f)
            )
        }


        // The continuous control appears only when the item allows it, and starts in the item's
        // current continuous state.
        binding.progress.showContinuousControl(data?.hasContinuousControl == true,data?.isContinuous == true)
        // When the progress bar reports that it has finished, the measurement is stopped through
        // the view model with status true.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                baseViewModel?.doStopWithStatus(true)
            }
        })
        binding.progress.setToggleListener(object : ContinueButtonToggle {
            override fun onToggle(isContinuous: Boolean) {
                // Changing the toggle mutates the bound item itself, so the caller holding that
                // item sees the new continuous flag.
                data?.isContinuous = isContinuous
            }

        })

        binding.progress.setButtonClickListener(object : MeasureMiniButtonListener {
            override fun start() {
                // The start button does not start a measurement here; it asks the listener to
                // disconnect and scan for this item again.
                data?.let { listener?.disconnectToScanAgain(it) }
            }

            override fun stop() {
                baseViewModel?.stopMeasure()
            }
        })

        binding.ivInfo.setOnClickListener {
            // The icon is disabled only while the synchronous listener call runs and is re-enabled
            // as soon as it returns.
            it.isEnabled = false
            device?.let { listener?.openTutorialPage(it) }
            it.isEnabled = true
        }
    }

    private val hasFixSpan: Boolean
        get() {
            // True only for the exact model string "scaleb"; any other model, or no device, gives
            // false.
            return device?.model == "scaleb"
        }

    private val hasPPGChart: Boolean
        get() {
            // False when there is no data, no model, or no hardware mapped for it; otherwise it
            // checks the capabilities for PLETH.
            mHardware?.let {
                return it.capabilities
                    .any { cap -> cap.vitalSign == VSCapability.PLETH.value }
            }
            return false
        }

    private val hasECGChart: Boolean
        get() {
            // Same lookup as hasPPGChart, but for the ELECTRO_CARDIO_GRAM capability.
            mHardware?.let {
                return it.capabilities
                    .any { cap -> cap.vitalSign == VSCapability.ELECTRO_CARDIO_GRAM.value }
            }
            return false
        }

    /**
     * Looked up again from HardwareMapper on each access, so it always follows the currently bound
     * item.
     */
    val mHardware: IHardware?
        get() = HardwareMapper.get(data?.device?.model)

    val device: HealthDevice?
        get() = data?.device

    /**
     * Builds the grid's initial keys from the hardware's capabilities whose type is "measured".
     * The list is empty when no hardware is mapped.
     */
    private val deviceVitalSigns: ArrayList<Int>
        get() {
            val vitalSigns = ArrayList<Int>()
            mHardware?.let { hardware ->
                val measureCaps = ArrayList<CapabilitiesEntity>()

                // special cases for peak flow
                val caps = hardware.capabilities.filter { it.type == "measured" }
                for (cap in caps) {
                    // A peak flow capability is swapped for the entity built for
                    // PEAK_FLOW_TRANSIENT. For example, measured [PEAK_FLOW, X] becomes
                    // [PEAK_FLOW_TRANSIENT entity, X] before conversion.
                    if (cap.vitalSign == VSCapability.PEAK_FLOW.value) {
                        measureCaps.addAll(
                            CapabilitiesBuilder()
                                .add(VSCapability.PEAK_FLOW_TRANSIENT)
                                .build()
                        )
                    } else {
                        measureCaps.add(cap)
                    }
                }

                // VitalSigns converts the adjusted capability list into the integer keys that the
                // value grid uses.
                val vss = VitalSigns.fromCapabilities(measureCaps)
                vitalSigns.addAll(vss)
            }
            return vitalSigns
        }

    /**
     * Only forwards to the view model; it does nothing when the widget was built without one.
     */
    fun startMeasure() {
        baseViewModel?.startMeasure()
    }

    private fun registerLiveData(owner: LifecycleOwner) {
        // Without a view model nothing is observed. The type checks that follow are not exclusive,
        // so a view model that matches several types gets every matching set of observers.
        val vm = baseViewModel ?: return

        if (vm is MeasureScaleViewModel) {
            // Stage changes set the progress bar title, and each scale result fills the weight and
            // body composition keys.
            vm.scaleStage.observe(owner) { onScaleStageUpdate(it) }
            vm.measureResults.observe(owner) { onScaleMeasureResultUpdate(it) }
        }

        if (vm is ExtendMeasureSPO2ViewModel) {
            val vmSpo2 = vm
            // This can hide or show the PPG chart after refreshUI has set its visibility from
            // hasPPGChart.
            vmSpo2.isSupportPleth.observe(owner) {
                binding.cvPpg.visibility = if (it) VISIBLE else GONE
            }
            vmSpo2.graphStorageResult.observe(owner) {
                binding.cvPpg.pushDataPoints(it)
            }
            vmSpo2.measureResult.observe(owner) {
                // Oxygen saturation goes to key 3 and PI to key 10. PI stays blank when the
                // reading carries none.
                if (it.oxygenSaturation != null) {

                    val bloodOxygen = it.oxygenSaturation
                    var pi = ""
                    bloodOxygen?.pi?.let {
                        pi = StringHelper.formatFloat(it.value)
                    }
                    binding.measureDataRcv.updateData(
                        3,
                        bloodOxygen?.oxygenSaturation?.value.toString()
                    )
                    binding.measureDataRcv.updateData(
                        10,
                        pi
                    )
                }
                if (it.heartRate != null) {
                    binding.measureDataRcv.updateData(
                        1,
                        it.heartRate?.heartRate?.value.toString()
                    )
                }
            }

            // Derived blood pressure is written to key 2 as "systolic/diastolic" and respiratory
            // rate to key 9, each only when present.
            vmSpo2.processedData.observe(owner) {
                if (it.bloodPressure != null) {
                    binding.measureDataRcv.updateData(
                        2,
                        "${it.bloodPressure?.systolic?.value}/${it.bloodPressure?.diastolic?.value}"
                    )
                }
                if (it.respiratoryRate != null) {
                    binding.measureDataRcv.updateData(
                        9,
                        it.respiratoryRate?.rr?.value.toString()
                    )
                }
            }
        }

        if(vm is MeasureBPMViewModel) {
            vm.heartRateData.observe(owner) {
                binding.measureDataRcv.updateData(1, it)
            }

            // Both BPM streams write key 2: this one without a unit, the next with mmHg. Whichever
            // emits last decides what is shown.
            vm.bpmResultWithoutUnit.observe(owner) {
                binding.measureDataRcv.updateData(2, it, "")
            }

            vm.bpmResult.observe(owner) {
                binding.measureDataRcv.updateData(2, it, HealthUnits.MM_HG.symbol)
            }
        }

        if(vm is MeasureBodyTemperatureViewModel) {
            vm.measureDataResponse.observe(owner) {
                // Readings without a body temperature are ignored. Otherwise the value is shown
                // with one decimal digit in the user's temperature unit.
                val bodyTemperature = it.bodyTemperature ?: return@observe

                //Update body temperature when data received
                binding.measureDataRcv.updateData(
                    4,
                    localizedUnit.getTemperatureDisplay1Digit(bodyTemperature.temperature.value),
                    localizedUnit.temperatureUnitDisplay
                )
            }
        }

        if (vm is MeasureGlucoseViewModel) {
            vm.measureReceivingData.observe(owner) {
                if (it) {
                    // Once data starts arriving, any earlier measure error is cleared through the
                    // view model.
                    vm.updateMeasureError(null)
                }
            }
            vm.measureDataResponse.observe(owner) {
                // The value is shown first; the meal-relation prompt is opened afterwards for the
                // same reading.
                updateGlucoseResultToUI(it)

                //Show meta input popup then user complete measure procedure
                showGlucoseMetaInput(it, vm)
            }
        }

        if (vm is ExtendMeasureHolterViewModel) {
            vm.measureResults.observe(owner) {
                // Each value is written only if VitalSignValidator accepts it; PI is written to
                // key 10 only alongside a valid oxygen saturation.
                if (VitalSignValidator.isValidHeartRate(it.heartRate)) {
                    binding.measureDataRcv.updateData(1, it.heartRate.toString())
                }
                if (VitalSignValidator.isValidOxygenSaturation(it.bloodOxygen)) {
                    binding.measureDataRcv.updateData(3, it.bloodOxygen.toString())
                    binding.measureDataRcv.updateData(10, StringHelper.formatFloat(it.pi))
                }
            }
            vm.ecgPoints.observe(owner) {
                binding.cvEcg.pushDataPoints(it)
            }
            vm.ppgPoints.observe(owner) {
                binding.cvPpg.pushDataPoints(it)
            }
            // Connection starts only after the result, ECG and PPG observers are in place, so
            // early points reach the charts. clearData disconnects it.
            vm.connect()
            vm.processedData.observe(owner) {
                // A null processed result is skipped before its fields are checked.
                if (it == null) return@observe
                if (it.bloodPressure != null) {
                    binding.measureDataRcv.updateData(
                        2,
                        "${it.bloodPressure?.systolic?.value}/${it.bloodPressure?.diastolic?.value}"
                    )
                }
                if (it.respiratoryRate != null) {
                    binding.measureDataRcv.updateData(
                        9,
                        it.respiratoryRate?.rr?.value.toString()
                    )
                }

            }
        }

        if (vm is MeasureVBeatViewModel) {
            vm.ecgPoints.observe(owner) {
                binding.cvEcg.pushDataPoints(it)
            }
            vm.measureResults.observe(owner) {
                if (VitalSignValidator.isValidHeartRate(it.heartRate)) {
                    binding.measureDataRcv.updateData(1, it.heartRate.toString())
                }
            }
        }

        if (vm is SpirometerViewModel) {
            vm.spiroDataLive.observe(owner) {
                // A TRANSIENT reading keeps the grid on key 20 alone and shows the flow as a whole
                // number. A RESULT reading swaps in the six result keys.
                when (it.type) {
                    MeasureDataType.TRANSIENT -> {
                        binding.measureDataRcv.setInitData(20) //PEF Transient
                        it.flow?.let { it1 -> binding.measureDataRcv.updateData(20, java.lang.String.format("%d", it1.toInt())) }
                    }
                    MeasureDataType.RESULT -> {
                        // Each result value is formatted with two decimals and passed with false.
                        // The grid is refreshed once, after a delay, instead of per value.
                        binding.measureDataRcv.setInitData(13, 14, 15, 16, 17, 18) //Accept 6 result values
                        it.fvc?.let { it1 -> binding.measureDataRcv.updateData(13, java.lang.String.format("%.2f", it1.toDouble()), false) }
                        it.fev1?.let { it1 -> binding.measureDataRcv.updateData(14, java.lang.String.format("%.2f", it1.toDouble()), false) }
                        it.fev6?.let { it1 -> binding.measureDataRcv.updateData(15, java.lang.String.format("%.2f", it1.toDouble()), false) }
                        if (it.fvc != null && it.fev1 != null) {
                            // FEV1/FVC is shown as a whole percentage: fev1 3.0 and fvc 4.0 give
                            // 3.0 / 4.0 * 100 = 75.
                            binding.measureDataRcv.updateData(16, (it.fev1!! / it.fvc!! * 100).toInt().toString(), false) // FEV1/FVC
                        }
                        it.fef2575?.let { it1 -> binding.measureDataRcv.updateData(17, java.lang.String.format("%.2f", it1.toDouble()), false) } // FEF
                        it.pef?.let { it1 -> binding.measureDataRcv.updateData(18, java.lang.String.format("%.2f", it1.toDouble()), false) } // PEF
                        // The transient key is dropped once results exist. The 300 ms post lets
                        // the grid redraw after all updates and the removal.
                        binding.measureDataRcv.removeKey(20) // Remove PEF Transient
                        postDelayed({
                            binding.measureDataRcv.refreshUI()
                        }, 300)
                    }
                    else -> {}
                }
            }
        }

        if (vm is PedometerViewModel) {
            vm.stepCountResult.observe(owner) {
                // Step counts go to key 11 with the steps unit symbol.
                binding.measureDataRcv.updateData(11, it.toString(), HealthUnits.STEPS.symbol)
            }
        }

        // Observed for every view model type. START resets the indicator and title; STOP swaps the
        // connected label for the finished label.
        vm.measureState.observe(owner) { state ->
            when (state) {
                MeasuringState.START -> {
                    binding.progress.normalIndicator()
                    binding.progress.setTitle(null)
                }

                MeasuringState.STOP -> {
                    binding.progress.setTitle(null)
                    binding.tvConnected.visibility = GONE
                    binding.tvFinished.visibility = VISIBLE
                    binding.progress.setTitle(null)
                }

                else -> {}
            }
            // The charts only get state updates when the hardware has their capability; the
            // progress bar always gets one.
            if (hasPPGChart) {
                binding.cvPpg.updateState(state)
            }
            if (hasECGChart) {
                binding.cvEcg.updateState(state)
            }
            binding.progress.updateState(state)
        }

        vm.errorMessage.observe(owner) {
            // A null or empty message hides the message box and restores the normal indicator; any
            // other text shows it with the warning indicator.
            binding.tvMsg.text = it ?: ""
            binding.llMsg.visibility = if (it.isNullOrEmpty()) GONE else VISIBLE

            if(it.isNullOrEmpty()) binding.progress.normalIndicator() else binding.progress.warningIndicator()
        }
    }

    /**
     * Holds the last meal-relation prompt so that clearData can hide it.
     */
    var dismissMetaInputToast: DismissMetaInputToast? = null
    private fun updateGlucoseResultToUI(data: BloodGlucose) {
        val gluValue = data.glucose.value

        // Readings from 20 to 600 are shown in the user's glucose unit. Outside that range a low
        // or high label replaces the number with no unit: 15 shows under_lo and 650 shows over_hi.
        if (gluValue in 20..600) {
            binding.measureDataRcv.updateData(
                6,
                localizedUnit.getBloodGlucoseDisplay(gluValue),
                localizedUnit.bloodGlucoseUnitDisplay
            )
        }

        else if (gluValue < 20) {
            val txtLo = context.getString(R.string.under_lo)
            binding.measureDataRcv.updateData(6, txtLo, "")
        }

        else {  /*glucoseMg > 600 */
            val txtHi = context.getString(R.string.over_hi)
            binding.measureDataRcv.updateData(6, txtHi, "")
        }
    }

    private fun showGlucoseMetaInput(data: BloodGlucose, viewModel: MeasureGlucoseViewModel) {
        //Show meta data input dialog after UI has been updated
        val dismissToast = DismissMetaInputToast(context as Activity,
            onTimeout = {
                viewModel.doUpdateMeta(data, MealRelation.RANDOM)
                showOutRange(data)
            },
            onSelect = { meal ->
                viewModel.doUpdateMeta(data, meal)
                showOutRange(data)
            })
        // Each new reading replaces the stored prompt, so clearData hides only the latest one.
        this.dismissMetaInputToast = dismissToast
        dismissToast.show()
    }

    private fun showOutRange(glucose: BloodGlucose) {
        val value = glucose.glucose.value

        // Uses the same 20 and 600 limits as updateGlucoseResultToUI, so only readings shown as lo
        // or hi raise the warning dialog.
        if (value < 20 || value > 600) { /*value is out of range*/
            showGlucosePopupWarning(value)
        }
    }

    private fun showGlucosePopupWarning(glucose: Int) {
        var message: String
        when {
            // This is reached only with values under 20 or over 600, so the else branch means the
            // low case.
            glucose > 600 -> message = context.getString(R.string.contour_one_high_glucose_waring)
            else -> message = context.getString(R.string.contour_one_low_glucose_waring)
        }

        SimpleAlertDialog.warning(context, message).show()
    }

    /**
     * Ready clears the title, and the other known stages set their own titles. A null or any other
     * stage leaves the current title unchanged.
     */
    private fun onScaleStageUpdate(scaleState: MeasureScaleStage?) {
        //Scale State : Measuring weight, HR, Done
        if (scaleState == MeasureScaleStage.Ready) {
            binding.progress.setTitle(null)
        } else if (scaleState == MeasureScaleStage.Done) {
            binding.progress.setTitle(context.getString(R.string.finished))
        } else if (scaleState == MeasureScaleStage.Measuring) {
            binding.progress.setTitle(context.getString(R.string.measuring))
        } else if (scaleState == MeasureScaleStage.TestingHR) {
            binding.progress.setTitle(context.getString(R.string.measuring_heart_rate))
        } else if (scaleState == MeasureScaleStage.TestingHRFailed) {
            binding.progress.setTitle(context.getString(R.string.heart_rate_test_failed))
        }
    }

    fun clearData() {
        // The prompt is hidden even when there is no view model, before the early return.
        dismissMetaInputToast?.hide()

        val vm = baseViewModel ?: return

        // The measurement is stopped before the observers are removed. When no lifecycle owner is
        // set, the observers stay registered.
        vm.stopMeasure()
        viewLifecycleOwner?.let {
            // removeObservers(owner) drops every observer attached through that owner on the
            // LiveData, not only this widget's. This list mirrors registerLiveData type by type,
            // so any stream added there must be removed here too.
            vm.measureState.removeObservers(it)
            vm.errorMessage.removeObservers(it)

            if (vm is MeasureScaleViewModel) {
                vm.measureResults.removeObservers(it)
                vm.scaleStage.removeObservers(it)
            }

            if (vm is ExtendMeasureSPO2ViewModel) {
                vm.isSupportPleth.removeObservers(it)
                vm.graphStorageResult.removeObservers(it)
                vm.measureResult.removeObservers(it)
                vm.processedData.removeObservers(it)
            }
            if(vm is MeasureBPMViewModel) {
                vm.heartRateData.removeObservers(it)
                vm.bpmResultWithoutUnit.removeObservers(it)
                vm.bpmResult.removeObservers(it)
            }
            if(vm is MeasureBodyTemperatureViewModel) {
                vm.measureDataResponse.removeObservers(it)
            }
            if (vm is MeasureGlucoseViewModel) {
                vm.measureReceivingData.removeObservers(it)
                vm.measureDataResponse.removeObservers(it)
            }
            if (vm is ExtendMeasureHolterViewModel) {
                vm.measureResults.removeObservers(it)
                vm.ecgPoints.removeObservers(it)
                vm.ppgPoints.removeObservers(it)
                vm.processedData.removeObservers(it)
                // Only the Holter view model is disconnected here. The SPO2 view model, connected
                // in refreshUI, is only stopped and unsubscribed.
                vm.disconnect()
            }
            if (vm is MeasureVBeatViewModel) {
                vm.ecgPoints.removeObservers(it)
                vm.measureResults.removeObservers(it)
            }
            if (vm is SpirometerViewModel) {
                vm.spiroDataLive.removeObservers(it)
            }
            if (vm is PedometerViewModel) {
                vm.stepCountResult.removeObservers(it)
            }
        }
    }

    private fun onScaleMeasureResultUpdate(record: ScaleResponse) {
        // This cast holds because this handler is only registered when the view model is a
        // MeasureScaleViewModel.
        val vm = baseViewModel as MeasureScaleViewModel

        binding.measureDataRcv.updateData(
            5,
            localizedUnit.getWeightDisplay(record.weight),
            localizedUnit.weightUnitDisplay
        )
        // Weight is always written to key 5; heart rate goes to key 1 only when the validator
        // accepts it.
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            binding.measureDataRcv.updateData(1, record.heartRate.toString())
        }

        // Analysis people
        if (VitalSignValidator.isValidWeight(record.weight) && record.impedance > 0 && vm.isUserHasHeight()) {
            val peopleGeneral = vm.getPeopleGeneral(record)
            binding.measureDataRcv.updateData(
                26,
                StringHelper.formatDouble(peopleGeneral.htBMI), false
            )
            binding.measureDataRcv.updateData(
                27,
                StringHelper.formatDouble(peopleGeneral.htBodyfatPercentage), HealthUnits.PERCENT.symbol, false
            )
            binding.measureDataRcv.updateData(
                28,
                localizedUnit.getWeightDisplay(peopleGeneral.htMuscleKg),
                localizedUnit.weightUnitDisplay, false
            )
            binding.measureDataRcv.updateData(
                29,
                StringHelper.formatDouble(peopleGeneral.htWaterPercentage), HealthUnits.PERCENT.symbol, false
            )
            binding.measureDataRcv.updateData(
                30,
                peopleGeneral.htVFAL.toString(), false
            )
            binding.measureDataRcv.updateData(
                31,
                localizedUnit.getWeightDisplay(peopleGeneral.htBoneKg),
                localizedUnit.weightUnitDisplay, false
            )
            binding.measureDataRcv.updateData(
                32,
                peopleGeneral.htBMR.toString(), HealthUnits.KCAL.symbol, false
            )
            binding.measureDataRcv.updateData(
                33,
                StringHelper.formatDouble(peopleGeneral.htProteinPercentage), HealthUnits.PERCENT.symbol,
                false
            )
            binding.measureDataRcv.updateData(
                34,
                StringHelper.formatDouble(peopleGeneral.htBMI), false
            )
            // Key 35 is derived from the body fat percentage through
            // UniScaleResponse.countVFPercentage rather than read from the record.
            binding.measureDataRcv.updateData(
                35,
                StringHelper.formatDouble(
                    UniScaleResponse.countVFPercentage(peopleGeneral.htBodyfatPercentage)
                ),
                HealthUnits.PERCENT.symbol,
                false
            )
            binding.measureDataRcv.updateData(
                36,
                localizedUnit.getWeightDisplay(peopleGeneral.leanBodyMass),
                localizedUnit.weightUnitDisplay,
                false
            )
            binding.measureDataRcv.updateData(
                37,
                UniScaleResponse.getBodyType(context, peopleGeneral.htBodyType), false
            )
            // Only this last update, key 38, passes true; every earlier body composition update
            // passes false.
            binding.measureDataRcv.updateData(
                38,
                localizedUnit.getWeightDisplay(peopleGeneral.htIdealWeightKg),
                localizedUnit.weightUnitDisplay,
                true
            )
        }
    }

    /**
     * Samples across the chart: SECONDS_SHOWN seconds at one sample every ts milliseconds (DEVICE_TS
     * when ts is not positive).
     */
    private fun calculateXAxis(ts: Int): Float = 1000f / (if (ts > 0) ts else DEVICE_TS) * SECONDS_SHOWN

    companion object {
        /**
         * Used only by calculateXAxis, as the number of seconds shown across the chart.
         */
        private const val SECONDS_SHOWN = 3

        // Default time span of the monitor charts
        const val DEVICE_TS = 8
    }
}
