/*
 * Extends the SpO2 view model with results the server sends over a socket.io Socket. connect
 * registers a handler for MONITORING_EVENT_KEY that posts each payload to processedData as
 * ProcessedPPGData, then opens the socket if it is not already connected. onCleared removes the
 * handler but leaves the socket connected.
 */
package com.obvero.rpm.ui.measure_multi.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.core.ble.IDLBluetoothRepository
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.base.ProcessedPPGData
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel
import com.obvero.rpm.ui.peripheral_setting.PeripheralService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.socket.client.Socket
import javax.inject.Inject
import org.json.JSONObject

/**
 * SpO2 measurement of the multi-measurement screen: the SpO2 view model plus the blood pressure
 * and respiratory rate the server derives from the pleth ("monitoring" events of the socket).
 */
@HiltViewModel
class ExtendMeasureSPO2ViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    calibSPO2Repository: CalibSPO2Repository,
    userAuth: UserAuth,
    idlBluetoothRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    fileDataSource: FileDataSource,
    private val mSocket: Socket,
    peripheralService: PeripheralService
) : MeasureSPO2ViewModel(
    context, repository, calibSPO2Repository, userAuth, idlBluetoothRepository, mqttService, fileDataSource, peripheralService
) {
    /**
     * Filled from the socket's event thread, which is why postValue is used.
     */
    val processedData = MutableLiveData<ProcessedPPGData>()

    /** Listens for the server's processed PPG results; calling it again replaces the listener. */
    fun connect() {
        // off(event) drops every listener for this event on this Socket, including any registered
        // elsewhere on the same instance.
        mSocket.off(MONITORING_EVENT_KEY)
        // Only the first argument of the event is used. A String is passed as it is, a JSONObject
        // as its text, and anything else, including an empty packet, is ignored.
        mSocket.on(MONITORING_EVENT_KEY) { packet ->
            when (val payload = packet.firstOrNull()) {
                is String -> processedData.postValue(ProcessedPPGData(payload))
                is JSONObject -> processedData.postValue(ProcessedPPGData(payload.toString()))
            }
        }
        // The handler is registered before connecting, so events that arrive after the connection
        // are not missed.
        if (!mSocket.connected()) mSocket.connect()
    }

    override fun onCleared() {
        super.onCleared()
        mSocket.off(MONITORING_EVENT_KEY)
    }

    companion object {
        /**
         * The same event name is used by ExtendMeasureHolterViewModel.
         */
        const val MONITORING_EVENT_KEY = "monitoring"
    }
}
