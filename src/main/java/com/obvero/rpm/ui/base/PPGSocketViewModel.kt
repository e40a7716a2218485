/*
 * Drives a socket.io connection and exposes its state, an error message and parsed PPG results as
 * LiveData. connect registers the event handlers, then opens the socket; the monitoring handler is
 * added only once the connect event arrives. All updates use postValue because socket callbacks do
 * not run on the main thread. disconnect, also run from onCleared, removes every handler before
 * closing.
 */
package com.obvero.rpm.ui.base

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.R
import dagger.hilt.android.qualifiers.ApplicationContext
import io.socket.client.Socket
import javax.inject.Inject
import org.json.JSONObject

@HiltViewModel
class PPGSocketViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val mSocket: Socket
) : ViewModel() {
    private val MONITORING_EVENT_KEY = "monitoring"

    val processedData = MutableLiveData<ProcessedPPGData>()
    /**
     * Starts CLOSED, becomes OPENING in connect, OPEN on connect and CLOSED on disconnect or any
     * error event.
     */
    val state = MutableLiveData(ReadyState.CLOSED)
    val socketError = MutableLiveData<String>()

    fun connect() {
        mSocket.on(Socket.EVENT_CONNECT) {
            state.postValue(ReadyState.OPEN)
            // Posting an empty string clears any earlier error message.
            socketError.postValue("")
            onSocketReady()
        }
        mSocket.on(Socket.EVENT_DISCONNECT) {
            state.postValue(ReadyState.CLOSED)
            socketError.postValue("")
        }

        mSocket.on("status") {
        }
        mSocket.on("error") { error ->
            state.postValue(ReadyState.CLOSED)
            onSocketError(error[0])
        }
        mSocket.on(Socket.EVENT_CONNECT_ERROR) { error ->
            state.postValue(ReadyState.CLOSED)
            // The raw error argument is not shown; observers always get the same string resource.
            onSocketError(error[0])
        }
        state.postValue(ReadyState.OPENING)
        socketError.postValue("")
        mSocket.connect()
    }

    private fun onSocketError(packet: Any?) {
        socketError.postValue(context.getString(R.string.connection_failed))
    }

    private fun onSocketReady() {
        // Removing the handler first keeps reconnects from stacking duplicate monitoring
        // listeners.
        mSocket.off(MONITORING_EVENT_KEY)
        mSocket.on(MONITORING_EVENT_KEY) {
            onProcessedDataReceived(it)
        }
    }

    private fun onProcessedDataReceived(packet: Array<Any>) {
        // String and JSONObject payloads both reach the parser as text; any other type is ignored
        // and nothing is posted.
        when (val payloadContent = packet[0]) {
            is String -> {
                val data = ProcessedPPGData(payloadContent)

                processedData.postValue(data)
            }
            is JSONObject -> {
                // payloadContent is already JSON
                val data = ProcessedPPGData(payloadContent.toString())
                processedData.postValue(data)
            }
        }
    }

    fun disconnect() {
        // off() with no event removes all handlers, so connect must register them again before
        // reuse.
        mSocket.off()
        mSocket.disconnect()
    }

    override fun onCleared() {
        super.onCleared()
        disconnect()
    }
}
