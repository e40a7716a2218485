package com.obvero.rpm.ui.measure_multi.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.base.ProcessedPPGData
import com.obvero.rpm.ui.measure_holter.MeasureHolterViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.socket.client.Socket
import javax.inject.Inject
import org.json.JSONObject

/**
 * Holter measurement of the multi-measurement screen: the holter view model plus the blood
 * pressure and respiratory rate the server derives from its PPG ("monitoring" socket events).
 */
@HiltViewModel
class ExtendMeasureHolterViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository,
    private val mSocket: Socket,
    peripheralService: PeripheralService
) : MeasureHolterViewModel(context, repository, userAuth, mqttService, bleRepository, peripheralService) {

    val processedData = MutableLiveData<ProcessedPPGData>()

    /** Listens for the server's processed PPG results; calling it again replaces the listener. */
    fun connect() {
        mSocket.off(ExtendMeasureSPO2ViewModel.MONITORING_EVENT_KEY)
        mSocket.on(ExtendMeasureSPO2ViewModel.MONITORING_EVENT_KEY) { packet ->
            when (val payload = packet.firstOrNull()) {
                is String -> processedData.postValue(ProcessedPPGData(payload))
                is JSONObject -> processedData.postValue(ProcessedPPGData(payload.toString()))
            }
        }
        if (!mSocket.connected()) mSocket.connect()
    }

    /** Stops listening for the server's results. */
    fun disconnect() {
        mSocket.off(ExtendMeasureSPO2ViewModel.MONITORING_EVENT_KEY)
    }

    override fun onCleared() {
        super.onCleared()
        disconnect()
    }
}
