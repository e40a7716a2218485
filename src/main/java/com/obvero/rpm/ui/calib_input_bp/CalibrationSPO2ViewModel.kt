package com.obvero.rpm.ui.calib_input_bp

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * SpO2-to-BP calibration: collects the cuff readings the user enters and sends them, with the
 * pleth recording made on the measuring screen, to the backend.
 */
@HiltViewModel
class CalibrationSPO2ViewModel @Inject constructor(
    private val remoteUserEndpoint: RemoteUserEndpoint,
    private val userAuth: UserAuth
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** The entered readings, systolic to diastolic, in entry order. */
    val readings = MutableLiveData<List<Pair<Int, Int>>>(emptyList())
    val isLoading = SingleLiveEvent(false)
    val calibrated = SingleLiveEvent<Boolean>()
    val error = SingleLiveEvent<Throwable>()

    /** Adds a reading when systolic is above diastolic and both are positive; false otherwise. */
    fun addReading(systolic: Int?, diastolic: Int?): Boolean {
        if (systolic == null || diastolic == null || diastolic <= 0 || systolic <= diastolic) return false
        readings.value = readings.value.orEmpty() + (systolic to diastolic)
        return true
    }

    /**
     * Sends the calibration: the device, when the recording started, the recording itself
     * (base64 of the pleth file) and the readings.
     */
    fun submit(hwid: String, plethFile: String, startMeasureTime: Long) {
        val entered = readings.value.orEmpty()
        disposables.add(
            Single.fromCallable {
                JSONObject().apply {
                    put("hwid", hwid)
                    put("start_time", startMeasureTime)
                    put("ppg", Base64.encodeToString(File(plethFile).readBytes(), Base64.NO_WRAP))
                    put("blood_pressure", JSONArray().apply {
                        entered.forEach { (sys, dia) ->
                            put(JSONObject().put("systolic", sys).put("diastolic", dia))
                        }
                    })
                }.toString().toRequestBody("application/json".toMediaType())
            }
                .flatMap { body -> remoteUserEndpoint.calibrateSpo2(userAuth.clinicId(), body).firstOrError() }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doFinally { isLoading.postValue(false) }
                .subscribe({ calibrated.postValue(it.success) }, { error.postValue(it) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
