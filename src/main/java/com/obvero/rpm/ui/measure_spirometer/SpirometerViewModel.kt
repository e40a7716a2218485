package com.obvero.rpm.ui.measure_spirometer

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Spirometer screen. This app has no Bluetooth driver for the spirometer (its model offers manual
 * input only), so a measurement ends at once with "unsupported operation"; spiroDataLive carries
 * the values a driver reports.
 */
@HiltViewModel
class SpirometerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    val spiroDataLive = MutableLiveData<SpirometerData>()

    override fun onDeviceReady(mDevice: HealthDevice) {}

    override fun startMeasure() {
        updateMeasureError(mContext.get()?.getString(R.string.unsupported_operation))
        updateMeasureState(MeasuringState.STOP)
    }
}
